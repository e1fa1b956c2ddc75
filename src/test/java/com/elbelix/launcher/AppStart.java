/*
 * Launches the app through AppHost and advances time past the splash's wait. It waits for the main
 * screen's intro image, then walks the decor view printing visible texts, the page indicator and
 * the banner's child count. Last, it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.elbelix.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, not part of the test run: starts the app under Robolectric, its host here,
 * lets the splash hand over, prints what the main screen shows and writes its screenshot to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.start();
        System.out.println("Started " + splash.getClass().getSimpleName());
        // 6000 ms is past SplashActivity's 5000 ms WAIT_POPUP, so the hand-over happens even when
        // no popup hides.
        AppHost.idle(6000);
        // This is null if the splash started nothing, and the next line then throws.
        Activity main = AppHost.next(splash);
        AppHost.awaitImage(main.findViewById(com.melvitia.sportcartheme.one.R.id.img_intro_view));
        System.out.println("Opened " + main.getClass().getSimpleName() + ", which shows:");
        View root = main.getWindow().getDecorView();
        print(root);
        // This needs a laid-out view, which AppHost's visible() gives. A zero width or height
        // would make createBitmap throw IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File png = new File("target/main-screen.png");
        // The target folder must already exist, because FileOutputStream creates no directories.
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // CompoundButton is tested first because it extends Button; otherwise a check box
            // would print as a button.
            String kind = view instanceof CompoundButton ? "check box" : view instanceof Button ? "button" : "text";
            System.out.println("  " + kind + ": " + ((TextView) view).getText());
        } else if (view instanceof com.rd.PageIndicatorView) {
            com.rd.PageIndicatorView indicator = (com.rd.PageIndicatorView) view;
            // getSelection is zero-based, so one is added: selection 0 of 5 prints as page 1 of 5.
            System.out.println("  page indicator: page " + (indicator.getSelection() + 1) + " of " + indicator.getCount());
        } else if (view.getId() == com.melvitia.sportcartheme.one.R.id.rootAdBannerApplovin) {
            System.out.println("  banner ads: " + ((ViewGroup) view).getChildCount());
        }
        // The loop condition checks instanceof on each pass, so a plain view recurses into
        // nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
