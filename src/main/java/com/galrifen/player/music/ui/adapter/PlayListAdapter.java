/*
 * Binds Playlist rows with a cover, name, song count and play controls, and highlights the rows
 * that relate to current playback. convert loads the cover through Glide with a default image
 * chosen by id, then runs PlaybackStateTask on the io scheduler when play is enabled. That task
 * reads the playing playlist id and the last playback position, then picks one of several
 * main-thread tasks. Each of those tasks ends in updateItemView or resetItemView, which set the
 * play icon, the playing animation and the text colors. All tasks share the adapter, holder and
 * playlist captured at bind time.
 */
package com.galrifen.player.music.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.videoplayer.feature.audio.player.views.AudioPlayingView;
import com.galrifen.vmplayer.R;

import app.billing.AudioDataManager;
import app.music.model.AudioDataCache;
import app.util.PlayerExtensionsKt;
import app.audio.history.model.PlaybackPosition;
import app.common.util.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;

import skin.support.content.res.SkinCompatResources;

public final class PlayListAdapter extends BaseQuickAdapter<Playlist, PlayListAdapter.Holder> {
    /**
     * When false, the play icon stays hidden and no playback lookup runs. The main-thread tasks
     * also read it, through updateItemView and HidePlayIconTask.
     */
    public boolean playEnabled;

    // Play controls are enabled by default.
    public PlayListAdapter() {
        this(true);
    }

    public PlayListAdapter(boolean playEnabled) {
        super(R.layout.item_play_list);
        this.playEnabled = playEnabled;
    }

