/*
 * Binds one row per video album: name, item count and a thumbnail loaded by Glide from the album's
 * data path. The list is held by reference from the caller. A tap on a row reports the album's
 * bucket name to the hosting MainActivity through ClickInterface, with view id 0.
 */
package com.app.vid.divinestreaming.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.activity.MainActivity;
import com.app.vid.divinestreaming.custom_interface.ClickInterface;
import com.app.vid.divinestreaming.model.GalleryPhotoAlbum;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Video_Album_Adapter extends RecyclerView.Adapter<Video_Album_Adapter.Video_RecyclerView> {


    ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<>();
    Context context;
    ClickInterface clickInterface;

    public Video_Album_Adapter(ArrayList<GalleryPhotoAlbum> arrayListAlbums, Context context) {
        this.arrayListAlbums = arrayListAlbums;
        this.context = context;
        // The context must be a MainActivity instance; any other context makes this cast throw
        // ClassCastException when the adapter is built.
        this.clickInterface= ((MainActivity)context);

    }


    @NonNull
    @Override
    public Video_RecyclerView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery_album,parent,false );
        return new Video_RecyclerView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Video_RecyclerView holder, int position) {
        holder.list_gallery_album_tv_albumname.setText(arrayListAlbums.get(position).getBucketName());
        // Shows the count followed by two spaces and a fixed singular word, so a total of 3 reads
        // "3  item".
        holder.list_gallery_album_tv_count.setText(arrayListAlbums.get(position).getTotalCount() + "  item");
        // Glide is bound to the adapter's context, and the thumbnail is whatever file path getData
        // returns for that album.
        Glide.with(context).load(arrayListAlbums.get(position).getData()).into(holder.imageview);

    }

    @Override
    public int getItemCount() {
        return arrayListAlbums.size();
    }

    ////Viewholder
    public class Video_RecyclerView extends RecyclerView.ViewHolder{

        ImageView imageview;
        TextView list_gallery_album_tv_albumname,list_gallery_album_tv_count;
        LinearLayout relativelayout;

        public Video_RecyclerView(@NonNull final View itemView) {
            super(itemView);

            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            list_gallery_album_tv_albumname = (TextView) itemView.findViewById(R.id.list_gallery_album_tv_albumname);
            list_gallery_album_tv_count = (TextView) itemView.findViewById(R.id.list_gallery_album_tv_count);
            relativelayout=(LinearLayout)itemView.findViewById(R.id.relativelayout);

            relativelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the name matches the row's
                    // current place in the list, not where it was when bound.
                    clickInterface.click(0,arrayListAlbums.get(getAdapterPosition()).getBucketName());
                }
            });

        }
    }
}
