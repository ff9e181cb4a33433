/*
 * A manual entry point rather than a check: it walks the directory named by the "videos" system
 * property depth-first, using a stack, and adds every file it finds. It then launches the app,
 * grants storage permission at the prompt and prints each album row's name and count.
 */
package com.app.vid.divinestreaming;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.vid.divinestreaming.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/** The start: mvn -q test -Dtest=StartApp -Dvideos=DIR (kept out of the plain test run). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        Videos.registerStore();
        Deque<File> folders = new ArrayDeque<>();
        folders.push(new File(System.getProperty("videos")));
        while (!folders.isEmpty()) {
            File[] files = folders.pop().listFiles();
            // listFiles returns null for a folder it cannot list, and such a folder is treated as
            // empty.
            for (File file : files == null ? new File[0] : files) {
                if (file.isDirectory()) {
                    folders.push(file);
                } else {
                    Videos.add(file);
                }
            }
        }
        // Permission is granted only after launch, through the app's own result callback, so the
        // album list loads as it would for a user.
        MainActivity activity = Videos.launchAndGrant();
        RecyclerView albums = Videos.list(activity);
        // Only rows laid out within the 1080×1920 area that Videos.list sets up are children, so
        // rows further down are not printed.
        for (int i = 0; i < albums.getChildCount(); i++) {
            System.out.println(((TextView) albums.getChildAt(i).findViewById(R.id.list_gallery_album_tv_albumname)).getText()
                    + "  " + ((TextView) albums.getChildAt(i).findViewById(R.id.list_gallery_album_tv_count)).getText());
        }
    }
}
