/*
 * Shows a list of video entries in which the item at position 5, the sixth entry, is drawn with a
 * separate "more" layout and every other position with a regular video layout. Binding a regular
 * cell sets its margins, then asks VideoListHelper about the entry's collected state; the Boolean
 * it hands back decides whether duration and progress are shown. The thumbnail and a badge follow
 * from the entry's type. The view holders are inner classes that read the adapter's items and
 * listener at click time. Taps and long presses on regular cells, and taps on the "more" cell, are
 * passed to that listener.
 */
package com.galrifen.player.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.vmplayer.R;

import app.player.core.main.ui.play.util.TimeFormatter;
import app.player.listener.VideoInfoListener;
import app.util.ThumbnailLoader;
import app.video.convert.VideoListHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public class VideoHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<UIVideoInfo> items;
    public VideoInfoListener listener;

    public VideoHistoryAdapter(List<UIVideoInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so setItems(null) shows nothing instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The sixth entry is shown as the "more" item
        int index = position + 1;
        // Example: position 5 gives index 6 and view type 1, and positions 0 to 4 and 6 onward
        // give type 0. A list of five or fewer entries never shows the "more" cell.
        if (index == 6) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // Margins are set before the data checks, so even a cell that returns early keeps its
            // spacing. Only position 0 gets the 16dp start margin, and every regular cell gets the
            // 8dp end margin.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.parent.getLayoutParams();
            int width = (int) holder.parent.getResources().getDimension(R.dimen.dimen_8dp);
            if (position == 0) {
                marginLayoutParams.setMarginStart((int) holder.parent.getResources().getDimension(R.dimen.dimen_16dp));
                marginLayoutParams.setMarginEnd(width);
            } else {
                marginLayoutParams.setMarginEnd(width);
            }
            // The bounds check covers a list that has shrunk or been replaced since the layout was
            // computed.
            if (items == null || items.size() <= position || items.isEmpty() || position < 0) {
                return;
            }
            final UIVideoInfo info = this.items.get(position);
            if (info == null) {
                return;
            }

            // A true result shows duration and progress, and false hides them; both branches also
            // set the collect badge.
            VideoListHelper.checkCollectedState(info, holder.parent, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    if (aBoolean) {
                        bindVideoDetails(holder, info);
                    } else {
                        bindPlainInfo(holder, info);
                    }
                    return null;
                }
            });

            loadThumbnail(holder.thumbnail, info);

            // The badge shows only for type-one entries, the same ones loadThumbnail loads by
            // video id.
            holder.youTube.setVisibility(info.isTypeOne() ? View.VISIBLE : View.GONE);
        } else if (getItemViewType(position) == 1){
            // Type 1 is only returned for position 5, and that position exists only when the list
            // holds at least six entries, so this get stays in range.
            UIVideoInfo info = this.items.get(position);
            if (info == null) {
                return;
            }
            MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
            loadThumbnail(moreViewHolder.thumbnail, info);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 falls through to the regular video layout.
        if (viewType == 1){
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home_video_file_more, viewGroup, false);
            return new MoreViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_video_history, viewGroup, false);
        return new VideoViewHolder(view);
    }

    public void setItems(List<UIVideoInfo> items) {
        this.items = items;
        // Rebinds every visible cell because the whole list reference is swapped.
        notifyDataSetChanged();
    }

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }

    public final void bindVideoDetails(VideoViewHolder holder, UIVideoInfo info) {
        holder.duration.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.VISIBLE);

        // An empty formatted duration falls back to "00:00".
        String duration = TimeFormatter.formatDuration(info.getDuration());
        if (TextUtils.isEmpty(duration)) {
            holder.duration.setText("00:00");
        } else {
            holder.duration.setText(duration);
        }
        // Float division keeps fractions. Example: current position 30000 and duration 120000 give
        // 0.25 × 100, which is 25 percent.
        int percent = (int) (((float) info.getCurrentPosition().intValue() / info.getDuration().intValue()) * 100);
        holder.progress.setProgress(percent);

        holder.collect.setVisibility(info.isCollection() ? View.VISIBLE : View.GONE);
    }

    public final void bindPlainInfo(VideoViewHolder holder, UIVideoInfo info) {
        // Visibility is set on both branches because holders are recycled and would otherwise keep
        // the previous entry's state.
        holder.collect.setVisibility(info.isCollection() ? View.VISIBLE : View.GONE);

        holder.duration.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
    }

    public final void loadThumbnail(ImageView imageView, UIVideoInfo info) {
        // Type-one entries load through loadPath using the video id; all others load a rounded
        // thumbnail from the info itself.
        if (info.isTypeOne()) {
            ThumbnailLoader.loadPath(info.getVideoId(), imageView);
        } else {
            ThumbnailLoader.loadVideoRounded(info, imageView);
        }
    }

    /**
     * Looks its views up once at creation; the click handlers fetch the entry by current adapter
     * position so they follow list changes.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView collect;
        public ImageView youTube;
        public TextView duration;
        public ProgressBar progress;
        public ViewGroup parent;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_video_history);
            duration = itemView.findViewById(R.id.video_history_duration);
            progress = itemView.findViewById(R.id.video_history_progress);
            parent = itemView.findViewById(R.id.rlParent);
            collect = itemView.findViewById(R.id.ivCollect);
            youTube = itemView.findViewById(R.id.ivYouTube);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return -1 while a layout is pending, which the
                    // position >= 0 check rejects.
                    int position = getAdapterPosition();
                    if (items != null && items.size() > position && !items.isEmpty() && position >= 0) {
                        UIVideoInfo uiVideoInfo = items.get(position);
                        if (listener != null) {
                            listener.onVideoSelectedWithView(uiVideoInfo, view);
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    if (items != null && items.size() > position && !items.isEmpty() && position >= 0) {
                        UIVideoInfo uiVideoInfo = items.get(position);
                        if (listener != null) {
                            listener.onVideoSelected(uiVideoInfo);
                            // The long press is consumed only when a listener handles it;
                            // otherwise false reports it unhandled.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MoreViewHolder(View itemView) {
            super(itemView);
            // Reuses the same image id as the regular layout so loadThumbnail can fill it.
            thumbnail = itemView.findViewById(R.id.img_video_history);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "more" tap calls onRefresh without reading any entry, so it works
                    // whatever the list holds.
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            });
        }
    }
}
