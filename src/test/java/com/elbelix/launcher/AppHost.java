/*
 * Test helper that drives activities through Robolectric. launch resets the ad class's static
 * fields, installs PicassoProvider and creates the launcher activity from the manifest's launch
 * intent. resume walks an activity through the device lifecycle. next pops the last started intent
 * from the shadow activity and builds and resumes its target. Tests chain launch or start with
 * next to follow the splash into the main screen, using idle and awaitImage to advance the main
 * looper.
 */
package com.elbelix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric, as a device does it: a new process, Picasso's provider
 * installed, the manifest's launcher activity started, and an activity that another starts
 * brought up.
 */
class AppHost {

    /**
     * Starts the app as a new process does: static state as at a process start, then the
     * manifest's launcher activity, created but not yet resumed.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        // Robolectric keeps static fields across tests in one run. Resetting them here stops a
        // previous test's init flags, keys or event from leaking into this start.
        AdsMaxApplovinTheme.isDebugRun = false;
        AdsMaxApplovinTheme.isInitApplovinDone = false;
        AdsMaxApplovinTheme.isInitIronSourceDone = false;
        AdsMaxApplovinTheme.isInitAdmob = false;
        AdsMaxApplovinTheme.adsPopupEvent = null;
        AdsMaxApplovinTheme.key_popup = "";
        AdsMaxApplovinTheme.key_banner = "";
        // Robolectric creates no manifest content providers by itself. Picasso needs this provider
        // set up before any activity loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage is null without a MAIN/LAUNCHER activity, which would make
        // create throw.
        return create(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the app and resumes its launcher activity.
     */
    static Activity start() throws Exception {
        return resume(launch());
    }

    static Activity resume(ActivityController<? extends Activity> controller) {
        // This follows the lifecycle order a device uses. visible() attaches the window, so views
        // get sizes for fake drags and screenshots.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Brings up the activity that the given one started last, or returns null when it started none.
     */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's record, so a
        // second call gives another intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : resume(create(intent));
    }

    private static ActivityController<? extends Activity> create(Intent intent) throws Exception {
        // Only explicit intents work here. Without a component, getComponent is null and this
        // throws NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).create();
    }

    /**
     * Lets ms pass on the main looper.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets time pass on the main looper until Picasso has set the image, for 10 s of real time at
     * most: its threads need real pauses.
     */
    static void awaitImage(ImageView image) throws InterruptedException {
        // The deadline uses wall-clock time rather than looper time, because Picasso decodes on
        // its own threads.
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            // Each pass advances 50 ms of looper time so Picasso's posted result gets delivered,
            // then sleeps 10 ms of real time for its workers. With no image by the deadline, it
            // returns with the drawable still null.
            idle(50);
            Thread.sleep(10);
        }
    }
}
