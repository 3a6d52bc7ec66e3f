/*
 * Lists video tracks in a RecyclerView, one text row per track, showing a localized label, the
 * 1-based index and the track language, colored by whether the track is selected. The track list
 * is held in a static field. The constructor and setVideoTracks replace it, and getItemCount and
 * onBindViewHolder read it. Each row holder attaches a VideoTrackClickListener built from itself
 * and the adapter, and getListener exposes the listener stored by setListener.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.feature.player.ui.controller.model.VideoTrackInfo;
import com.media.feature.player.ui.controller.component.TrackSelectListener;
import com.media.feature.player.ui.controller.component.VideoTrackClickListener;

import com.player.ui.R;

import java.util.List;

public class VideoTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares one list; the most recent constructor or
     * setVideoTracks call decides what all of them show.
     */
    public static List<VideoTrackInfo> videoTracks = null;
    public TrackSelectListener listener;

    public VideoTrackAdapter(List<VideoTrackInfo> videoTracks) {
        VideoTrackAdapter.videoTracks = videoTracks;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists, so the type-0 branch in onBindViewHolder always runs.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_video_track, parent, false);
        return new VideoTrackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (videoTracks == null) {
            return 0;
        }
        return videoTracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // Skips binding for a missing list or an out-of-range position, which leaves the row's
            // previous text and color in place.
            if (videoTracks == null || videoTracks.size() <= position || videoTracks.isEmpty() || position < 0) {
                return;
            }

            VideoTrackAdapter.VideoTrackViewHolder viewHolder = (VideoTrackAdapter.VideoTrackViewHolder) holder;
            final VideoTrackInfo track = videoTracks.get(position);
            Context context = viewHolder.textView.getContext();
            final String language = context.getString(R.string.language);
            // Example: for position 0 and a track language "en", the text is the language string
            // followed by "1: en". An empty or null language gives "1: -" after the label.
            StringBuilder builder = new StringBuilder(language);
            builder.append(position + 1).append(": ");
            if (TextUtils.isEmpty(track.language)) {
                builder.append("-");
            } else {
                builder.append(track.language);
            }
            viewHolder.textView.setText(builder);
            if (track.isSelected) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.video_rate_txt));
            } else {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    public void setVideoTracks(List<VideoTrackInfo> videoTracks) {
        VideoTrackAdapter.videoTracks = videoTracks;
        // Triggers a full refresh, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    public void setListener(TrackSelectListener listener) {
        this.listener = listener;
    }

    public class VideoTrackViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public VideoTrackViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_video_track);
            itemView.setOnClickListener(new VideoTrackClickListener(this, VideoTrackAdapter.this));
        }
    }

    public static TrackSelectListener getListener(VideoTrackAdapter obj) {
        return obj.listener;
    }
}
