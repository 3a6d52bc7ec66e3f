/*
 * Shows playlist rows for VideoInfo2 items. convert sets the title, colors it by comparing the row
 * with selectedPosition and loads the cover through Glide with the shared requestOptions. It fills
 * in the details either at once or after VideoInfoLoader has produced a fuller VideoInfo2 on an io
 * thread; both paths end in bindInfo, which writes the progress, the info line and the duration.
 * Holder caches the cover, progress and duration views.
 */
package com.galrifen.videoplayer.feature.player.ui.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.player.ui.R;

import app.common.util.DensityUtils;
import app.util.FileUtil;
import app.player.base.util.DrawableUtils;
import app.player.control2.VideoInfo2;
import app.player.control2.VideoInfoLoader;
import app.player.core.main.ui.play.util.TimeFormatter;
import app.player.core.main.ui.play.util.YoutubeThumbnails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public final class VideoListAdapter extends BaseQuickAdapter<VideoInfo2, VideoListAdapter.Holder> {
    /**
     * Adapter position of the highlighted row; it starts at 0, so the first row is highlighted
     * until a value is set.
     */
    public int selectedPosition;
    public final RequestOptions requestOptions;

    public VideoListAdapter() {
        super(R.layout.player_item_video_list);
        // Caches every variant on disk and shows ic_placeholder while loading, when the model is
        // null and on error.
        BaseRequestOptions options = ((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placeholder).fallback(R.drawable.ic_placeholder))
                .error(R.drawable.ic_placeholder);
        this.requestOptions = (RequestOptions) options;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("CheckResult")
    public final void loadItemInfo(final Holder holder, VideoInfo2 info) {
        // Each bind gives the row view a fresh tag, so a later bind of the same recycled view
        // replaces it and the check in accept drops the older result; loading runs on io and
        // delivery on the main thread because bindInfo touches views.
        final String tag = UUID.randomUUID().toString();
        View itemView = holder.itemView;
        itemView.setTag(tag);
        VideoInfoLoader.instance.createInfoObservable(info).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoInfo2>() {
            @Override
            public final void accept(VideoInfo2 it) {
                // Only bind if the view has not been reused for another item meanwhile
                if (tag.equals(holder.itemView.getTag())) {
                    bindInfo(holder, it);
                }
            }
        });
    }

    public final String formatResolution(int width, int height) {
        // Both sides must be above 360 to get past "360p", and both must be above 720 for "1080p":
        // 1920x1080 gives "1080p", 1280x720 gives "720p" because 720 is not above 720, and 640x360
        // gives "360p".
        return width > 360 && height > 360 ? (width > 720 && height > 720 ? "1080p" : "720p") : "360p";
    }

    @Override
    public void convert(Holder holder, VideoInfo2 item) {
        if (holder != null) {
            holder.setText(R.id.tvTitle, item.getTitle());
            if (this.selectedPosition == holder.getAdapterPosition()) {
                holder.setTextColor(R.id.tvTitle, this.mContext.getResources().getColor(R.color.colorAccent));
                holder.setTextColor(R.id.tvInfo, this.mContext.getResources().getColor(R.color.colorAccent));
            } else {
                holder.setTextColor(R.id.tvTitle, this.mContext.getResources().getColor(R.color.video_textColorPrimary));
                holder.setTextColor(R.id.tvInfo, Color.parseColor("#77FFFFFF"));
            }

            // Encrypted items are bound from the item as given; all others go through the async
            // loader, whose result can arrive after the row has been rebound.
            if (item.isEncrypted()) {
                bindInfo(holder, item);
            } else {
                loadItemInfo(holder, item);
            }

            String coverUrl;
            // Stream items take their cover from the thumbnail URL built from the video id; other
            // items hand their unique key to Glide as the model.
            if (item.isStreamType()) {
                String videoId = item.getVideoId();
                coverUrl = YoutubeThumbnails.thumbnailUrl(videoId);
            } else {
                coverUrl = item.getUniqueKey();
            }

            Glide.with(this.mContext).load(coverUrl).apply(this.requestOptions).into(holder.getCoverView());
        }
    }

    public final void bindInfo(Holder holder, VideoInfo2 item) {
        if (holder != null) {
            ProgressBar progressBar = holder.getProgressBar();
            // The max is set before the progress so the position is clamped against this item's
            // duration rather than the previous row's; both long values are cast to int.
            progressBar.setMax((int) item.getDuration());
            progressBar = holder.getProgressBar();
            progressBar.setProgress((int) item.getCurrentPosition());
            if (item.isStreamType()) {
                // Stream items show getThumbnailUrl as the info text when it is non-empty, and
                // otherwise the same fixed placeholder that network items get.
                if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
                    holder.setText(R.id.tvInfo, item.getThumbnailUrl());
                } else {
                    holder.setText(R.id.tvInfo, "\u2014\u2014\u2014 | \u2014\u2014\u2014");
                }
            } else if (item.isNetworkType()) {
                holder.setText(R.id.tvInfo, "\u2014\u2014\u2014 | \u2014\u2014\u2014");
            } else {
                // Local items show resolution and size joined by " | ", for example "720p | "
                // followed by FileUtil.formatSize of getStartTime().
                String resolution = this.formatResolution(item.getVideoWidth(), item.getVideoHeight());
                String size = FileUtil.formatSize(item.getStartTime());
                holder.setText(R.id.tvInfo, resolution + " | " + size);
            }

            holder.setText(R.id.tvDuration, TimeFormatter.formatDuration(item.getDuration()));
        }
    }

    public static final class Holder extends BaseViewHolder {
        public final ProgressBar progressBar;
        public final ImageView coverView;

        public final ImageView getCoverView() {
            return this.coverView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public Holder(View itemView) {
            super(itemView);
            this.durationView = (TextView) itemView.findViewById(R.id.tvDuration);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            TextView durationView = this.durationView;
            // The duration label gets a createRoundRect background built from #AA000000 and 2dp
            // converted to pixels.
            durationView.setBackground(DrawableUtils.instance.createRoundRect(Color.parseColor("#AA000000"), DensityUtils.dpToPx(itemView.getContext(), 2.0F)));
        }

        public final TextView durationView;
    }
}
