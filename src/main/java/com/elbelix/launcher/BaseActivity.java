/*
 * Gives the app's activities a helper that puts the app name into the support action bar.
 */
package com.elbelix.launcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvitia.sportcartheme.one.R;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Titles the action bar with the app's name, when the theme gives one.
     */
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null under a theme without an action bar when no toolbar was set.
        // Skipping it avoids a NullPointerException.
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }
}
