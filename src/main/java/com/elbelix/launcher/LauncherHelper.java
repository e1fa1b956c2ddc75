/*
 * Builds the apply-theme intent that each supported launcher package expects, naming this app's
 * own package as the icon theme. Callers start the returned intent and must check it for null
 * first, since an unknown package gives no intent.
 */
package com.elbelix.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * Other launchers that take this app as an icon theme through their own apply intent.
 */
public class LauncherHelper {

    /**
     * These are the packages that applyLauncher has a case for. A package added here also needs a
     * matching switch case, or applyLauncher returns null for it.
     */
    public static final String[] listSupport = {
            "com.teslacoilsw.launcher",
            "com.anddoes.launcher",
            "org.adw.launcher"
    };

    /**
     * Returns the intent that hands this app's package to the launcher, or null for a package that
     * is not in listSupport.
     */
    public static Intent applyLauncher(Context context, String packageName, String launcherName) {
        Intent intent;
        // packageName must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (packageName) {
            case "com.teslacoilsw.launcher":
                intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", context.getPackageName());
                break;
            case "com.anddoes.launcher":
                intent = new Intent("com.anddoes.launcher.SET_THEME");
                intent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", context.getPackageName());
                break;
            case "org.adw.launcher":
                intent = new Intent("org.adw.launcher.SET_THEME");
                intent.putExtra("org.adw.launcher.theme.NAME", context.getPackageName());
                break;
            default:
                return null;
        }
        // setPackage makes the intent explicit to that launcher, so no other app that declares the
        // same action receives it.
        intent.setPackage(packageName);
        // NEW_TASK lets the intent be started from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
