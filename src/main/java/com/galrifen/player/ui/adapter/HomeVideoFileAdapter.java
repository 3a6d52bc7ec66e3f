/*
 * Shows a list of video files with a "more" tile in the sixth place. The video list is a static
 * field, so every adapter instance reads the same list, and getItemCount follows its size.
 * Position 5 gets view type 1, which is inflated from the more layout and never bound; a click on
 * it calls listener.onReset. Every other position binds a thumbnail and title from videoFiles, and
 * a click passes that VideoItem to listener.onItemSelected.
 */
package com.galrifen.player.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.vmplayer.R;

import app.media.load.options.ProxyUtils;
import app.model.VideoItem;
import app.player.listener.GroupListener;
import app.util.ThumbnailLoader;

import java.util.List;

public class HomeVideoFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances; getItemCount reads it on each call and counts null as empty.
     */
    public static List<VideoItem> videoFiles;
    /**
     * Passed to ThumbnailLoader for every thumbnail load.
     */
    public ProxyUtils imageLoader;
    /**
     * May be null; both click handlers check it before calling.
     */
    public GroupListener listener;

    @Override
    public int getItemCount() {
        return videoFiles == null ? 0 : videoFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // Only position 0 gets a fixed width of dimen_120dp and 16dp side margins; holders
            // bound at other positions keep whatever layout params they already have.
            if (position == 0) {
                Context ctx = videoViewHolder.containerView.getContext();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ctx.getResources().getDimension(R.dimen.dimen_120dp), LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = (int) ctx.getResources().getDimension(R.dimen.dimen_16dp);
                params.setMargins(margin, 0, margin, 0);
                videoViewHolder.containerView.setLayoutParams(params);
            }

            // Returns early when the static list is null, empty or shorter than the bound
            // position, leaving the views as they were.
            if (videoFiles == null|| videoFiles.size() <= position || videoFiles.isEmpty() || position < 0) {
                return;
            }

            VideoItem videoFile = videoFiles.get(position);
            String thumb = videoFile.getInfo().getThumbnailPath();

            // An empty thumbnail path falls back to the video's own path, so the image is loaded
            // from the video file itself.
            ThumbnailLoader.loadFile((TextUtils.isEmpty(thumb) ? videoFile.getInfo().getPath() : thumb), imageLoader, videoViewHolder.thumbnailView);
            videoViewHolder.nameView.setText(videoFile.getInfo().getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only position 5 produces type 1, through getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_file_more, parent, false);
            holder = new MoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_file, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // This is true only for position 5, so the sixth entry of videoFiles is never shown as a
        // video, however long the list is.
        if (position + 1 == 6) {
            return 1;
        }
        return 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public LinearLayout containerView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.item_video_file_img);
            nameView = itemView.findViewById(R.id.itme_video_file_name);
            containerView = itemView.findViewById(R.id.video_file_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound
                    // position, which the pos < 0 check below catches.
                    int pos = getAdapterPosition();
                    if (videoFiles == null || videoFiles.size() <= pos || videoFiles.isEmpty() || pos < 0) {
                        return;
                    }

                    VideoItem videoFile = videoFiles.get(pos);
                    if (listener != null) {
                        listener.onItemSelected(videoFile);
                    }
                }
            });
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The more tile does not read videoFiles; it only calls onReset.
                        listener.onReset();
                    }
                }
            });
        }
    }
}
