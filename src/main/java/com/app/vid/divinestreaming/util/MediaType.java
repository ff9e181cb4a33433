package com.app.vid.divinestreaming.util;

/**
 * Kinds of media the lists read from the media store.
 */
public enum MediaType {
    /**
     * extractMediaList reads the same columns whatever type it is given.
     */
    VIDEO
}
