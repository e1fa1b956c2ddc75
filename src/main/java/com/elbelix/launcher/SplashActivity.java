/*
 * Three flags carry the hand-over state. isShowTop follows onResume and onPause, isWaitOver is set
 * by the delayed task, and isMainOpened is set by openMain. Whichever of the timer task and
 * onResume runs last, with both isWaitOver and isShowTop true, opens the main screen. openMain's
 * flag keeps the popup's hidden callback and the timer from opening it twice.
 */
package com.elbelix.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start. It registers the popup event, sets up the popup network that
 * AppApplication.ads_network_popup_splash names and opens MainActivity once the popup is hidden,
 * or once WAIT_POPUP ms have passed with the splash on top and no popup hidden.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long WAIT_POPUP = 5000;

    /**
     * True while the splash is resumed; the popup ads show only then.
     */
    public boolean isShowTop = false;
    private boolean isWaitOver = false;
    private boolean isMainOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAdShow does nothing; only onAdHidden drives the hand-over.
        AdsMaxApplovinTheme.loadPopupAds(this, new AdsMaxApplovinTheme.AdsPopupEvent() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdHidden() {
                openMain();
            }
        });
        String ads_network_popup_splash = ((AppApplication) getApplication()).ads_network_popup_splash;
        // ads_network_popup_splash must not be null, since equals is called on it. Any value other
        // than is, max or admob sets up no network and leaves only the timer.
        if (ads_network_popup_splash.equals("is")) {
            AdsMaxApplovinTheme.AdsIronSource.setup(this);
        } else if (ads_network_popup_splash.equals("max")) {
            AdsMaxApplovinTheme.setup(this);
        } else if (ads_network_popup_splash.equals("admob")) {
            AdsMaxApplovinTheme.AdsAdmob.setup(this);
        }
        // No popup hidden in time (ads off, no fill): go on. A popup on top pauses the splash, and
        // its hiding opens the main screen.
        new Handler().postDelayed(() -> {
            // This is recorded even while paused, so the next onResume opens the main screen.
            isWaitOver = true;
            if (isShowTop) openMain();
        }, WAIT_POPUP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowTop = true;
        // This covers a timer that ran out while something covered the splash: the main screen
        // opens on return instead of waiting for a hidden event.
        if (isWaitOver) openMain();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowTop = false;
    }

    /**
     * Opens MainActivity and finishes the splash, once; onAdHidden may come more than once.
     */
    private void openMain() {
        if (isMainOpened) return;
        isMainOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // to it.
        finish();
    }
}
