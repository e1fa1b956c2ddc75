/*
 * Opens the chooser's info popup by looking it up in the given activity and passing it to
 * PopupChooseOtherLaucher's fade-in, with no inflation.
 */
package com.elbelix.launcher;

import com.melvitia.sportcartheme.one.R;

/**
 * Shows the popup_info_choose_launcher view that already exists in MainActivity's layout.
 */
public class PopupInfoOtherLaucher {

    /**
     * Shows the popup with the chooser's 300 ms fade-in.
     */
    public static void showPopup(MainActivity activity) {
        PopupChooseOtherLaucher.showWithFadeIn(activity.findViewById(R.id.popup_info_choose_launcher));
    }
}
