/*
 * Application subclass that keeps a static reference to itself and holds the ad network choices,
 * both defaulting to "is".
 */
package com.elbelix.launcher;

import android.app.Application;

public class AppApplication extends Application {
    public static AppApplication myApplication;

    public String ads_network_popup_splash = "is";
    public String ads_network_banner = "is";

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
    }
}
