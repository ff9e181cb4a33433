package com.app.vid.divinestreaming.model;

/**
 * One video album: a media-store bucket with the data path of one of its videos and its count.
 */
public class GalleryPhotoAlbum {

    private long bucketId;
    private String bucketName;
    private String dateTaken;
    /**
     * The file path of one video in the bucket.
     */
    private String data;
    /**
     * Number of videos in the bucket, unreadable files included. The album row shows it as, for
     * example, "3  item".
     */
    private int totalCount;

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
