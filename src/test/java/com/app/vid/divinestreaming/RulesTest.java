/*
 * Robolectric tests that pin down the app's utility rules one by one. They cover file-type codes
 * by extension, size and name formatting, drawable tinting, media-store inserts, the video view's
 * aspect fit, duration text, MediaObject ordering and list-dialog row reuse. Most tests call a
 * static helper directly. The insert and duration tests first register files or the media store
 * through the test helpers so that the app's queries find them.
 */
package com.app.vid.divinestreaming;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.vid.divinestreaming.adapter.ListDialogAdapter;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.ColorDataManager;
import com.app.vid.divinestreaming.util.MyUtil;
import com.app.vid.divinestreaming.util.MyVideoView;
import com.app.vid.divinestreaming.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.DeviceDecoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileTypeFollowsTheExtension() {
        // The extension is matched without regard to case (".MP4" gives 2). An unknown extension
        // or none gives 0, and a directory gives 1.
        assertEquals(2, MyUtil.getFileType("/videos/Clip.MP4"));
        assertEquals(3, MyUtil.getFileType("song.mp3"));
        assertEquals(4, MyUtil.getFileType("photo.jpeg"));
        assertEquals(0, MyUtil.getFileType("notes.txt"));
        assertEquals(0, MyUtil.getFileType("README"));
        assertEquals(1, MyUtil.getFileType(folder.getRoot()));
    }

    @Test
    public void sizesStepUpPastAThousandAndNamesFollowTheirRules() {
        // 1000 bytes stays in bytes. 1,500,000 / 1,048,576 ≈ 1.43, printed as "1.4 MB", so units
        // step by 1024.
        assertEquals("1000.0 B", MyUtil.getFileSize(1000));
        assertEquals("1.4 MB", MyUtil.getFileSize(1_500_000));
        // The extension is taken after the last dot and lowercased; a name without a dot gives
        // null.
        assertEquals("mkv", MyUtil.getExtension("a.b.MKV"));
        assertNull(MyUtil.getExtension("README"));
        // Only the last "b" is replaced.
        assertEquals("a.b.c", MyUtil.replaceLast("a.b.b", "b", "c"));
        assertTrue(MyUtil.isBadFileName("what?.mp4"));
        assertFalse(MyUtil.isBadFileName("clip.mp4"));
    }

    @Test
    public void coloredDrawablesAreTinted() {
        // A colour value of 0 yields the fixed #636161 filter, while the by-id variant resolves a
        // colour resource; both use SRC_IN.
        Drawable grey = MyUtil.getColoredDrawable(RuntimeEnvironment.getApplication(), R.drawable.ic_player_play, 0);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN), grey.getColorFilter());
        Drawable red = MyUtil.getColoredDrawableById(RuntimeEnvironment.getApplication(), R.drawable.ic_player_play, android.R.color.holo_red_dark);
        assertEquals(new PorterDuffColorFilter(RuntimeEnvironment.getApplication().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_IN), red.getColorFilter());
    }

    @Test
    public void insertPutsVideosAndImagesInTheirOwnTables() throws Exception {
        // Registers the media store so that inserts and queries on its URIs have a provider to
        // reach.
        Videos.registerStore();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A .jpg lands in the images table. A .txt lands in neither, so videos stays at 0 too.
        MyUtil.insertThumbnail(RuntimeEnvironment.getApplication(), folder.newFile("photo.jpg"));
        MyUtil.insertThumbnail(RuntimeEnvironment.getApplication(), folder.newFile("notes.txt"));
        try (Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
             Cursor videos = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, images.getCount());
            assertEquals(0, videos.getCount());
        }
    }

    @Test
    public void videoViewKeepsTheVideosAspectRatio() {
        // 1920×1080 in a 1000×1000 exact spec keeps width 1000, and height 1000×1080/1920 = 562.5
        // truncates to 562. The portrait size gives the same 562 as the width.
        MyVideoView view = new MyVideoView(RuntimeEnvironment.getApplication());
        view.setVideoSize(1920, 1080);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(1000, view.getMeasuredWidth());
        assertEquals(562, view.getMeasuredHeight());
        view.setVideoSize(1080, 1920);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(562, view.getMeasuredWidth());
    }

    @Test
    public void durationTextTakesHoursFromTheHourOn() throws Exception {
        // 3,599,999 ms is one millisecond short of an hour, and the leftover milliseconds are
        // dropped, giving "59:59". Exactly 3,600,000 ms switches to the h:mm:ss form.
        File justUnder = Videos.mp4(folder.getRoot(), "under.mp4", 3_599_999, 0);
        File hour = Videos.mp4(folder.getRoot(), "hour.mp4", 3_600_000, 0);
        // Registering each file lets the retriever report the duration written into its header.
        DeviceDecoders.register(justUnder);
        DeviceDecoders.register(hour);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        assertEquals("59:59", Utils.getDurationMark(justUnder.getPath(), retriever));
        assertEquals("1:00:00", Utils.getDurationMark(hour.getPath(), retriever));
    }

    @Test
    public void mediaObjectsSortNewestFirst() {
        // The second argument orders the sort in descending order: 9, 5, 1.
        MediaObject old = new MediaObject("/old.mp4", 1);
        MediaObject middle = new MediaObject("/middle.mp4", 5);
        MediaObject latest = new MediaObject("/new.mp4", 9);
        List<MediaObject> list = new ArrayList<>(Arrays.asList(old, latest, middle));
        Collections.sort(list);
        assertEquals(Arrays.asList(latest, middle, old), list);
    }

    @Test
    public void listDialogRowsShowTheirEntryAndReuseRecycledRows() {
        ListDialogAdapter adapter = new ListDialogAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Off", "15 minutes"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a new row whose entry text takes the colour
        // stored at index 5.
        View row = adapter.getView(0, null, parent);
        TextView entry = (TextView) row.findViewById(R.id.entry);
        assertEquals("Off", entry.getText().toString());
        assertEquals(Color.parseColor(ColorDataManager.getColorData(RuntimeEnvironment.getApplication(), 5)), entry.getCurrentTextColor());
        // Passing the row back in as convertView returns the same object with its text rebound to
        // entry 1.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("15 minutes", entry.getText().toString());
    }
}
