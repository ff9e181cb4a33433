package com.app.vid.divinestreaming;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.vid.divinestreaming.adapter.ListDialogAdapter;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.ColorDataManager;
import com.app.vid.divinestreaming.util.MyUtil;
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
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileTypeFollowsTheExtension() {
        assertEquals(2, MyUtil.getFileType("/videos/Clip.MP4"));
        assertEquals(3, MyUtil.getFileType("song.mp3"));
        assertEquals(4, MyUtil.getFileType("photo.jpeg"));
        assertEquals(0, MyUtil.getFileType("notes.txt"));
        assertEquals(0, MyUtil.getFileType("README"));
        assertEquals(1, MyUtil.getFileType(folder.getRoot()));
    }

    @Test
    public void durationTextTakesHoursFromTheHourOn() throws Exception {
        File justUnder = Videos.mp4(folder.getRoot(), "under.mp4", 3_599_999, 0);
        File hour = Videos.mp4(folder.getRoot(), "hour.mp4", 3_600_000, 0);
        DeviceDecoders.register(justUnder);
        DeviceDecoders.register(hour);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        assertEquals("59:59", Utils.getDurationMark(justUnder.getPath(), retriever));
        assertEquals("1:00:00", Utils.getDurationMark(hour.getPath(), retriever));
    }

    @Test
    public void mediaObjectsSortNewestFirst() {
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
        View row = adapter.getView(0, null, parent);
        TextView entry = (TextView) row.findViewById(R.id.entry);
        assertEquals("Off", entry.getText().toString());
        assertEquals(Color.parseColor(ColorDataManager.getColorData(RuntimeEnvironment.getApplication(), 5)), entry.getCurrentTextColor());
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("15 minutes", entry.getText().toString());
    }
}
