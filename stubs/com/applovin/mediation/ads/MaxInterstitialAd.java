/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * A blank interstitial: a load answers loaded, a show answers displayed and then hidden.
 */
public class MaxInterstitialAd implements MaxAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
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

    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(this);
            listener.onAdHidden(this);
        });
    }
}
