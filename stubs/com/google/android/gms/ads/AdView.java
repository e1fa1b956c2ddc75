/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its callback, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A blank banner: a plain view. The app sets no listener, so a load has no one to answer.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing, where the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
