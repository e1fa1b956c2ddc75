/*
 * Fills and shows the choose-launcher popup that lives in MainActivity's layout. showPopup first
 * gives the preferred launcher its label and image for three recognised packages. It then wires
 * that launcher's row either to apply the theme, when the launcher is installed, or to an install
 * button that opens its store page. Other installed launchers become DataModel rows named through
 * PackageManager, and CustomAdapter shows them with each app's icon converted to a bitmap. A tap
 * on a row hands its package to LauncherHelper.applyLauncher. Every launch path closes the popup
 * first through MainActivity.closePopupChooseLauncher, and the popup opens last with a fade-in.
 */
package com.elbelix.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvitia.sportcartheme.one.R;

import java.util.ArrayList;

public class PopupChooseOtherLaucher {


    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size, so a 108x108 icon gives 108x108, while a side reported as -1
     * becomes 1 px.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final int width = drawable.getIntrinsicWidth();

        final int height = drawable.getIntrinsicHeight();

// Fall back to 1px when the drawable has no intrinsic size
        final Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; the default bounds are empty, and the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * One list row: the label shown, and the package used for the icon lookup and the apply call.
     */
    public static class DataModel {
        public String nameLaucher;
        public String packageLaucher;


    }

    /**
     * Recycles row views through convertView and caches their child views in a ViewHolder stored
     * as the view's tag.
     */
    public static class CustomAdapter extends ArrayAdapter<DataModel> {
        private ArrayList<DataModel> dataSet;
        Context mContext;

        private static class ViewHolder {
            TextView txtName;
            ImageView imgApp;
        }

        public CustomAdapter(ArrayList<DataModel> data, Context context) {
            super(context, R.layout.item_other_laucher, data);
            this.dataSet = data;
            this.mContext = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // getItem reads from the same list passed to the constructor, so position indexes
            // dataSet.
            DataModel dataModel = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder; // view lookup cache stored in tag

            if (convertView == null) {

                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_other_laucher, parent, false);
                viewHolder.txtName = convertView.findViewById(R.id.item_other_name);
                viewHolder.imgApp = convertView.findViewById(R.id.item_other_img);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.txtName.setText(dataModel.nameLaucher);
            try {
                // The icon is looked up again on every bind. A package that is no longer installed
                // throws, and the row falls back to the system default activity icon.
                Drawable d = getContext().getPackageManager().getApplicationIcon(dataModel.packageLaucher);
                viewHolder.imgApp.setImageBitmap(drawableToBitmap(d));

            } catch (Exception e) {
                viewHolder.imgApp.setImageDrawable(getContext().getPackageManager().getDefaultActivityIcon());

            }

            return convertView;
        }
    }


    /**
     * packageMyLauncherNo1 must be non-null, because equals is called on it. A package matching
     * none of the three cases leaves the name and image views as they were.
     */
    public static void showPopup(final MainActivity activity, ArrayList<String> listLaucherOther, String packageMyLauncherNo1, String nameMyLauncherNo1) {
        TextView myName = activity.findViewById(R.id.item_mylaucher_name);
        if (packageMyLauncherNo1.equals("com.launcher.ios11.iphonex")) {
            myName.setText("Phone 14 Launcher");
            Picasso.get().load(R.drawable.my_run_1).into((ImageView) activity.findViewById(R.id.item_mylaucher_img));
        } else if (packageMyLauncherNo1.equals("com.xos.iphonex.iphone.applelauncher")) {
            myName.setText("Launcher iPhone");
            Picasso.get().load(R.drawable.my_run_2).into((ImageView) activity.findViewById(R.id.item_mylaucher_img));
        } else if (packageMyLauncherNo1.equals("com.launcher.launcher2022")) {
            myName.setText("Launcher 2023");
            Picasso.get().load(R.drawable.my_run_3).into((ImageView) activity.findViewById(R.id.item_mylaucher_img));
        }


        View btInstallMyLauncher = activity.findViewById(R.id.btInstallMyLauncher);
        // When the launcher is installed, the install button is hidden and its parent row applies
        // the theme through that launcher, matching MainActivity's status 2 handler, including the
        // store-page fallback.
        if (PopupChooseOtherLaucher.isAppInstalled(activity.getApplicationContext(), packageMyLauncherNo1)) {
            btInstallMyLauncher.setVisibility(View.GONE);
            ((View) btInstallMyLauncher.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the popup is already gone when the user comes back from
                    // the launcher or the store.
                    activity.closePopupChooseLauncher(null);

                    try {
                        Intent intent = new Intent("com.launcher.ios11.iphonex.THEME");
                        intent.setPackage(packageMyLauncherNo1);

                        intent.putExtra("packageName", activity.getApplicationContext().getPackageName());
                        intent.putExtra("label", activity.getApplicationContext().getString(R.string.app_name));
                        intent.putExtra("settings", true);
                        intent.putExtra("usingFont", true);
                        intent.putExtra("usingWallpaper", true);
                        intent.putExtra("usingLayout", true);
                        intent.putExtra("usingBack", true);
                        activity.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageMyLauncherNo1));
                        activity.startActivity(intent);
                    }
                }
            });

        } else {
            // When the launcher is not installed, only the install button reacts. The row gets an
            // empty listener, which replaces an apply listener left by an earlier call made while
            // the launcher was installed.
            btInstallMyLauncher.setVisibility(View.VISIBLE);
            btInstallMyLauncher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.closePopupChooseLauncher(null);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageMyLauncherNo1));
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            ((View) btInstallMyLauncher.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        ListView listView = activity.findViewById(R.id.listview_other);
        final ArrayList<DataModel> dataModels = new ArrayList<>();


        // The list is null when other launchers are not supported
        if (listLaucherOther != null) {
            for (int i = 0; i < listLaucherOther.size(); i++) {
                DataModel d = new DataModel();
                d.packageLaucher = listLaucherOther.get(i);
                // Kept when the label cannot be read, for example if the package was removed after
                // the list was built.
                String appName = "Laucher Android";
                try {
                    PackageManager pm = activity.getPackageManager();
                    // getApplicationLabel returns a CharSequence, so a label that is not a String
                    // makes the cast throw, and the row keeps the fallback name.
                    appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(d.packageLaucher, PackageManager.GET_META_DATA));
                } catch (Exception e) {

                }

                d.nameLaucher = appName;
                dataModels.add(d);
            }
        }

        CustomAdapter customAdapter = new CustomAdapter(dataModels, activity);
        listView.setAdapter(customAdapter);

        // The tapped position indexes the captured dataModels list. applyLauncher may return null,
        // and then nothing is started.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, final View component, int position, long id) {

                activity.closePopupChooseLauncher(null);
                DataModel d = dataModels.get(position);
                Intent intent = LauncherHelper.applyLauncher(activity, d.packageLaucher, d.nameLaucher);

                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        });

        // Shown only after the list and all listeners are set.
        showWithFadeIn(activity.findViewById(R.id.popup_choose_launcher));

    }

    /**
     * Shows a popup view of MainActivity's layout with a 300 ms fade-in.
     */
    static void showWithFadeIn(final View popupView) {
        final Animation animFadeIn = new AlphaAnimation(0, 1);
        // A DecelerateInterpolator makes the fade start fast and slow down toward full opacity.
        animFadeIn.setInterpolator(new DecelerateInterpolator());
        animFadeIn.setDuration(300);
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animFadeIn);
        popupView.setAnimation(animationSet);
        popupView.setVisibility(View.VISIBLE);
    }


    /**
     * Same check as MainActivity's private isAppInstalled, but it takes a Context because this
     * class has no PackageManager of its own.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