    @Override
    public void convert(PlayListAdapter.Holder helper, Playlist item) {
        helper.itemView.setPaddingRelative(DensityUtils.dpToPx(mContext, 16f),
                DensityUtils.dpToPx(mContext, 8f), DensityUtils.dpToPx(mContext, 4f),
                DensityUtils.dpToPx(mContext, 8f));
        // Ids 1, 2 and 3 get built-in covers; for example, id 2 uses img_playlist_recent. Every
        // other id uses the generic holder image.
        int defaultCover;
        if (item.getId() == 1) {
            defaultCover = R.drawable.img_playlist_all;
        } else if (item.getId() == 2) {
            defaultCover = R.drawable.img_playlist_recent;
        } else if (item.getId() == 3) {
            defaultCover = R.drawable.img_playlist_favorite;
        } else {
            defaultCover = R.drawable.img_playlist_holder;
        }
        // The same default serves as placeholder and error image, so a missing or failed cover
        // still shows it.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultCover)
                .error(defaultCover)
                .centerCrop();
        Glide.with(mContext)
                .load(item.getRealCover())
                .apply(requestOptions)
                .into(helper.getCoverView());

        helper.getNameView().setText(item.getName());
        helper.getCountView().setText(String.format(mContext.getString(R.string.songs), item.getAudioCount()));

        helper.addOnClickListener(R.id.ivPlay);
        helper.addOnClickListener(R.id.playingView);

        if (playEnabled) {
            // Playback state is looked up off the main thread, the row is updated on the main thread.
            Schedulers.io().scheduleDirect(new PlaybackStateTask(this, helper, item));
        } else {
            // With play disabled the row skips the lookup and gets the idle look right away.
            helper.setGone(R.id.ivPlay, false);
            resetItemView(helper);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When isPlaying is true and a last position exists, the play button is hidden, the animation
     * is shown, and the name and count turn accent-colored. Otherwise the play icon shows only if
     * play is enabled and the playlist has songs: a playlist with 0 songs gets no icon.
     */
    public final void updateItemView(boolean isPlaying, Holder holder, Playlist item) {
        PlaybackPosition playbackPosition = PlayerExtensionsKt.getAudioPlayerService().getLastPosition();
        if (playbackPosition != null && isPlaying) {
            holder.setGone(R.id.ivPlay, false);
            holder.setGone(R.id.playingView, true);
            // The animation runs only when the track index is 1. For any other index it is shown
            // but stopped.
            if (playbackPosition.getTrackIndex() == 1) {
                holder.getPlayingView().start();
            } else {
                holder.getPlayingView().stop();
            }
            holder.setTextColor(R.id.tvPlaylistName, SkinCompatResources.getColorStateList(mContext, R.color.colorAccent).getDefaultColor());
            holder.setTextColor(R.id.tvAudioNum, SkinCompatResources.getColorStateList(mContext, R.color.colorAccent).getDefaultColor());
        } else {
            holder.setGone(R.id.ivPlay, playEnabled && item.getAudioCount() > 0);
            resetItemView(holder);
        }
    }

    /**
     * Loads the audio list of the playing playlist and returns true when any audio id equals the
     * last position's getPosition() value. It returns false when there is no last position. It is
     * called from PlaybackStateTask, off the main thread.
     */
    public final boolean isPlayingInPlaylist() {
        long playingPlaylistId = AudioDataCache.Companion.getInstance().getPlayingPlaylistId();
        List<AudioInfo> audioInfoList = AudioDataManager.Companion.getInstance().loadPlaylistAudio(playingPlaylistId);
        PlaybackPosition audioPlaybackPosition = PlayerExtensionsKt.getAudioPlayerService().getLastPosition();
        if (audioPlaybackPosition != null) {
            for (AudioInfo audioInfo : audioInfoList) {
                if (audioPlaybackPosition.getPosition() == audioInfo.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores the idle look but leaves ivPlay alone, so each caller sets the play icon itself.
     */
    public final void resetItemView(Holder holder) {
        holder.setGone(R.id.playingView, false);
        holder.setTextColor(R.id.tvPlaylistName, SkinCompatResources.getColorStateList(mContext, R.color.textColorPrimary).getDefaultColor());
        holder.setTextColor(R.id.tvAudioNum, SkinCompatResources.getColorStateList(mContext, R.color.textColorPrimaryDark).getDefaultColor());
    }

    /**
     * Decides the row's playback look off the main thread, then posts one of the tasks below to
     * the main thread.
     */
    private static final class PlaybackStateTask implements Runnable {
        private final PlayListAdapter adapter;
        private final Holder holder;
        private final Playlist playlist;

        PlaybackStateTask(final PlayListAdapter adapter, final Holder holder, final Playlist playlist) {
            this.adapter = adapter;
            this.holder = holder;
            this.playlist = playlist;
        }

        @Override
        public final void run() {
            long playingPlaylistId = AudioDataCache.Companion.getInstance().getPlayingPlaylistId();
            // A playing playlist id of 0 is treated as "nothing playing": only the play icon and
            // colors are reset.
            if (playingPlaylistId == 0) {
                AndroidSchedulers.mainThread().scheduleDirect(new HidePlayIconTask(this));
            } else if (playlist.getId() == 1 || playlist.getId() == playingPlaylistId) {
                if (adapter.isPlayingInPlaylist()) {
                    // While playlist 5 plays and its current audio is found, row 5 is shown as
                    // playing and row 1 as not playing.
                    if (playlist.getId() == playingPlaylistId) {
                        AndroidSchedulers.mainThread().scheduleDirect(new PlayingItemTask(this));
                    } else {
                        AndroidSchedulers.mainThread().scheduleDirect(new PausedItemTask(this));
                    }
                } else {
                    // If the current audio is not in the playing playlist, row 1 still shows as
                    // playing when a position other than -1 exists. Row 5 is then shown as not
                    // playing.
                    if (playlist.getId() == 1) {
                        PlaybackPosition playbackPosition = PlayerExtensionsKt.getAudioPlayerService().getLastPosition();
                        if (playbackPosition != null && playbackPosition.getPosition() != -1) {
                            AndroidSchedulers.mainThread().scheduleDirect(new PlayingAllTask(this));
                        } else {
                            AndroidSchedulers.mainThread().scheduleDirect(new StoppedAllTask(this));
                        }
                    } else {
                        AndroidSchedulers.mainThread().scheduleDirect(new PausedAllTask(this));
                    }
                }
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new ResetPlaylistTask(this));
            }
        }
    }

    /**
     * Repeats updateItemView's idle branch without reading the playback position.
     */
    private static final class HidePlayIconTask implements Runnable {
        private final PlaybackStateTask task;

        HidePlayIconTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.holder.setGone(R.id.ivPlay, task.adapter.playEnabled && task.playlist.getAudioCount() > 0);
            task.adapter.resetItemView(task.holder);
        }
    }

    /**
     * Shows the playing look on the row of the playlist that is playing.
     */
    private static final class PlayingItemTask implements Runnable {
        private final PlaybackStateTask task;

        PlayingItemTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(true, task.holder, task.playlist);
        }
    }

    /**
     * Shows the idle look on row 1 while its current audio belongs to another playlist.
     */
    private static final class PausedItemTask implements Runnable {
        private final PlaybackStateTask task;

        PausedItemTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(false, task.holder, task.playlist);
        }
    }

    /**
     * Shows the playing look on row 1 when a position exists but is not found in the playing
     * playlist.
     */
    private static final class PlayingAllTask implements Runnable {
        private final PlaybackStateTask task;

        PlayingAllTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(true, task.holder, task.playlist);
        }
    }

    /**
     * Shows the idle look on row 1 when there is no position, or the position is -1.
     */
    private static final class StoppedAllTask implements Runnable {
        private final PlaybackStateTask task;

        StoppedAllTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(false, task.holder, task.playlist);
        }
    }

    /**
     * Shows the idle look on the playing playlist's row when its current audio is not found.
     */
    private static final class PausedAllTask implements Runnable {
        private final PlaybackStateTask task;

        PausedAllTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(false, task.holder, task.playlist);
        }
    }

    /**
     * Shows the idle look on rows that belong to neither the playing playlist nor "all".
     */
    private static final class ResetPlaylistTask implements Runnable {
        private final PlaybackStateTask task;

        ResetPlaylistTask(final PlaybackStateTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.adapter.updateItemView(false, task.holder, task.playlist);
        }
    }

    /**
     * Looks up the row's views once per holder, so each rebind reuses them.
     */
    public static final class Holder extends BaseViewHolder {
        @NonNull @Getter
        public ImageView coverView;
        @Getter
        public final AudioPlayingView playingView;
        @NonNull @Getter
        public TextView countView;
        @NonNull @Getter
        public TextView nameView;

        public Holder(View view) {
            super(view);
            coverView = view.findViewById(R.id.ivCover);
            nameView = view.findViewById(R.id.tvPlaylistName);
            countView = view.findViewById(R.id.tvAudioNum);
            playingView = view.findViewById(R.id.playingView);
        }
    }
}
