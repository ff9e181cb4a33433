/*
 * Fills each video row from a sorted MediaObject list: thumbnail via Glide, file name, size, date
 * and, only while the first-time flag is on, the duration read through one shared
 * MediaMetadataRetriever. setData must be called before the list is attached, because getItemCount
 * and onBindViewHolder read cursorData directly. The host turns the flag off with setFirstTime,
 * after which newly bound rows hide the duration. Each tap hands the whole list, the row position
 * and its path to the player activity.
 */
package com.app.vid.divinestreaming.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.model.GalleryPhotoAlbum;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.Utils;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the videos of one album from the MediaObject list passed to setData; tapping a row opens
 * MainPlayer_Activity.
 */
public class Video_Album_Listing_Adapter extends RecyclerView.Adapter<Video_Album_Listing_Adapter.Video_RecyclerView> {

    ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<>();
    Context context;
    /**
     * One retriever is reused by every duration lookup, so all rows share it rather than opening
     * one each.
     */
    MediaMetadataRetriever retriever =new MediaMetadataRetriever();
    private boolean isFirstTime;

    private List<MediaObject> cursorData;


    public Video_Album_Listing_Adapter(Context context) {
        this.context = context;
        this.isFirstTime=true;

    }



    @NonNull
    @Override
    public Video_RecyclerView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery,parent,false );
        return new Video_RecyclerView(view);
    }


    /**
     * Sorts the caller's list in place before keeping a reference to it, so the caller sees the
     * new order too; MediaObject's natural ordering decides it, and a null list is stored without
     * sorting.
     */
    public void setData(List<MediaObject> data) {
        if (data!=null)
            Collections.sort(data);
        cursorData = data;
    }

    public void setFirstTime(boolean firstTime) {
        this.isFirstTime = firstTime;
    }

    @Override
    public void onBindViewHolder(@NonNull Video_RecyclerView holder, int position) {


        // Every bind fills the whole row. The duration is read only while isFirstTime is true;
        // after that, binds hide it.
        Log.e("CHECKDATA", "cursor data vidolist path...." + cursorData.get(position).getPath());

        // Rows with an empty path stay in the item count but are collapsed with GONE, so they take
        // no space.
        if (!cursorData.get(position).getPath().equalsIgnoreCase("")) {
            holder.mainlayout.setVisibility(View.VISIBLE);
            if (isFirstTime) {
                holder.txtDuration.setVisibility(View.VISIBLE);
                holder.txtDuration.setText(Utils.getDurationMark(cursorData.get(position).getPath(), retriever));
                Log.e("CHECKDATA", "duration is...." + Utils.getDurationMark(cursorData.get(position).getPath(), retriever));
            } else {
                // INVISIBLE, not GONE, keeps the duration's space so rows line up whether or not
                // it is shown.
                holder.txtDuration.setVisibility(View.INVISIBLE);
            }

            holder.mediatime.setText(Utils.getFileSize(cursorData.get(position).getPath()));
            Glide.with(context).load(cursorData.get(position).getPath()).into(holder.imgThumbnail);

            // The name is the text after the last slash, e.g. /sdcard/Movies/clip.mp4 gives
            // clip.mp4; a path with no slash gives lastIndexOf -1, so substring(0) keeps the whole
            // path.
            holder.filename.setText(cursorData.get(position).getPath().substring(cursorData.get(position).getPath().lastIndexOf("/") + 1));
            holder.datetime.setText(Utils.getDateTime(cursorData.get(position).getPath()));

            Log.e("CHECKDATA", "ondata is path of the date....." + cursorData.get(position).getPath());


        } else {
            holder.mainlayout.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        Log.e("CHECKDATA","ondata getItemCount is...."+cursorData.size());
        return cursorData.size();
    }

    ////Viewholder
    public class Video_RecyclerView extends RecyclerView.ViewHolder {
        TextView txtDuration,mediatime,datetime;
        TextView filename;
        LinearLayout mainlayout;
        ImageView imgThumbnail;

        public Video_RecyclerView(@NonNull final View itemView) {
            super(itemView);

            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            mainlayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            filename = (TextView) itemView.findViewById(R.id.filename);
            mediatime = (TextView) itemView.findViewById(R.id.mediatime);
            datetime = (TextView) itemView.findViewById(R.id.datetime);


            mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent i = new Intent(context, MainPlayer_Activity.class);
                    // The position and the full list go to the player together, so it can index
                    // into the same sorted order this adapter shows; the list cast to Serializable
                    // needs a serializable List implementation such as ArrayList.
                    i.putExtra("position", getAdapterPosition());
                    i.putExtra("allfiledata",(Serializable) cursorData);
                    i.putExtra("key_file_path", cursorData.get(getAdapterPosition()).getPath());
                    context.startActivity(i);
                }
            });
        }
    }



}
