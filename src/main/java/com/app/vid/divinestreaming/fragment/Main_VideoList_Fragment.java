/*
 * Lists the videos of one album, named by the "allfiledata" string argument. onCreateView queries
 * MediaStore for that album's videos, newest first, copies them into MediaObject rows and closes
 * the cursor, then starts a thread running showVideosRunnable. That runnable builds the adapter
 * and posts back to the UI thread to hand it the list, add a scroll listener and attach it.
 */
package com.app.vid.divinestreaming.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.adapter.Video_Album_Listing_Adapter;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.MediaType;
import com.app.vid.divinestreaming.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class Main_VideoList_Fragment extends Fragment {
    String listname;
    Context context;
    private Cursor mVideoCursor = null;
    RecyclerView videlisting;
    private List<MediaObject> cursorData;
    private Video_Album_Listing_Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_video_list, container, false);
         // getArguments must be non-null here; a fragment created without an arguments bundle
         // throws at this line.
         listname = getArguments().getString("allfiledata");
        context = getContext();
        videlisting = (RecyclerView) view.findViewById(R.id.videlisting);
        videlisting.setLayoutManager(new LinearLayoutManager(getContext()));
        initVideoImages(listname);
        return view;
    }

    Runnable showVideosRunnable = new Runnable() {
        @Override
        public void run() {

            // cursorData is set only when the query found rows, and this runnable is started only
            // then, so it is never null here; the isEmpty check still guards a list that
            // extraction left empty.
            if (!cursorData.isEmpty()) {
                Log.v("cursorData.size", String.valueOf(cursorData.size()));
                mAdapter = new Video_Album_Listing_Adapter(context);
                // getActivity returns null if the fragment is detached before this runs; the list is
                // gone then, and nothing is shown.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // setData runs before setAdapter because the adapter's getItemCount reads
                        // cursorData without a null check; it also sorts this fragment's list in
                        // place.
                        mAdapter.setData(cursorData);
                        videlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                // With this vertical layout manager dx is always 0, including the
                                // (0,0) call RecyclerView makes after a layout, so the first
                                // callback turns duration reading off and later binds hide it.
                                if (dx == 0) {
                                    mAdapter.setFirstTime(false);
                                }
                                else {

                                    try {
                                        cancelAll();
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            public void cancelAll() throws Exception {
                            }
                        });
                        videlisting.setAdapter(mAdapter);
                    }
                });

            }
        }
    };


    private void initVideoImages(String albumName)
    {
        try {
            String selection = "bucket_display_name = ?";
            mVideoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    selection, new String[]{albumName}, MediaStore.Video.Media.DATE_TAKEN  + " DESC");

            // An empty result starts no thread and leaves cursorData null, so the list gets no
            // adapter.
            if (mVideoCursor.getCount() > 0) {
                cursorData = new ArrayList<>();
                cursorData.addAll(Utils.extractMediaList(mVideoCursor, MediaType.VIDEO));
                new Thread(showVideosRunnable).start();
            }
            // The cursor can be closed before the thread runs because the rows were already copied
            // into cursorData above.
            mVideoCursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }






}
