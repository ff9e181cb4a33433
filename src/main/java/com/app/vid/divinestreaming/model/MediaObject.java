package com.app.vid.divinestreaming.model;

import java.io.Serializable;

/**
 * One video of an album. The natural order is newest first, by date taken.
 */
public class MediaObject implements Serializable, Comparable<MediaObject> {

    /**
     * Serializable so that a whole album list can travel in an intent extra ("allfiledata").
     */
    private final String path;
    private final long dateTaken;

    public MediaObject(String path, long dateTaken) {
        this.path = path;
        this.dateTaken = dateTaken;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(MediaObject other) {
        // The arguments are swapped to sort newest first. With dates 3000 and 1000, the 3000 video
        // compares as smaller and sorts ahead. Long.compare cannot overflow where a subtraction
        // could.
        return Long.compare(other.dateTaken, dateTaken);
    }
}
