/*
 * Shows a theme intro screen with a five-page image pager and decides, from a JSON config, which
 * launcher the apply button targets. The config comes from the private file config_sv.txt. If that
 * text is missing or shorter than ten characters, the bundled asset data_server.txt is read
 * instead and copied into the file for later reads. Each onStart rereads the config.
 * xulyDataServerJSON then checks the accepted launchers against installed packages and versions
 * and relabels the button and intro text for one of three states. Popups for choosing or
 * explaining other launchers open and close through public View-argument methods, which
 * PopupChooseOtherLaucher also calls with null.
 */
package com.elbelix.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;
import com.elbelix.launcher.pageview.Customization;
import com.melvitia.sportcartheme.one.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    public static int CODE_APP = 90300;
    /**
     * View
     */
    private PageIndicatorView pageIndicatorView;
    private Customization customization;
    private Button button;
    private TextView txtHello;
    private CheckBox checkBoxFont, checkBoxBGIcon;
    /**
     * Holds the supported launchers that are installed. It stays null unless the config's
     * support_other_launchers resolves to 1, and it is handed to the choose popup, which treats
     * null as an empty list.
     */
    private ArrayList<String> listLaucherOther = null;
    /**
     * The launcher the apply flow targets. It starts as package_push_install and is then
     * overwritten by each installed accepted launcher visited while status is below 2. The name
     * stays null when no accepted launcher is installed.
     */
    private String packageMyLauncherNo1, nameMyLauncherNo1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdsMaxApplovinTheme.initBannerLibAds(this);
        // getSupportActionBar can return null when the theme has no action bar, and the catch
        // swallows the resulting exception.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        button = this.findViewById(R.id.btApply);
        txtHello = this.findViewById(R.id.txtIntroMain);
        checkBoxFont = this.findViewById(R.id.checkBoxFontTheme);

        checkBoxBGIcon = this.findViewById(R.id.checkBoxBGIcon);

        // This first listener starts the theme intent without a target package. It stays in effect
        // only if config handling fails before xulyDataServerJSON replaces the listener on the
        // same button.
        findViewById(R.id.btApply).setOnClickListener((v) -> {
            Intent intent = new Intent("com.launcher.ios11.iphonex.THEME");
            intent.putExtra("packageName", getPackageName());
            intent.putExtra("label", getString(R.string.app_name));
            intent.putExtra("settings", true);
            startActivity(intent);
        });
        // If no activity handles ACTION_VIEW, startActivity throws ActivityNotFoundException,
        // which this catch absorbs.
        findViewById(R.id.btMoreTheme).setOnClickListener((v) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
            } catch (Exception e) {
            }
        });


        // customization must exist before updateIndicator, which returns early when it is null.
        // initViews must also run first, because it assigns pageIndicatorView.
        customization = new Customization();
        initToolbar();

        initViews();
        updateIndicator();

    }


    /**
     * Returns the parsed config, or null when the chosen text fails to parse. Stored text under 10
     * characters, including the empty string readFromFile returns on failure, triggers the asset
     * fallback. For example, a 4-character stored value is replaced by the whole asset text, which
     * is then persisted through writeToFile.
     */
    public static JSONObject readDataServerOffline(Context context) {
        String s = readFromFile(context);
        JSONObject jsonObject = null;
        try {
            if (s == null || s.length() < 10) {
                InputStream is = context.getAssets().open("data_server.txt");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                s = new String(buffer);
                MainActivity.writeToFile(s, context);
            }
            // Runs for both sources. Any read or parse exception leaves jsonObject null, and
            // xulyDataServerJSON then fails inside its own try, so the screen keeps its onCreate
            // state.
            jsonObject = new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsonObject;
    }


    /**
     * MODE_PRIVATE replaces config_sv.txt instead of appending. Errors are only printed, so
     * callers cannot tell that a write failed.
     */
    public static void writeToFile(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config_sv.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads config_sv.txt line by line and prefixes every line with a newline, so a file holding a
     * and b on two lines comes back as "\na\nb". JSONObject still accepts this, because it skips
     * leading whitespace. A missing file throws inside the try, so the result stays empty.
     */
    public static String readFromFile(Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("config_sv.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("XXX  readFromFile", ret);
        return ret;
    }

    /**
     * Rechecking on every start means that returning to the screen, for example after installing
     * or updating a launcher, relabels the button from fresh package data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestAPI();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, even while a popup is showing.
        finish();
    }

    /**
     * Reads only the stored or bundled config; nothing is fetched here, and the result is applied
     * to the views on the calling thread.
     */
    private void requestAPI() {
        xulyDataServerJSON(readDataServerOffline(this));

    }

    /**
     * Filters LauncherHelper.listSupport down to installed packages, keeping array order. When
     * none are installed the result is an empty list, not null.
     */
    private ArrayList<String> getInstalledLaucherOther() {
        ArrayList<String> listLaucherOther = new ArrayList<>();
        for (int i = 0; i < LauncherHelper.listSupport.length; i++) {

            if (isAppInstalled(LauncherHelper.listSupport[i])) {
                listLaucherOther.add(LauncherHelper.listSupport[i]);
            }
        }
        return listLaucherOther;
    }

    /**
     * One accept_launcher entry: package, display name, and the minimum versionCode the launcher
     * must have.
     */
    class InfoLauncherRun {
        String packageName;
        String launcherName;
        int version;
    }

    /**
     * Any missing key, non-numeric version or null input throws into the outer catch and stops the
     * method there. Fields assigned before the failure keep their new values, but the button and
     * text are only changed from the visibility step onward.
     */
    private void xulyDataServerJSON(JSONObject jsonObject) {
        try {
            JSONObject js = jsonObject.getJSONObject("require_launcher");


            String message = js.getString("message");
            String message_update_launcher = js.getString("message_update_launcher");
            String name_button_select_launcher = js.getString("name_button_select_launcher");
            String name_button_install = js.getString("name_button_install");
            String name_button_apply = js.getString("name_button_apply");
            String name_button_update_launcher = js.getString("name_button_update_launcher");
            String package_push_install = js.getString("package_push_install");
            // Versions arrive as JSON strings: "12" parses to 12, while "1.2" throws
            // NumberFormatException and aborts the whole method.
            int require_version_launcher = Integer.parseInt(js.getString("require_version_launcher"));
            String link_push_install = js.getString("link_push_install");

            packageMyLauncherNo1 = package_push_install;
            // Defaults to 1 when the key is absent or not an integer, so the other-launcher list
            // is built unless the config gives a different number.
            int support_other_launchers = 1;
            try {
                support_other_launchers = Integer.parseInt(js.getString("support_other_launchers"));
            } catch (Exception e) {
            }

            if (support_other_launchers == 1) listLaucherOther = getInstalledLaucherOther();


            JSONArray jArr = js.getJSONArray("accept_launcher");
            ArrayList<InfoLauncherRun> listInfoLauncherRun = new ArrayList<>();

            // A malformed entry aborts the whole method instead of being skipped.
            for (int i = 0; i < jArr.length(); i++) {

                JSONObject obj = jArr.getJSONObject(i);
                InfoLauncherRun infoLauncherRun = new InfoLauncherRun();
                infoLauncherRun.packageName = obj.getString("package");
                infoLauncherRun.launcherName = obj.getString("name");
                infoLauncherRun.version = Integer.parseInt(obj.getString("require_version_launcher"));
                listInfoLauncherRun.add(infoLauncherRun);

            }

            int status = 0;
            for (int i = 0; i < listInfoLauncherRun.size(); i++) {
                InfoLauncherRun infoLauncherRun = listInfoLauncherRun.get(i);
                if (isAppInstalled(infoLauncherRun.packageName)) {
                    // Once an installed entry meets its version, status becomes 2 and later
                    // entries are ignored; until then, each installed entry overwrites the target.
                    // Example: A is installed and needs 50 but has 40, and B is installed, needs
                    // 10 and has 12. The result is target B with status 2. If only A were
                    // installed, the result would be target A with status 1.
                    if (status < 2) {
                        packageMyLauncherNo1 = infoLauncherRun.packageName;
                        nameMyLauncherNo1 = infoLauncherRun.launcherName;
                        // Returns 0 if the package disappeared after the install check, which
                        // fails any positive requirement.
                        int versionTemp = getVersionCodeAppInstalled(infoLauncherRun.packageName);
                        if (versionTemp >= infoLauncherRun.version) {
                            status = 2;
                        } else {
                            status = 1;
                        }

                    }

                }
            }

            // status = 0 ==>> no accepted launcher installed ==>> choose another launcher
            // status = 1 ==>> accepted launcher installed but version too old
            // status = 2 ==>> accepted launcher installed and version ok
            checkShowButtonChooseLauncherOther();
            // Snapshots the target so the click handlers below use the package chosen in this
            // pass.
            final String launcherPackage = packageMyLauncherNo1;

            // Both views are made visible on every pass; only status 2 hides the intro text again.
            button.setVisibility(View.VISIBLE);
            txtHello.setVisibility(View.VISIBLE);


            if (status == 0) {

                txtHello.setText(message);
                button.setText(name_button_select_launcher);

                // listLaucherOther may still be null here, and the popup then shows an empty list.
                button.setOnClickListener(v -> {
                    chooseLauncherOther(null);
                });

            } else if (status == 1) {
                button.setText(name_button_update_launcher);
                txtHello.setText(message_update_launcher);
                button.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // With status 1, launcherPackage is always an installed accepted package whose
                    // version is too low.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + launcherPackage));
                    startActivity(intent);
                });

            } else {
                txtHello.setVisibility(View.GONE);
                button.setText(name_button_apply);
                button.setOnClickListener(v -> {

                    try {
                        // setPackage sends the intent only to the chosen launcher. If that
                        // launcher has no matching activity, startActivity throws and the catch
                        // opens its store page instead.
                        Intent intent = new Intent("com.launcher.ios11.iphonex.THEME");
                        intent.setPackage(launcherPackage);
                        intent.putExtra("packageName", getPackageName());
                        intent.putExtra("label", getString(R.string.app_name));
                        intent.putExtra("settings", true);
                        intent.putExtra("usingFont", true);
                        intent.putExtra("usingWallpaper", true);
                        intent.putExtra("usingLayout", true);
                        intent.putExtra("usingBack", true);
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + launcherPackage));
                        startActivity(intent);
                    }
                });
            }


        } catch (Exception e) {
        }


    }


    /**
     * Shows and enables the other-launcher button for every status; requestLayout asks for a
     * relayout after the visibility change.
     */
    private void checkShowButtonChooseLauncherOther() {
        View v = this.findViewById(R.id.btLauncherMoreApply);
        v.setVisibility(View.VISIBLE);
        v.setClickable(true);
        v.requestLayout();

    }

    /**
     * The View argument lets this method serve as a click handler, and it is ignored. The popup
     * receives the current field values, which stay unset until xulyDataServerJSON has assigned
     * them.
     */
    public void chooseLauncherOther(View v) {
        PopupChooseOtherLaucher.showPopup(this, listLaucherOther, packageMyLauncherNo1, nameMyLauncherNo1);
    }

    /**
     * Attaches a 200 ms accelerating fade from opaque to transparent, then sets the popup GONE
     * right away.
     */
    public void closePopupChooseLauncher(View v) {
        final View popupView = this.findViewById(R.id.popup_choose_launcher);
        final Animation animFadeOut = new AlphaAnimation(
                1.0f, 0.0f);
        animFadeOut.setInterpolator(new AccelerateInterpolator());
        animFadeOut.setDuration(200);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(animFadeOut);
        popupView.setAnimation(animation);
        popupView.setVisibility(View.GONE);

    }

    /**
     * Delegates to PopupInfoOtherLaucher; the View argument is ignored.
     */
    public void infoChooseLauncherOther(View v) {
        PopupInfoOtherLaucher.showPopup(this);

    }

    /**
     * Same 200 ms fade-out as closePopupChooseLauncher, applied to the info popup.
     */
    public void closePopupInfoChooseLauncher(View v) {
        final View popupView = this.findViewById(R.id.popup_info_choose_launcher);
        final Animation animFadeOut = new AlphaAnimation(
                1.0f, 0.0f);
        animFadeOut.setInterpolator(new AccelerateInterpolator());
        animFadeOut.setDuration(200);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(animFadeOut);
        popupView.setAnimation(animation);
        popupView.setVisibility(View.GONE);

    }

    /**
     * Any package the PackageManager resolves counts as installed; only NameNotFoundException
     * counts as absent.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the int versionCode, or 0 when the package is not found.
     */
    private int getVersionCodeAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return  0;
        }

    }





    /**
     * Builds the five intro pages through HomeAdapter and binds them to the pager before the
     * indicator is looked up.
     */
    private void initViews() {
        final HomeAdapter pageAdapter = new HomeAdapter();
        pageAdapter.setData(createPageList());
        final ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pageAdapter);

        pageIndicatorView = findViewById(R.id.pageIndicatorView);

    }

    private List<View> createPageList() {
        final List<View> pageList = new ArrayList<>();
        pageList.add(createPageView(1));
        pageList.add(createPageView(2));
        pageList.add(createPageView(3));
        pageList.add(createPageView(4));
        pageList.add(createPageView(5));
        return pageList;
    }

    /**
     * Inflates a fresh view_intro per page, and Picasso loads the matching drawable into it. A
     * page number outside 1 to 5 returns the view with no image set. With a null parent, the
     * layout's root layout_* attributes are not applied at inflation.
     */
    private View createPageView(int page) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.view_intro, null);
        ImageView img = view.findViewById(R.id.img_intro_view);
        switch (page) {

            case 1:
                Picasso.get().load(R.drawable.img_1).into(img);
                break;
            case 2:
                Picasso.get().load(R.drawable.img_2).into(img);
                break;
            case 3:
                Picasso.get().load(R.drawable.img_3).into(img);
                break;
            case 4:
                Picasso.get().load(R.drawable.img_4).into(img);
                break;
            case 5:
                Picasso.get().load(R.drawable.img_5).into(img);
                break;

        }
        return view;
    }


    /**
     * Copies each indicator setting from Customization. pageIndicatorView must already be
     * assigned, or the first setter throws.
     */
    private void updateIndicator() {
        if (customization == null) return;
        pageIndicatorView.setAnimationType(customization.getAnimationType());
        pageIndicatorView.setOrientation(customization.getOrientation());
        pageIndicatorView.setRtlMode(customization.getRtlMode());
        pageIndicatorView.setInteractiveAnimation(customization.isInteractiveAnimation());
        pageIndicatorView.setAutoVisibility(customization.isAutoVisibility());
        pageIndicatorView.setFadeOnIdle(customization.isFadeOnIdle());

    }


}
