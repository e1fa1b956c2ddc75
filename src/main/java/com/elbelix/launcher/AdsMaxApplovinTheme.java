/*
 * Loads and shows ads from three SDKs, AppLovin MAX, ironSource and Google Mobile Ads, through
 * static state that every nested class shares: ad unit keys read from manifest meta-data, one
 * initialization flag per SDK, and the popup listener adsPopupEvent. setup, AdsIronSource.setup
 * and AdsAdmob.setup each initialize one SDK and then start loading a full-screen ad. When that ad
 * loads, it is shown only if a listener has been registered through loadPopupAds, and the show
 * also needs SplashActivity.isShowTop to be true. initBannerLibAds picks the banner network from
 * AppApplication.ads_network_banner and initializes that SDK if its flag is still false;
 * loadBannerAds then adds a 50dp banner to the rootAdBannerApplovin container, or shrinks the
 * container to 1 pixel. Both banner methods set adsPopupEvent to null, which clears any popup
 * listener registered before them.
 */
package com.elbelix.launcher;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.melvitia.sportcartheme.one.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class AdsMaxApplovinTheme {
    /**
     * ironSource app key, passed to both IronSource.init calls in this class.
     */
    private static final String ironsourceKey = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * Each key holds "" until it is read from the manifest meta-data of the same name, with the
     * "69@@" literal removed and the result trimmed.
     */
    public static String key_popup = "";
    public static String key_banner = "";
    public static String key_admob_popup = "";
    public static String key_admob_banner = "";
    /**
     * Each of these three flags becomes true only inside its SDK's initialization callback, and
     * every load and show path checks the matching flag first.
     */
    public static boolean isInitAdmob = false;
    public static boolean isInitApplovinDone = false;
    public static boolean isInitIronSourceDone = false;
    /**
     * Set when key_popup or key_banner is empty after reading meta-data; afterwards the setup
     * methods return at once and initBannerLibAds shrinks the banner container instead of loading
     * an ad.
     */
    public static boolean isDebugRun = false;
    /**
     * Only one listener exists for all three SDKs; a loaded full-screen ad shows itself only while
     * this is non-null.
     */
    public static AdsPopupEvent adsPopupEvent;

    /**
     * Reads the AppLovin keys, sets isDebugRun and stops if either key is empty, and otherwise
     * initializes the SDK and loads an interstitial from the completion callback.
     */
    public static void setup(final Activity activity){
        if(isDebugRun) return;

        addTestDeviceApplovin(activity);
        // Ad unit keys come from the manifest meta-data, with the "69@@" marker stripped
        try {
            // If the meta-data bundle or an entry is absent, getString or replaceAll throws
            // NullPointerException; the catch below swallows it and the keys keep their previous
            // values ("" on first use), so the check at the next step sets isDebugRun.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            key_popup = bundle.getString("key_popup").replaceAll("69@@","").trim();
            key_banner = bundle.getString("key_banner").replaceAll("69@@","").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(key_popup == null || key_popup.trim().length() == 0 || key_banner == null || key_banner.trim().length() == 0){
            isDebugRun = true;
            return;
        }

        final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // The mediation provider is set on the shared instance before initializeSdk is called.
        sdk.setMediationProvider("max");

        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                isInitApplovinDone = true;
                // Runs only after initialization, so the isInitApplovinDone check inside
                // createInterstitialAd passes; each initialization creates a new popup instance.
                new AdsMaxApplovinPopup().createInterstitialAd(activity, key_popup);
            }
        } );


    }

    /**
     * Registers a fixed list of advertising IDs with the AppLovin settings; it runs before each
     * initializeSdk call in this class.
     */
    private static void addTestDeviceApplovin(Activity activity) {
        // Add any test devices you want to receive test ads on
        AppLovinSdk.getInstance(activity)
                .getSettings()
                .setTestDeviceAdvertisingIds( Arrays.asList( "55dcf897-904c-465a-861f-480f114f9320",
                        "7e4350be-8663-4c53-b974-abcc77a71f6f",
                        "c3eeec73-6e6d-4312-9e55-3424ab92346f",
                        "59b57bb8-3e3d-4968-a5b0-692266bf00af",
                        "999a85a6-fe17-4fea-a778-35ccb34fc832",
                        "f3fde2d1-267b-4e66-95ec-bff6a8bf8d97",
                        "2956df28-84e1-40fc-b562-e539f52bbc1c",
                        "101ab865-805b-45ae-a21a-498f011d77ea",
                        "aefabbda-8c3d-4b39-adae-7750a9fe219e",
                        "de2ed262-3ce3-4a25-b108-fd5d04f8bf5d",
                        "1f43a973-ffee-44fc-b411-ea0cf15f8c39",
                        "1f6c74c3-0796-4140-b409-aa241f39dfe9",
                        "439ea7a7-4886-4505-9064-1fed635420a0",
                        "6798bc76-4376-445f-99b9-db8ba3be962f",
                        "9f58e0b6-55fa-4274-b4a2-67a1649c84ad",
                        "46efecd7-3495-42b3-aea3-da2e3d9a55d5",
                        "4ebfd0f2-f4ca-447f-af2d-23fbe0e13977",
                        "68e1d762-f1f9-467d-a576-71a8abdd1d14",
                        "f4017d24-90c5-493f-a4ad-ff9309045b8b",
                        "54cb3a06-4481-408d-bcc5-888cfd9b5cb7",
                        "b68230ff-82a9-490c-8884-98bbb7873a84",
                        "6eb27e26-98a5-44aa-a9e8-5335f2771fc5",
                        "5339115a-33c1-4f38-ad86-7934f02276ee",
                        "fc6dc4af-c856-48e0-bc5d-f74c1d69ab5b") );
    }

    /**
     * Entry point for the banner slot: ensures the chosen network's SDK is initialized and then
     * calls loadBannerAds, either at once or from the initialization callback.
     */
    public static void initBannerLibAds(final Activity activity){
        // Clearing the listener means an interstitial or app-open ad that finishes loading later
        // will not auto-show.
        adsPopupEvent = null;
        if(isDebugRun){
            // The container keeps its place in the layout but is shrunk to 1 pixel high, so no
            // empty banner space is shown.
            final ViewGroup adBannerView = activity.findViewById(R.id.rootAdBannerApplovin);
            adBannerView.getLayoutParams().height = 1;
            adBannerView.requestLayout();
            return;
        }
        final String ads_network_banner = ((AppApplication) activity.getApplication()).ads_network_banner;
        if(isDebugRun) return;
        // The network is matched by exact string ("max", "is", "admob"); any other value loads
        // nothing and leaves the container unchanged.
        if(ads_network_banner.equals("max")){
            if(!isInitApplovinDone){

                // Does the same key loading as setup, so this path also works when setup never
                // marked AppLovin as initialized; empty keys set isDebugRun here too.
                addTestDeviceApplovin(activity);
                try {
                    ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    key_popup = bundle.getString("key_popup").replaceAll("69@@","").trim();
                    key_banner = bundle.getString("key_banner").replaceAll("69@@","").trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(key_popup == null || key_popup.trim().length() == 0 || key_banner == null || key_banner.trim().length() == 0){
                    isDebugRun = true;
                    return;
                }
                final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
                sdk.setMediationProvider("max");

                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                    {
                        isInitApplovinDone = true;
                        // Banner loading is deferred until the SDK reports it is ready, because
                        // loadBannerAds would otherwise take the collapse branch.
                        AdsMaxApplovinTheme.loadBannerAds(activity);

                    }
                } );
            } else{
                loadBannerAds(activity);
            }
        }else if(ads_network_banner.equals("is")){
            if(!isInitIronSourceDone){
                // Uses the same app key as AdsIronSource.setup; whichever init completes first
                // sets isInitIronSourceDone.
                IronSource.init(activity, ironsourceKey, new InitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        isInitIronSourceDone = true;
                        AdsMaxApplovinTheme.loadBannerAds(activity);
                    }
                });
            }else{
                loadBannerAds(activity);
            }
        }else if(ads_network_banner.equals("admob")){
            if(!isInitAdmob){
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        isInitAdmob = true;
                        AdsMaxApplovinTheme.loadBannerAds(activity);
                    }
                });
            }else{
                loadBannerAds(activity);
            }
        }

    }
    /**
     * Adds one banner view for the selected network to rootAdBannerApplovin and starts its load;
     * every call adds another view to the container.
     */
    private static void loadBannerAds(final Activity activity){
        adsPopupEvent = null;
        String ads_network_banner = ((AppApplication) activity.getApplication()).ads_network_banner;
        // Collapses the container when the selected network's flag is still false, for example
        // when this is reached without going through an init callback.
        if((ads_network_banner.equals("max") && !isInitApplovinDone) || (ads_network_banner.equals("is") && !isInitIronSourceDone)
                || (ads_network_banner.equals("admob") && !isInitAdmob)){
            final ViewGroup adBannerView = activity.findViewById(R.id.rootAdBannerApplovin);
            adBannerView.getLayoutParams().height = 1;
            adBannerView.requestLayout();
            return;
        }
        if(ads_network_banner.equals("max") && isInitApplovinDone){
            new AdsMaxApplovinBanner().createBannerAd(activity, key_banner);
        }
        if(ads_network_banner.equals("is") && isInitIronSourceDone){
            // ironSource banner whose listener only logs events; load failures leave the empty
            // view in place.
            IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // Called after a banner ad has been successfully loaded
                    Log.i("XXX  BANER   IRON","onBannerAdLoaded");
                }
                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // Called after a banner has attempted to load an ad but failed.
                    Log.i("XXX  BANER   IRON","onBannerAdLoadFailed "+error.getErrorMessage());
                }
                @Override
                public void onBannerAdClicked() {
                    // Called after a banner has been clicked.
                    Log.i("XXX  BANER   IRON","onBannerAdClicked");
                }
                @Override
                public void onBannerAdScreenPresented() {
                    // Called when a banner is about to present a full screen content.
                    Log.i("XXX  BANER   IRON","onBannerAdScreenPresented");
                }
                @Override
                public void onBannerAdScreenDismissed() {
                    // Called after a full screen content has been dismissed
                    Log.i("XXX  BANER   IRON","onBannerAdScreenDismissed");
                }
                @Override
                public void onBannerAdLeftApplication() {
                    // Called when a user would be taken out of the application context.
                    Log.i("XXX  BANER   IRON","onBannerAdLeftApplication");
                }
            });


            // Height is 50dp converted to pixels plus 5, rounded; at density 2.0 that gives 100 +
            // 5 = 105 px, at density 3.0 it gives 155 px.
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, activity.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(pixels + 5f));
            banner.setLayoutParams(params);
            banner.setBackgroundColor(Color.TRANSPARENT);

            ViewGroup adBannerView = activity.findViewById(R.id.rootAdBannerApplovin);
            adBannerView.addView(banner);
            IronSource.loadBanner(banner, "0");
        }
        if(ads_network_banner.equals("admob") && isInitAdmob){
            try {
                // The AdMob banner key is read here on every load; if it is missing, the previous
                // value (initially "") is used as the ad unit ID.
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                key_admob_banner = bundle.getString("key_admob_banner").replaceAll("69@@","").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(key_admob_banner);
            AdRequest adRequest = new AdRequest.Builder().build();

            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, activity.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(pixels + 5f));
            mAdView.setLayoutParams(params);
            mAdView.setBackgroundColor(Color.TRANSPARENT);

            ViewGroup adBannerView = activity.findViewById(R.id.rootAdBannerApplovin);
            adBannerView.addView(mAdView);
            mAdView.loadAd(adRequest);
        }



    }

    /**
     * Only stores the listener, and the activity argument is unused; whichever interstitial or
     * app-open ad loads next will then show itself.
     */
    public static void loadPopupAds(Activity activity, AdsPopupEvent event){
        adsPopupEvent = event;
    }

    /**
     * Callbacks for full-screen ads; onAdShow is called just before a show is attempted, and
     * onAdHidden after a close, a display failure or, for AppLovin, a click.
     */
    public interface AdsPopupEvent{
        void onAdShow();
        void onAdHidden();
    }

    /**
     * AppLovin MAX banner; every listener callback is empty, so load or display errors have no
     * visible effect.
     */
    public static class AdsMaxApplovinBanner implements MaxAdViewAdListener {
        private MaxAdView adView;

        public void createBannerAd(final Activity activity, String key_banner) {

            try {
                // Without an initialized SDK no view is created and the container keeps its
                // current size.
                if(!isInitApplovinDone) return;
                adView = new MaxAdView(key_banner, activity );
                adView.setListener(this);

                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, activity.getResources().getDisplayMetrics());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(pixels + 5f));
                adView.setLayoutParams(params);
                adView.setBackgroundColor(Color.TRANSPARENT);

                // Any exception, such as the container being absent from the activity's layout, is
                // caught below and leaves no banner.
                ViewGroup adBannerView = activity.findViewById(R.id.rootAdBannerApplovin);
                adBannerView.addView(adView);

                // Load the ad
                adView.loadAd();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {}
        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {}
        @Override
        public void onAdClicked(final MaxAd ad) {}
        @Override
        public void onAdExpanded(final MaxAd ad) {}
        @Override
        public void onAdCollapsed(final MaxAd ad) {}
        @Override
        public void onAdDisplayed(final MaxAd ad) {}
        @Override
        public void onAdHidden(final MaxAd ad) {}
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
    }

    /**
     * AppLovin interstitial: loads after SDK initialization, retries failed loads with growing
     * delays, and shows itself once loaded if a listener is registered.
     */
    public static class AdsMaxApplovinPopup implements MaxAdListener {
        private Activity activity;
        private MaxInterstitialAd interstitialAd;
        /**
         * Count of consecutive load failures; it resets to 0 on a successful load and sets the
         * retry delay.
         */
        private int retryAttempt;

        public void createInterstitialAd(Activity activity, String key_popup)
        {
            if(!isInitApplovinDone) return;
            this.activity = activity;
            // Each call replaces the previous interstitial instance held by this object.
            interstitialAd = new MaxInterstitialAd(key_popup, activity);
            interstitialAd.setListener(this);
            // Load the ad
            interstitialAd.loadAd();
        }

        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            // Interstitial ad is ready to be shown. 'interstitialAd.isReady()' will now return 'true'
            // Reset retry attempt
            retryAttempt = 0;
            // Without a registered listener the ad stays loaded and is not shown from here.
            if(adsPopupEvent!=null) showAdPopup();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Interstitial ad failed to load
            retryAttempt++;
            // Delay is 2^min(6, attempts) seconds: 2 s after the first failure, 4 s after the
            // second, and capped at 64 s from the sixth on.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries on the same instance, so a success calls onAdLoaded again and can
                    // trigger the auto-show.
                    interstitialAd.loadAd();
                }
            }, delayMillis);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            // Interstitial ad failed to display
            try {
                // A display failure is reported as onAdHidden, so the listener can continue as if
                // the ad had closed.
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdHidden();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdShow();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A click is also reported as onAdHidden.
         */
        @Override
        public void onAdClicked(final MaxAd ad) {
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdHidden();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onAdHidden(final MaxAd maxAd) {
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdHidden();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Calls onAdShow first, then posts the actual show to a Handler on the current thread's
         * Looper, so it runs after the current callback returns.
         */
        public void showAdPopup(){
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdShow();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If activity is not a SplashActivity, the cast throws ClassCastException,
                        // which is caught, and nothing is shown; the ad is also skipped while
                        // isShowTop is false.
                        if(interstitialAd.isReady() && ((SplashActivity)activity).isShowTop){
                            interstitialAd.showAd();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * ironSource interstitial flow: init, register a global listener, load, and show on ready if a
     * listener is registered.
     */
    public static class AdsIronSource {
        /**
         * Stored by setup and later cast to SplashActivity in showAdPopup.
         */
        private static Activity activity;

        public static void setup(Activity pActivity){
            if(isDebugRun) return;
            activity = pActivity;
            IronSource.init(activity, ironsourceKey, new InitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // The flag must be set before loadPopupIronSource, which returns early without
                    // it.
                    AdsMaxApplovinTheme.isInitIronSourceDone = true;
                    AdsIronSource.loadPopupIronSource();
                }
            });
        }

        private static void loadPopupIronSource(){
            if(!isInitIronSourceDone) return;
            // The interstitial listener is global to the ironSource SDK and is set before
            // loadInterstitial, so the ready callback is not missed.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    // Shows as soon as the ad is ready, but only if a listener was registered
                    // before then.
                    if(adsPopupEvent!=null) AdsIronSource.showAdPopup();
                }


                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {

                }

                @Override
                public void onInterstitialAdOpened() {

                }

                // Closing is the only ironSource event passed on to the listener; load and show
                // failures are ignored.
                @Override
                public void onInterstitialAdClosed() {
                    try {
                        if(adsPopupEvent!=null){
                            adsPopupEvent.onAdHidden();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {

                }

                @Override
                public void onInterstitialAdClicked() {

                }
            });
            IronSource.loadInterstitial();
        }
        /**
         * Same order as the AppLovin popup: onAdShow first, then a posted show that needs a ready
         * interstitial and isShowTop.
         */
        public static void showAdPopup() {
            if(!isInitIronSourceDone) return;
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdShow();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(IronSource.isInterstitialReady() && ((SplashActivity)activity).isShowTop){
                            IronSource.showInterstitial();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * AdMob app-open ad: initialize MobileAds, load one portrait app-open ad, and keep and show it
     * only if a listener exists when it loads.
     */
    public static class AdsAdmob {
        /**
         * Loaded ad waiting to be shown; it is set back to null after a dismiss, a show failure or
         * a load failure.
         */
        private static AppOpenAd mPopupOpenAppAdmobAd;

        public static void setup(final Activity activity){
            if(isDebugRun) return;
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    isInitAdmob = true;
                    AdsAdmob.loadPopupAdmob(activity);
                }
            });

        }


        private static void loadPopupAdmob(final Activity activity) {
            if(!isInitAdmob) return;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // If the entry is missing, the exception is caught and the previous key (initially
                // "") is passed to AppOpenAd.load.
                key_admob_popup = bundle.getString("key_admob_popup").replaceAll("69@@","").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(activity, key_admob_popup, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    Log.d("XXX Admob", "Ad Popup OpenApp was loaded.");
                    // When no listener is registered at load time, the loaded ad is neither stored
                    // nor shown.
                    if(adsPopupEvent!=null){
                        mPopupOpenAppAdmobAd = ad;
                        mPopupOpenAppAdmobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("XXX Admob Ads",  "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("XXX Admob Ads",  "Ad dismissed fullscreen content.");
                                // Clearing the reference before notifying stops a later
                                // showAdPopup from showing the same ad again.
                                mPopupOpenAppAdmobAd = null;
                                try {
                                    if(adsPopupEvent!=null){
                                        adsPopupEvent.onAdHidden();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("XXX Admob Ads",  "Ad failed to show fullscreen content.");
                                mPopupOpenAppAdmobAd = null;
                                try {
                                    if(adsPopupEvent!=null){
                                        adsPopupEvent.onAdHidden();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            // An impression also calls onAdShow, besides the call made at the
                            // start of showAdPopup.
                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("XXX Admob Ads",  "Ad recorded an impression.");
                                try {
                                    if(adsPopupEvent!=null){
                                        adsPopupEvent.onAdShow();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("XXX Admob Ads",  "Ad showed fullscreen content.");
                            }
                        });
                        showAdPopup(activity);
                    }


                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d("XXX Admob", loadAdError.toString());
                    mPopupOpenAppAdmobAd = null;
                }
            });
        }
        /**
         * Public, so callers can also show a previously kept ad; it does nothing unless MobileAds
         * is initialized and an ad is held.
         */
        public static void  showAdPopup(final Activity activity){
            if(!isInitAdmob) return;
            try {
                if(adsPopupEvent!=null){
                    adsPopupEvent.onAdShow();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again inside the posted runnable because it runs later than the
                        // outer check.
                        if(!isInitAdmob) return;
                        if(mPopupOpenAppAdmobAd!=null && ((SplashActivity)activity).isShowTop) {
                            mPopupOpenAppAdmobAd.show(activity);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }


    }

}
