/*
 * Static helpers that turn media-store cursor rows into MediaObject lists and give a video's
 * duration text, size text and modified date from its path.
 */
package com.app.vid.divinestreaming.util;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.app.vid.divinestreaming.model.MediaObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads media-store rows and describes video files for the lists.
 */
public class Utils {

    public static List<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType) {
        List<MediaObject> list = new ArrayList<>();
        int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
        // Rewinds before the loop so every row is read even if the cursor was already moved; an
        // empty cursor gives an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new MediaObject(cursor.getString(dataColumn), cursor.getLong(dateColumn)));
        }
        return list;
    }

    /**
     * The duration as mm:ss, or h:mm:ss from an hour on; empty when the file can't be read.
     */
    public static String getDurationMark(String path, MediaMetadataRetriever retriever) {
        String duration;
        try {
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return "";
        }
        if (duration == null) {
            return "";
        }
        // E.g. 3,725,000 ms is 3725 s: hour 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, giving
        // "1:02:05"; 65,000 ms gives hour 0 and "01:05".
        long second = Long.parseLong(duration) / 1000;
        long hour = second / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hour, second / 60 % 60, second % 60);
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    public static String getFileSize(String path) {
        return MyUtil.getFileSize(new File(path).length());
    }

    public static String getDateTime(String path) {
        // A missing file has lastModified 0, so it shows the epoch in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(new File(path).lastModified()));
    }
}
