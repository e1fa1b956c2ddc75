/*
 * Drives MainActivity, reached through the splash, under Robolectric with a faked package manager.
 * install registers launcher packages with version codes, labels and single-colour icons. The
 * tests check what the intro text, apply button and chooser show, and which intent each click
 * starts. Started intents are read back from the shadow activity, and images through
 * AppHost.awaitImage plus a centre pixel. Every test begins with startMain, so the splash
 * hand-over and config seeding run each time.
 */
package com.elbelix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvitia.sportcartheme.one.R;
import com.rd.PageIndicatorView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * The main screen as the app's start opens it: intro pager, config, apply button, chooser and
 * info popups, more themes and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * This is the launcher the chooser's top row offers when none is accepted, and the package
     * whose store page the install button opens.
     */
    private static final String PHONE_14 = "com.launcher.ios11.iphonex";
    /**
     * A second launcher the theme accepts; at versionCode 20 the main screen counts it as new
     * enough.
     */
    private static final String LAUNCHER_2023 = "com.launcher.launcher2022";
    /**
     * Store URL prefix; tests append a package name and compare the result with an intent's data
     * string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Set by startMain and read by the helpers below.
     */
    private Activity main;

    private void startMain() throws Exception {
        // This relies on the splash having started the main screen by the end of its resume, as
        // the default network's popup hides then; no extra looper time is passed.
        main = AppHost.next(AppHost.start());
    }

    /**
     * Registers a fake installed app. versionCode lets a test make a launcher outdated or new
     * enough. nonLocalizedLabel is what loadLabel returns, and the solid icon colour lets color()
     * identify it from one pixel.
     */
    private void install(String packageName, int versionCode, String label, int iconColor) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(iconColor));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Clicks the control with the given text inside the view with the given id.
     */
    private void click(int id, String controlText) {
        // When no control has that text, the test fails with the text as its message rather than a
        // NullPointerException on click.
        View control = find(main.findViewById(id), controlText);
        assertNotNull(controlText, control);
        control.performClick();
    }

    /**
     * Searches depth-first and returns the first TextView, buttons included, whose text matches
     * exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Waits for Picasso, then samples the centre pixel; the images are single colours, so one
     * pixel identifies them. It expects a BitmapDrawable.
     */
    private static int color(ImageView image) throws InterruptedException {
        AppHost.awaitImage(image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Checks the theme intent the main screen sends an accepted launcher: a fixed action, the
     * launcher as package, this app's package and name, and the settings and usingFont extras both
     * true.
     */
    private void assertTheme(Intent intent, String launcher) {
        assertEquals("com.launcher.ios11.iphonex.THEME", intent.getAction());
        assertEquals(launcher, intent.getPackage());
        assertEquals(main.getPackageName(), intent.getStringExtra("packageName"));
        assertEquals(main.getString(R.string.app_name), intent.getStringExtra("label"));
        assertTrue(intent.getBooleanExtra("settings", false) && intent.getBooleanExtra("usingFont", false));
    }

    @Test
    public void pagerShowsFiveIntroImagesAndIndicatorFollowsSwipe() throws Exception {
        startMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        HomeAdapter adapter = (HomeAdapter) pager.getAdapter();
        // These are the expected centre colours of the five intro images, in page order.
        int[] colors = {0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < 5; i++) {
            // Checks every page view the adapter holds, not only the one on screen.
            assertEquals(colors[i], color(adapter.getData().get(i).findViewById(R.id.img_intro_view)));
        }
        PageIndicatorView indicator = main.findViewById(R.id.pageIndicatorView);
        assertEquals(5, indicator.getCount());
        assertEquals(0, indicator.getSelection());
        pager.beginFakeDrag();
        // Drags left by 60% of the pager's width so it settles on page 1 rather than snapping back
        // when the drag ends.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Gives the settle scroll time to finish before the page is checked.
        AppHost.idle(500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.getSelection());

        List<View> pages = adapter.getData();
        pages.remove(4);
        // After setData, the count is the new list's size: 5 − 1 = 4.
        adapter.setData(pages);
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void firstStartSeedsConfigFromAssetAndLaterStartsReadIt() throws Exception {
        startMain();
        // The \A delimiter makes Scanner return the whole stream as one token.
        String asset = new Scanner(main.getAssets().open("data_server.txt")).useDelimiter("\\A").next();
        // The first start copies the asset unchanged into the private file config_sv.txt.
        InputStream cached = main.openFileInput("config_sv.txt");
        assertEquals(asset, new Scanner(cached).useDelimiter("\\A").next());
        JSONObject config = new JSONObject(asset);
        config.getJSONObject("require_launcher").put("message", "Cached message");
        // Only the cached copy changes. The second start shows its message, which proves later
        // starts read the cache rather than the asset.
        MainActivity.writeToFile(config.toString(), main);
        startMain();
        assertEquals("Cached message", text(R.id.txtIntroMain));
    }

    @Test
    public void unreadableConfigLeavesScreenAsTheLayoutHasIt() throws Exception {
        // Written before the first start, so a cache that cannot be parsed already exists.
        MainActivity.writeToFile("{ this is not JSON", RuntimeEnvironment.getApplication());
        // readDataServerOffline gives null for text that does not parse as JSON.
        assertNull(MainActivity.readDataServerOffline(RuntimeEnvironment.getApplication()));
        startMain();
        // With no config, the texts keep the layout's strings, the extra-launcher button stays
        // gone, and apply sends the theme action with no package set.
        assertEquals(main.getString(R.string.intro_main), text(R.id.txtIntroMain));
        assertEquals(main.getString(R.string.apply), text(R.id.btApply));
        assertEquals(View.GONE, visibility(R.id.btLauncherMoreApply));
        Intent intent = click(R.id.btApply);
        assertEquals("com.launcher.ios11.iphonex.THEME", intent.getAction());
        assertNull(intent.getPackage());
    }

    @Test
    public void noAcceptedLauncherApplyOpensChooserOfPreferredAndInstalledLaunchers() throws Exception {
        // Installs two packages from LauncherHelper.listSupport with red and blue icons; neither
        // is a launcher the theme accepts.
        install("com.teslacoilsw.launcher", 1, "Nova", Color.RED);
        install("org.adw.launcher", 1, "ADW", Color.BLUE);
        startMain();
        assertEquals("This theme needs one of its launchers. Choose a launcher to apply it.", text(R.id.txtIntroMain));
        assertEquals("Select launcher", text(R.id.btApply));
        // Null here, because the apply button starts nothing and opens the chooser instead.
        assertNull(click(R.id.btApply));
        // This is longer than the chooser's 300 ms fade-in.
        AppHost.idle(500);
        assertEquals(View.VISIBLE, visibility(R.id.popup_choose_launcher));
        // The top row offers this theme's own launcher even though it is not installed, with its
        // teal icon.
        assertEquals("Phone 14 Launcher", text(R.id.item_mylaucher_name));
        assertEquals(0xFF00897B, color(main.findViewById(R.id.item_mylaucher_img)));
        ListView others = main.findViewById(R.id.listview_other);
        // Two rows for the two installed launchers, with ADW in the second.
        assertEquals(2, others.getChildCount());
        assertEquals("ADW", ((TextView) others.getChildAt(1).findViewById(R.id.item_other_name)).getText());
        assertEquals(Color.BLUE, color(others.getChildAt(1).findViewById(R.id.item_other_img)));

        // Clicking position 1 applies the theme to ADW through LauncherHelper and closes the
        // chooser.
        others.performItemClick(others.getChildAt(1), 1, 1);
        assertEquals(View.GONE, visibility(R.id.popup_choose_launcher));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("org.adw.launcher.SET_THEME", intent.getAction());
        assertEquals("org.adw.launcher", intent.getPackage());
        assertEquals(main.getPackageName(), intent.getStringExtra("org.adw.launcher.theme.NAME"));

        // Reopens the chooser. Its install button is shown because no accepted launcher is
        // installed.
        main.findViewById(R.id.btApply).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.btInstallMyLauncher));
        // Install opens PHONE_14's store page and closes the chooser.
        assertEquals(STORE + PHONE_14, click(R.id.btInstallMyLauncher).getDataString());
        assertEquals(View.GONE, visibility(R.id.popup_choose_launcher));
    }

    @Test
    public void outdatedLauncherApplyOpensItsStorePage() throws Exception {
        // PHONE_14 at versionCode 99 counts as too old, so apply leads to its store page to update
        // it.
        install(PHONE_14, 99, "Phone 14", Color.GREEN);
        startMain();
        assertEquals("Your launcher is too old for this theme. Update it to apply the theme.", text(R.id.txtIntroMain));
        assertEquals("Update launcher", text(R.id.btApply));
        assertEquals(STORE + PHONE_14, click(R.id.btApply).getDataString());
    }

    @Test
    public void firstLauncherNewEnoughTakesTheThemeFromApplyAndChooser() throws Exception {
        // PHONE_14 is too old but Launcher 2023 at 20 is new enough. Apply goes to the latter, and
        // the intro text is hidden.
        install(PHONE_14, 99, "Phone 14", Color.GREEN);
        install(LAUNCHER_2023, 20, "Launcher 2023", Color.GRAY);
        startMain();
        assertEquals("Apply theme", text(R.id.btApply));
        assertEquals(View.GONE, visibility(R.id.txtIntroMain));
        assertTheme(click(R.id.btApply), LAUNCHER_2023);

        // The extra-launcher button opens the chooser with the accepted launcher in the top row
        // and no install button.
        main.findViewById(R.id.btLauncherMoreApply).performClick();
        assertEquals("Launcher 2023", text(R.id.item_mylaucher_name));
        assertEquals(View.GONE, visibility(R.id.btInstallMyLauncher));
        ((View) main.findViewById(R.id.btInstallMyLauncher).getParent()).performClick();
        assertEquals(View.GONE, visibility(R.id.popup_choose_launcher));
        assertTheme(shadowOf(main).getNextStartedActivity(), LAUNCHER_2023);
    }

    @Test
    public void newEnoughLauncherWithoutThemeActivityOpensItsStorePage() throws Exception {
        install(LAUNCHER_2023, 20, "Launcher 2023", Color.GRAY);
        // Only a browser handling https VIEW intents is registered. checkActivities(true) makes
        // startActivity throw for intents that nothing resolves. Launcher 2023 has no activity for
        // the theme action, so apply falls back to its store page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        startMain();
        assertEquals("Apply theme", text(R.id.btApply));
        assertEquals(STORE + LAUNCHER_2023, click(R.id.btApply).getDataString());
    }

    @Test
    public void chooserClosesAndItsInfoPopupOpensAndCloses() throws Exception {
        startMain();
        assertEquals(View.VISIBLE, visibility(R.id.btLauncherMoreApply));
        main.findViewById(R.id.btLauncherMoreApply).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.popup_choose_launcher));
        // click(id, text) finds controls by their resource strings rather than view ids.
        click(R.id.popup_choose_launcher, main.getString(R.string.info));
        assertEquals(View.VISIBLE, visibility(R.id.popup_info_choose_launcher));
        click(R.id.popup_info_choose_launcher, main.getString(R.string.close));
        assertEquals(View.GONE, visibility(R.id.popup_info_choose_launcher));
        click(R.id.popup_choose_launcher, main.getString(R.string.close));
        assertEquals(View.GONE, visibility(R.id.popup_choose_launcher));
    }

    @Test
    public void moreThemesOpensTheDevelopersStorePage() throws Exception {
        startMain();
        Intent intent = click(R.id.btMoreTheme);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", intent.getDataString());
    }

    @Test
    public void backClosesTheMainScreen() throws Exception {
        startMain();
        assertFalse(main.isFinishing());
        // Both down and up are sent, because back is handled on key up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
