/*
 * A JUnit base class that, before each test, writes three minimal MP4 files into a temporary Album
 * folder, sets each file's modification time and registers all three. A test calls start to open
 * the player on one of them through Videos.player, and closePlayer tears the player down
 * afterwards. The other helpers read and write default preferences, find views in the current
 * activity, click with a looper drain and advance the main looper's clock.
 */
package com.app.vid.divinestreaming;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.fragment.MainPlayer_Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** An album of three videos (10 s, 20 s, 30 s), played as the video list starts the player. */
public abstract class PlayerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File a, b, c;
    protected ActivityController<MainPlayer_Activity> controller;

    @Before
    public void createAlbum() throws Exception {
        Videos.registerStore();
        File album = new File(folder.getRoot(), "Album");
        // Durations are 10, 20 and 30 s. Modification times fall from a to c, so a is the newest.
        a = Videos.mp4(album, "a.mp4", 10_000, 3_000_000_000L);
        b = Videos.mp4(album, "b.mp4", 20_000, 2_000_000_000L);
        c = Videos.mp4(album, "c.mp4", 30_000, 1_000_000_000L);
        Videos.add(a, b, c);
    }

    @After
    public void closePlayer() {
        // controller is null when a test never called start, and an activity that is already
        // destroyed must not be destroyed twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        Videos.idle();
    }

    protected MainPlayer_Activity start(int position) {
        controller = Videos.player(position, a, b, c);
        return controller.get();
    }

    /**
     * Only Boolean and Integer values are handled; any other type fails the cast to Integer.
     */
    protected static void setPreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // commit writes synchronously, so the value is in place before start reads it.
        editor.commit();
    }

    protected static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the player fragment through its static getInstance rather than through the activity.
     */
    protected static MainPlayer_Fragment player() {
        return MainPlayer_Fragment.getInstance();
    }

    protected View view(int id) {
        return controller.get().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        Videos.idle();
    }

    /** Plays on for the given time of the looper's clock. */
    protected static void playFor(Duration duration) {
        // Moves the main looper's clock by the duration and runs every task that falls due,
        // including the player's delayed callbacks.
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** The position half of the player's time string, e.g. "00:03". */
    protected static String position() {
        // The time string holds the position and then, after a newline, a second part; only the
        // first is returned.
        return player().getTimeString().split("\n")[0];
    }
}
