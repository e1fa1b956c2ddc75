/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A blank banner: a plain view.
 */
public class MaxAdView extends View implements MaxAd {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded, with no request or network check; the SDK's load can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }
}
