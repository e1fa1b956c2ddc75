/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its callback, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
