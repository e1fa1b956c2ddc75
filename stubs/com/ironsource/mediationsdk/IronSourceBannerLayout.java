/*
 * Stand-in for the ironSource SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * A blank banner: a plain view.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        // Size is kept but does not set the view's dimensions.
        this.size = size;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    BannerListener getBannerListener() {
        return bannerListener;
    }
}
