/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A blank interstitial: a load answers loaded while the device is online and load failed while it
 * is not; a show answers displayed and then hidden.
 */
public class MaxInterstitialAd implements MaxAd {
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The load succeeds whenever a network is connected. The SDK's request can also fail with no
     * fill.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {});
                return;
            }
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    /**
     * True while a loaded ad waits to be shown.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Shows nothing and reports hidden at once. The SDK opens a full-screen ad and reports hidden
     * only when the user closes it.
     */
    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(this);
            listener.onAdHidden(this);
        });
    }
}
