/*
 * Shows the album list in the content area on first start and again after a storage grant, and on
 * a click with view id 0 swaps in the video list for the given key, passed as "allfiledata".
 */
package com.app.vid.divinestreaming.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.app.vid.divinestreaming.custom_interface.ClickInterface;
import com.app.vid.divinestreaming.fragment.Main_Fragment;
import com.app.vid.divinestreaming.fragment.Main_VideoList_Fragment;

/**
 * Launcher: shows the albums, and an album's videos when a row is tapped.
 */
public class MainActivity extends AppCompatActivity implements ClickInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the shown fragment itself, so adding one
        // here too would stack a second album list.
        if (savedInstanceState == null) {
            showAlbums();
        }
    }

    private void showAlbums() {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Main_Fragment()).commit();
    }

    @Override
    public void click(int viewId, String key) {
        if (viewId == 0) {
            Fragment fragment = new Main_VideoList_Fragment();
            Bundle args = new Bundle();
            args.putString("allfiledata", key);
            fragment.setArguments(args);
            // Kept on the back stack so Back pops to the album list.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Main_Fragment asks for storage through this activity; once granted, the albums load anew.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled; only the first permission is
        // checked, and the request code is ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAlbums();
        }
    }
}
