/*
 * Lists audio tracks and records the user's choice in each item's local flag. Each row shows the
 * language label, a 1-based number and the track name. A click marks every item whose url is the
 * same reference as the clicked item's and clears the others. For each other track that was marked
 * before, it logs a play action to a settings editor, then redraws the list and tells the
 * listener. As in the rate list, the track list lives in a static field shared by all instances.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ui.R;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.controller.model.MediaInfo;
import app.player.controller.overlay.MediaInfoListener;

import java.util.List;

public class VideoTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static: constructing an adapter or calling setTracks replaces the list for every instance.
     */
    public static List<MediaInfo> tracks;
    public MediaInfoListener trackListener;

    public VideoTrackAdapter(List<MediaInfo> list) {
        tracks = list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_track, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                if (tracks != null && tracks.size() > position && !tracks.isEmpty() && position >= 0)
                    ((TrackViewHolder) holder).bind(position);
                break;
        }
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView trackText;

        public TrackViewHolder(View itemView) {
            super(itemView);
            trackText = itemView.findViewById(R.id.txt_video_track);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (tracks != null && tracks.size() > position && !tracks.isEmpty() && position >= 0) {
                        MediaInfo info = tracks.get(position);
                        // Stays true only when every matching item sits at index 0, e.g. clicking
                        // the first track passes true and clicking the third passes false.
                        boolean isPositionChange = true;
                        for (int i = 0; i < tracks.size(); i++) {
                            MediaInfo temp = tracks.get(i);

                            // Checked before this iteration resets temp.local, so it sees that
                            // item's earlier state; one record is written per earlier chosen track
                            // that differs from the click.
                            if (temp.local && temp.url != info.url) {
                                final SettingsEditor editor = EditorHelper.openEditor("play_action");
                                editor.putString("type", "video");
                                editor.putString("from", "video_play");
                                editor.putString("act", "audio_track");
                                editor.putString("state", "1");
                                editor.apply();
                            }

                            // Compares url references, as the check above does.
                            if (temp.url == info.url) {
                                if (i != 0) {
                                    isPositionChange = false;
                                }
                                temp.local = true;
                            } else {
                                temp.local = false;
                            }
                        }

                        // Rows are redrawn before the listener runs.
                        notifyDataSetChanged();
                        if (trackListener != null) {
                            // The clicked item was already marked in the loop; the listener
                            // receives it together with isPositionChange.
                            info.local = true;
                            trackListener.onMediaInfoChanged(info, isPositionChange);
                        }
                    }
                }
            });
        }

        void bind(int position) {
            MediaInfo info = tracks.get(position);
            Context context = trackText.getContext();
            StringBuilder textBuilder = new StringBuilder(context.getString(R.string.language));
            // Position 0 with an empty name reads as the language label followed by 1: -.
            textBuilder.append(position + 1).append(": ");
            if (TextUtils.isEmpty(info.name))
                textBuilder.append("-");
            else
                textBuilder.append(info.name);
            trackText.setText(textBuilder);
            // The chosen track uses the rate text colour, the rest white.
            if (info.local) {
                trackText.setTextColor(trackText.getContext().getResources().getColor(
                        R.color.video_rate_txt));
            } else {
                trackText.setTextColor(trackText.getContext().getResources().getColor(
                        R.color.white));
            }
        }
    }

    public void setTracks(List<MediaInfo> list) {
        tracks = list;
        notifyDataSetChanged();
    }

    public void setTrackListener(MediaInfoListener listener) {
        this.trackListener = listener;
    }
}
