/*
 * Lists videos in a RecyclerView, one row per VideoItemVo showing its title and a thumbnail loaded
 * through ImageLoader. onCreateViewHolder inflates item_video and copies in the current click
 * callback, so setOnItemClickListener must be called before rows are created. onBindViewHolder
 * passes the item at that position to VideoViewHolder.bind, and a tap anywhere on a row reports
 * its adapter position to the callback.
 */
package com.zenrilin.meiye.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.model.video.VideoItemVo;
import com.zenrilin.meiye.utils.ImageLoader;

import java.util.List;

 public class VideoAdapter extends RecyclerView.Adapter {

     private List<VideoItemVo> videos;
     private IndexCallback itemClickListener;

     public VideoAdapter(List<VideoItemVo> videos) {
         this.videos = videos;
     }

     public void setOnItemClickListener(IndexCallback itemClickListener) {
         this.itemClickListener = itemClickListener;
     }

     @Override
     public int getItemCount() {
         // A null list is allowed and shows zero rows.
         return videos == null ? 0 : videos.size();
     }

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return inflateViewHolder(parent, viewType);
     }

     @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The cast holds because only VideoViewHolder instances are created.
         bindViewHolder((VideoViewHolder) holder, position);
     }

     public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
         VideoViewHolder viewHolder = new VideoViewHolder(view);
         viewHolder.itemClickListener = itemClickListener;
         return viewHolder;
     }

     public void bindViewHolder(VideoViewHolder holder, int position) {
         holder.bind(videos.get(position));
     }

     static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

         TextView titleView;
         ImageView thumbView;
         IndexCallback itemClickListener;

         public VideoViewHolder(View view) {
             super(view);
             view.setOnClickListener(this);

             titleView = (TextView) view.findViewById(R.id.tv_video_title);
             thumbView = (ImageView) view.findViewById(R.id.iv_video_thumb);
         }

         public void bind(VideoItemVo video) {
             titleView.setText(video.getTitle());
             // The thumbnail is requested on every bind, so a recycled row asks for the new
             // video's image.
             ImageLoader.loadImage(thumbView.getContext(), video.getImgUrl(), thumbView);
         }

         @Override
         public void onClick(View v) {
             // getAdapterPosition can be RecyclerView.NO_POSITION while a layout update is
             // pending; it is passed on unchecked.
             if (itemClickListener != null) {
                 itemClickListener.onIndexSelected(getAdapterPosition());
             }
         }
     }
}
