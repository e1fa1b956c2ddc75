/*
 * Stand-in for the ironSource SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        // Ignores the activity and app key and always completes.
        post(listener::onInitializationComplete);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        // Placement ignored; every load succeeds.
        post(() -> banner.getBannerListener().onBannerAdLoaded());
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * A load answers ready.
     */
    public static void loadInterstitial() {
        // Every load succeeds; load failure is never reported.
        post(() -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    /**
     * True while a loaded interstitial waits to be shown.
     */
    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * A show answers opened, show succeeded and then closed.
     */
    public static void showInterstitial() {
        interstitialReady = false;
        final InterstitialListener listener = interstitialListener;
        // Nothing appears and closed follows at once.
        post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
