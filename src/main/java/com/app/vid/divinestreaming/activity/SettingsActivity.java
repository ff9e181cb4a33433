package com.app.vid.divinestreaming.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.app.vid.divinestreaming.R;

/**
 * The player's settings, stored in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each preference in R.xml.settings saves under its own key in the default shared
        // preferences.
        addPreferencesFromResource(R.xml.settings);
    }
}
