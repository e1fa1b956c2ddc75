package com.melvitia.sportcartheme.one;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvitia.sportcartheme.one";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202300328;
  public static final String VERSION_NAME = "202300328";
}
