package com.app.vid.divinestreaming;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.app.vid.divinestreaming.activity.MainActivity;
import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.MyUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import host.DeviceDecoders;
import host.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test videos on disk, registered with the stand-ins as the start registers them. */
public final class Videos {

    public static void registerStore() {
        MediaStoreProvider.register();
    }

    /** An MP4 header holding only what a decoder reads for the duration: ftyp and moov/mvhd. */
    public static File mp4(File dir, String name, int durationMillis, long modified) throws IOException {
        // mkdirs() is harmless when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // ftyp box size 16: four 4-byte fields for size, type, major brand and minor version.
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            // moov size is its own 8-byte header plus the 108-byte mvhd box.
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            // mvhd is 108 bytes: an 8-byte header, version/flags, creation, modification,
            // timescale and duration at 4 bytes each, then 80 bytes of the remaining fields.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            // A timescale of 1000 makes the duration field count milliseconds.
            out.writeInt(1000);
            out.writeInt(durationMillis);
            out.write(new byte[80]);
        }
        // The modified time becomes the MediaObject date and drives newest-first order.
        file.setLastModified(modified);
        return file;
    }

    /** Registers the file with the decoders and adds it through the app's own insert. */
    public static void add(File... files) {
        Application app = RuntimeEnvironment.getApplication();
        for (File file : files) {
            // Each file is made known to the decoders as well as inserted into the store.
            DeviceDecoders.register(file);
            MyUtil.insertThumbnail(app, file);
        }
    }

    /** Launches the app, then grants storage at its prompt as a user would. */
    public static MainActivity launchAndGrant() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        grantAtPrompt(activity);
        return activity;
    }

    /** The user allows storage at the app's permission prompt. */
    public static void grantAtPrompt(MainActivity activity) {
        // The permission is granted before the callback so that checks made inside it see it as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    public static RecyclerView list(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = findRecycler(fragment.getView());
        list.measure(0, 0);
        // Laid out so the RecyclerView creates its child rows.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The fragment's root may be the list itself or may contain it.
        return (RecyclerView) view.findViewById(R.id.fragment_create_gallery_listview);
    }

    /** Waits for the video list's worker thread to hand its rows to the UI thread. */
    public static RecyclerView waitForAdapter(MainActivity activity) throws InterruptedException {
        // Up to 100 tries with a 20 ms sleep between them, about 2 s, before failing.
        for (int i = 0; i < 100; i++) {
            idle();
            RecyclerView list = list(activity);
            if (list.getAdapter() != null) {
                return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the video list never got its rows");
    }

    /** Starts the player as the video list does, on files[position] with files as the album. */
    public static ActivityController<MainPlayer_Activity> player(int position, File... files) {
        List<MediaObject> album = new ArrayList<>();
        for (File file : files) {
            // lastModified supplies the date the player's album uses.
            album.add(new MediaObject(file.getPath(), file.lastModified()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPlayer_Activity.class);
        intent.putExtra("position", position);
        intent.putExtra("allfiledata", (Serializable) album);
        // position must index into files, or this throws.
        intent.putExtra("key_file_path", files[position].getPath());
        ActivityController<MainPlayer_Activity> controller = Robolectric.buildActivity(MainPlayer_Activity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
