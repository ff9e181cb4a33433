package com.app.vid.divinestreaming.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.vid.divinestreaming.fragment.MainPlayer_Fragment;

/**
 * The player screen: the player fragment with the extras the video list puts in ("position",
 * "allfiledata", "key_file_path") as its arguments.
 */
public class MainPlayer_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first create; a recreated activity keeps its restored fragment and arguments.
        if (savedInstanceState == null) {
            // This is the same getInstance() the media-button receiver uses to reach the player.
            MainPlayer_Fragment fragment = MainPlayer_Fragment.getInstance();
            // The intent's extras are passed on as they are.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
