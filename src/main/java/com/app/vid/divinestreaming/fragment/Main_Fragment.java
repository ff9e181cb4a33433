/*
 * Shows the device's video albums in a vertical list once storage permission is held.
 * onViewCreated checks the permission: if granted, getVideoList queries MediaStore for one row per
 * bucket, builds a GalleryPhotoAlbum for each named bucket with a per-album count from a second
 * query, then setData attaches a Video_Album_Adapter. If not granted, only a permission request is
 * made, either straight away or from a snackbar action. The album list is created fresh in
 * onCreateView, so each new view starts empty before rows are appended.
 */
package com.app.vid.divinestreaming.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.activity.MainActivity;
import com.app.vid.divinestreaming.adapter.Video_Album_Adapter;
import com.app.vid.divinestreaming.model.GalleryPhotoAlbum;

import java.util.ArrayList;

public class Main_Fragment extends Fragment {


    /**
     * Request code for the storage request; because requests go through the activity, the result
     * comes back to the activity's onRequestPermissionsResult with this code.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 0;

    LinearLayout mainlayout;

    Video_Album_Adapter video_album_adapter;
    private RecyclerView lvPhotoAlbum;
    Context context;
    private ArrayList<GalleryPhotoAlbum> arrayListAlbums;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view= LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_main,container, false);

        lvPhotoAlbum = (RecyclerView) view.findViewById(R.id.fragment_create_gallery_listview);
        context=getContext();
        mainlayout=(LinearLayout)view.findViewById(R.id.mainlayout);

        lvPhotoAlbum.setLayoutManager(new LinearLayoutManager(getContext()));
        arrayListAlbums = new ArrayList<GalleryPhotoAlbum>();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads albums right away if permission is already held; otherwise only a request is made
        // and nothing loads here. The view is in its parent by now, which the snackbar needs.
        showstorage();
    }
    /////Permission

    private void showstorage() {
        // Check if the storage permission has been granted
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available, load the video albums
            getVideoList();
        } else {
            // Permission is missing and must be requested.
            requestStoragePermission();
        }
    }

    /**
     * Requests the storage permission.
     * If the permission has been denied previously, a SnackBar will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    private void requestStoragePermission() {
        // Both branches cast context to MainActivity, so this fragment must be hosted by that
        // activity or the cast throws ClassCastException.
        if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity)context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Snackbar.make(mainlayout, R.string.storage_access_required, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Request the storage permission again.
                            ActivityCompat.requestPermissions((MainActivity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_STORAGE);
                        }
                    })
                    .show();

        } else {

            // Storage permission has not been granted yet. Request it directly.

            Log.e("TAGDATA","ondata is called");

            // The toast is shown before every direct request, including the first one when nothing
            // has been denied yet.
            Toast.makeText(context, R.string.storage_unavailable, Toast.LENGTH_LONG).show();

            ActivityCompat.requestPermissions ((MainActivity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        }
    }



    private void getVideoList()
    {
        String[] projection = {MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA
        };
        // The sort order puts the album with the newest video first, since groups are ordered by
        // their latest DATE_TAKEN.
        Uri media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Selection trick: groups the rows by bucket, one row per album
        Cursor cur = context.getContentResolver().query(media,  projection , "1) GROUP BY 1,(2", null, "MAX(" + MediaStore.Video.Media.DATE_TAKEN + ") DESC");
        Log.v("ListingImages", " query count=" + cur.getCount());

        // moveToFirst is false for an empty result, so no albums are added and setData leaves the
        // list without an adapter.
        if (cur.moveToFirst()) {
            String bucket;
            String date;
            String data;
            long bucketId;
            int bucketColumn = cur.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            int dateColumn = cur.getColumnIndex(
                    MediaStore.Video.Media.DATE_TAKEN);

            // Images.Media.DATA names the same _data column as the video constant, so this index
            // finds the file path in this video query.
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

            int bucketIdColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            do {
                // Get the field values
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                data = cur.getString(dataColumn);
                bucketId = cur.getInt(bucketIdColumn);

                // Rows with a null or empty bucket name are skipped, so they never appear as
                // albums.
                if (bucket != null && bucket.length() > 0) {
                    GalleryPhotoAlbum galleryPhotoAlbum = new GalleryPhotoAlbum();
                    galleryPhotoAlbum.setBucketId(bucketId);
                    galleryPhotoAlbum.setBucketName(bucket);
                    galleryPhotoAlbum.setDateTaken(date);
                    Log.e("MAIN","data is the....."+data);
                    galleryPhotoAlbum.setData(data);
                    // Each album costs one more query, counting videos whose bucket_display_name
                    // equals this name.
                    galleryPhotoAlbum.setTotalCount(videoCountByAlbum(bucket));
                    arrayListAlbums.add(galleryPhotoAlbum);

                    Log.v("ListingImages", " bucket=" + bucket
                            + "  date_taken=" + date + "  _data=" + data + " bucket_id=" + bucketId);

                }


            } while (cur.moveToNext());
        }
        // The cursor is closed before setData, once every row has been copied into
        // GalleryPhotoAlbum objects.
        cur.close();
        setData();
    }

    private  void setData(){
        // With no albums no adapter is attached and the list stays empty.
        if (arrayListAlbums.size()>0){
            video_album_adapter=new Video_Album_Adapter(arrayListAlbums, context);
            lvPhotoAlbum.setAdapter(video_album_adapter);
        }


    }

    /**
     * Returns how many videos have the given display name as their bucket, or 0 when none match or
     * the query fails, since any exception, including one from a null cursor, is caught and
     * logged.
     */
    private int videoCountByAlbum(String folderPath) {


        Cursor cursor;

        try {
            String selection = "bucket_display_name = ?";
            // A null projection fetches all columns though only the row count is used.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    selection, new String[]{folderPath}, MediaStore.Video.Media.DATE_TAKEN  + " DESC");

            int count = cursor.getCount();
            cursor.close();

            if (count > 0) {

                return count;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return 0;
    }


}
