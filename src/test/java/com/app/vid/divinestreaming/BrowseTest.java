/*
 * Robolectric tests of browsing: the storage request, the album list, an album's video list, Back,
 * row rebinding after a scroll, leaving while the list is still being read, and starting the
 * player from a row. setUp builds a temporary tree with a Holiday folder of three videos, one of
 * them an empty file, and a Party folder of one, and adds all four to the store through the Videos
 * helper. Each test launches MainActivity, taps rows and reads the texts of laid-out rows by view
 * id.
 */
package com.app.vid.divinestreaming;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.vid.divinestreaming.activity.MainActivity;
import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.model.MediaObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File holiday1, holiday2, broken, party;

    @Before
    public void setUp() throws Exception {
        Videos.registerStore();
        File holiday = new File(folder.getRoot(), "Holiday");
        // The third argument reappears as the row's duration text ("01:05", "1:02:05"); the last
        // one orders rows newest first: Party (4,000,000,000), hills, broken, then beach.
        holiday1 = Videos.mp4(holiday, "beach.mp4", 65_000, 1_000_000_000L);
        holiday2 = Videos.mp4(holiday, "hills.mp4", 3_725_000, 3_000_000_000L);
        // Created empty rather than through mp4, so it has no readable duration and its row shows
        // empty duration text.
        broken = new File(holiday, "broken.mp4");
        broken.createNewFile();
        broken.setLastModified(2_000_000_000L);
        party = Videos.mp4(new File(folder.getRoot(), "Party"), "dance.mp4", 5_000, 4_000_000_000L);
        Videos.add(holiday1, holiday2, broken, party);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void albumsAskForStorageThenListOneRowAnAlbumNewestFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Videos.idle();
        // With no rationale due, the first launch asks at once with request code 0 and shows a
        // toast; the list has no adapter until the grant.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(Videos.list(activity).getAdapter());

        Videos.grantAtPrompt(activity);
        RecyclerView list = Videos.list(activity);
        // Two albums: Party first because its one video is the newest, and Holiday counting all
        // three files, the empty one included.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Party", text(list, 0, R.id.list_gallery_album_tv_albumname));
        assertEquals("1  item", text(list, 0, R.id.list_gallery_album_tv_count));
        assertEquals("Holiday", text(list, 1, R.id.list_gallery_album_tv_albumname));
        assertEquals("3  item", text(list, 1, R.id.list_gallery_album_tv_count));
    }

    @Test
    public void aSecondAskExplainsInASnackbarWhoseOkAsksAgain() {
        // Once a rationale is due, neither a toast nor a request comes at launch; the request
        // waits for the snackbar's OK.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Videos.idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        TextView ok = (TextView) activity.findViewById(R.id.snackbar_action);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void albumRowShowsItsVideosAndBackReturns() throws Exception {
        MainActivity activity = Videos.launchAndGrant();
        // Row 1 is Holiday, as the album test above shows.
        Videos.list(activity).getChildAt(1).findViewById(R.id.relativelayout).performClick();
        RecyclerView videos = Videos.waitForAdapter(activity);

        // Newest first: hills (3,000,000,000), broken (2,000,000,000), beach (1,000,000,000).
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("hills.mp4", text(videos, 0, R.id.filename));
        assertEquals("1:02:05", text(videos, 0, R.id.txtDuration));
        // Only the unit suffix is checked, since the number depends on the file's bytes.
        assertTrue(text(videos, 0, R.id.mediatime).endsWith(" B"));
        assertEquals(dateOf(holiday2), text(videos, 0, R.id.datetime));
        assertEquals("broken.mp4", text(videos, 1, R.id.filename));
        assertEquals("", text(videos, 1, R.id.txtDuration));
        assertEquals("beach.mp4", text(videos, 2, R.id.filename));
        assertEquals("01:05", text(videos, 2, R.id.txtDuration));

        // Back pops the video list off the back stack, and the albums show again.
        activity.onBackPressed();
        Videos.idle();
        assertEquals("Holiday", text(Videos.list(activity), 1, R.id.list_gallery_album_tv_albumname));
    }

    @Test
    public void rowsBoundAfterAScrollShowTheirOwnVideos() throws Exception {
        // Names holds the expected adapter order: the three Holiday videos, then clip0 to clip5,
        // whose times (900,000,000 minus 1000 per clip) are all older than beach and fall as i
        // grows.
        List<String> names = new ArrayList<>(Arrays.asList("hills.mp4", "broken.mp4", "beach.mp4"));
        for (int i = 0; i < 6; i++) {
            names.add("clip" + i + ".mp4");
            Videos.add(Videos.mp4(holiday1.getParentFile(), names.get(i + 3), 1_000, 900_000_000L - i * 1000));
        }
        MainActivity activity = Videos.launchAndGrant();
        Videos.list(activity).getChildAt(1).findViewById(R.id.relativelayout).performClick();
        RecyclerView videos = Videos.waitForAdapter(activity);
        // A 200 px tall list lays out only a few rows, so scrolling recycles views and rebinds
        // them to new positions.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 200);
        videos.scrollBy(0, 500);
        // A first visible position above 2 proves the scroll moved past the original rows.
        assertTrue(videos.getChildAdapterPosition(videos.getChildAt(0)) > 2);
        for (int row = 0; row < videos.getChildCount(); row++) {
            assertEquals(names.get(videos.getChildAdapterPosition(videos.getChildAt(row))), text(videos, row, R.id.filename));
        }
    }

    /** Holds the video list's worker thread at its first log line until the user has gone back. */
    @Test
    public void goingBackBeforeTheVideosAreReadKeepsTheAppRunning() throws Exception {
        CountDownLatch reached = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        PrintStream before = ShadowLog.stream;
        // The stream sees every log line; on the worker's "cursorData.size" line it records the
        // thread, routes its uncaught exceptions into crash and parks it until left opens.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("cursorData.size")) {
                    worker.set(Thread.currentThread());
                    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
                    reached.countDown();
                    try {
                        left.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        try {
            MainActivity activity = Videos.launchAndGrant();
            Videos.list(activity).getChildAt(1).findViewById(R.id.relativelayout).performClick();
            Videos.idle();
            // Bounded waits make a hang fail the test instead of stalling it.
            assertTrue(reached.await(5, TimeUnit.SECONDS));
            activity.onBackPressed();
            Videos.idle();
            // Released only after Back has run, so the worker finishes with its fragment already
            // gone; the join lets any crash be recorded before the check.
            left.countDown();
            worker.get().join(5000);
            assertNull(crash.get());
            assertEquals("Holiday", text(Videos.list(activity), 1, R.id.list_gallery_album_tv_albumname));
        } finally {
            // Restored so that later tests log as usual.
            ShadowLog.stream = before;
        }
    }

    /**
     * Formats with the app's own helper, so the expected date follows the same time zone.
     */
    private static String dateOf(File file) {
        return com.app.vid.divinestreaming.util.Utils.getDateTime(file.getPath());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoRowStartsThePlayerOnThatFileWithTheAlbumAsPlaylist() throws Exception {
        MainActivity activity = Videos.launchAndGrant();
        Videos.list(activity).getChildAt(1).findViewById(R.id.relativelayout).performClick();
        RecyclerView videos = Videos.waitForAdapter(activity);
        // Row 2 of the Holiday list is beach.mp4, so the intent carries position 2, its path and
        // the whole three-video album.
        videos.getChildAt(2).findViewById(R.id.mainlayout).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPlayer_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals(holiday1.getPath(), intent.getStringExtra("key_file_path"));
        List<MediaObject> album = (List<MediaObject>) intent.getSerializableExtra("allfiledata");
        assertEquals(3, album.size());

        ActivityController<MainPlayer_Activity> player = Robolectric.buildActivity(MainPlayer_Activity.class, intent).setup();
        Videos.idle();
        // The player shows beach.mp4 and is already playing.
        assertEquals("beach.mp4", ((TextView) player.get().findViewById(R.id.title)).getText().toString());
        assertTrue(com.app.vid.divinestreaming.fragment.MainPlayer_Fragment.getInstance().isPlaying());
        // Closed, so that the next test's player is a fresh one.
        player.pause().stop().destroy();
    }
}
