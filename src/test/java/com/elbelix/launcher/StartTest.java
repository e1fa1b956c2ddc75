/*
 * Each test sets both ad networks on AppApplication and launches through AppHost. It wraps the
 * popup event the splash registered, so every callback is logged to events before it reaches the
 * splash. The tests then compare the logged order, whether the splash is finishing, and the type
 * of the banner container's only child.
 */
package com.elbelix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.melvitia.sportcartheme.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (splash, popup ad, main screen) and the banner, on each ad network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Callback names in arrival order. JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Starts the app with both networks set to network, recording what the splash's popup event
     * gets, and returns the splash once resumed.
     */
    private Activity startWith(String network) throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // These are set before launch so that SplashActivity's onCreate reads them.
        app.ads_network_popup_splash = network;
        app.ads_network_banner = network;
        ActivityController<? extends Activity> splash = AppHost.launch();
        // launch has already run the splash's onCreate, which registered this event. Wrapping it
        // before resume catches every callback, since the networks answer later on the main
        // looper.
        final AdsMaxApplovinTheme.AdsPopupEvent event = AdsMaxApplovinTheme.adsPopupEvent;
        AdsMaxApplovinTheme.adsPopupEvent = new AdsMaxApplovinTheme.AdsPopupEvent() {
            @Override
            public void onAdShow() {
                events.add("show");
                event.onAdShow();
            }

            @Override
            public void onAdHidden() {
                events.add("hidden");
                event.onAdHidden();
            }
        };
        // Resuming lets the main looper run the posted ad callbacks.
        return AppHost.resume(splash);
    }

    /**
     * Asserts the popup callbacks exactly in order, that the splash is finishing and started
     * MainActivity, and that after 100 ms the banner holds one view of bannerType.
     */
    private void assertPopupThenMainWithBanner(String network, Class<?> bannerType, String... expectedEvents) throws Exception {
        Activity splash = startWith(network);
        assertTrue(splash instanceof SplashActivity);
        assertEquals(Arrays.asList(expectedEvents), events);
        assertTrue(splash.isFinishing());
        Activity main = AppHost.next(splash);
        assertTrue(main instanceof MainActivity);
        // Gives the banner's load time to be answered through the main looper.
        AppHost.idle(100);
        ViewGroup banner = main.findViewById(R.id.rootAdBannerApplovin);
        assertEquals(1, banner.getChildCount());
        assertTrue(bannerType.isInstance(banner.getChildAt(0)));
    }

    @Test
    public void defaultNetworkIronSourceShowsPopupThenMainScreenWithBanner() throws Exception {
        // Pins the app's default network, so the test fails if the default changes.
        assertEquals("is", ((AppApplication) RuntimeEnvironment.getApplication()).ads_network_popup_splash);
        assertPopupThenMainWithBanner("is", IronSourceBannerLayout.class, "show", "hidden");
    }

    @Test
    public void maxShowsPopupThenMainScreenWithBanner() throws Exception {
        assertPopupThenMainWithBanner("max", MaxAdView.class, "show", "show", "hidden");
    }

    @Test
    public void maxPopupThatFailsToLoadOfflineLoadsAgainAndShows() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored after the offline start.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network, the interstitial's load answers load failed.
        connectivity.setActiveNetworkInfo(null);
        Activity splash = startWith("max");
        // Offline, no callback reaches the event.
        assertTrue(events.isEmpty());
        connectivity.setActiveNetworkInfo(online);
        // Within 2 s of reconnecting, the popup has loaded again, shown and hidden, before the
        // splash's 5 s wait ran out.
        AppHost.idle(2000);
        assertEquals(Arrays.asList("show", "show", "hidden"), events);
        // The hidden event opened the main screen, not the timer, which has not yet run.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void admobShowsPopupThenMainScreenWithBanner() throws Exception {
        assertPopupThenMainWithBanner("admob", AdView.class, "show", "show", "hidden");
    }

    @Test
    public void blankMaxKeysGiveNoPopupMainScreenAfterWaitAndCollapsedBanner() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Replaces key_popup in the app's manifest meta-data before launch, so the app reads this
        // value instead.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("key_popup", "69@@ ");
        Activity splash = startWith("max");
        AppHost.idle(1000);
        // After 1 s no popup callback has come, and the splash is still waiting.
        assertTrue(events.isEmpty());
        assertFalse(splash.isFinishing());
        AppHost.idle(5000);
        // With 6 s passed in total, the 5 s timer has opened the main screen.
        assertTrue(splash.isFinishing());
        Activity main = AppHost.next(splash);
        ViewGroup banner = main.findViewById(R.id.rootAdBannerApplovin);
        // The banner container gets no ad and is collapsed to a height of 1.
        assertEquals(0, banner.getChildCount());
        assertEquals(1, banner.getLayoutParams().height);
    }
}
