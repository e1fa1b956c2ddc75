/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Unlike the real SDK, nothing is fetched: context goes unread and the configuration is an
        // empty object.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }));
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
