/*
 * Binds play-queue entries to list rows, showing a cleaned title, an artist and album line and a
 * 1-based position, and marks the row of the track now playing. On every bind, convert asks the
 * player service client for the current audio and compares audio ids. The matching row gets the
 * animated playing indicator and accent colors; every other row gets the skin's primary text
 * colors. Holder caches the three views that convert restyles, and the delete icon is registered
 * as a child click target for the adapter's listeners.
 */
package com.galrifen.videoplayer.feature.audio.player.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.common.util.DensityUtils;
import app.common.request.transform.RadiusTransform;
import app.audio.manager.PlayerServiceClient;
import com.galrifen.videoplayer.feature.audio.player.R;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.audio.player.views.AudioPlayingView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import skin.support.content.res.SkinCompatResources;

public final class PlayQueueAdapter extends BaseQuickAdapter<AudioInfoBean, PlayQueueAdapter.Holder> {

    /**
     * The list goes to the base adapter, which inflates item_play_queue for each row.
     */
    public PlayQueueAdapter(List<AudioInfoBean> mList) {
        super(R.layout.item_play_queue, mList);
        Intrinsics.checkParameterIsNotNull(mList, "mList");
        // Image options: rounded corners through RadiusTransform, the same placeholder while
        // loading and on error, then center crop.
        BaseRequestOptions<?> options = new RequestOptions().transform(new RadiusTransform(mContext))
            .placeholder(R.drawable.audio_ic_placeholder)
            .error(R.drawable.audio_ic_placeholder)
            .centerCrop();
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().transfo\u2026er)\n        .centerCrop()");
        RequestOptions requestOptions = (RequestOptions) options;
    }

    /**
     * Runs on every bind, so the highlight follows the current track only when rows are rebound. A
     * null item with a non-null holder throws NullPointerException before anything is set.
     */
    @Override
    @SuppressLint("CheckResult")
    public void convert(Holder viewHolder, AudioInfoBean audioInfoBean) {
        String artistAndAlbum;

        if (viewHolder != null) {
            if (audioInfoBean == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // An empty album yields just the artist, e.g. "Artist"; otherwise "Artist-Album".
            // String.valueOf turns a null artist into the text "null".
            if (TextUtils.isEmpty(audioInfoBean.getAlbum())) {
                artistAndAlbum = String.valueOf(audioInfoBean.getArtist());
            } else {
                artistAndAlbum = audioInfoBean.getArtist() + "-" + audioInfoBean.getAlbum();
            }

            String title_ = audioInfoBean.getTitle();
            Intrinsics.checkExpressionValueIsNotNull((Object) title_, "filePath");

            // Drops everything from the last dot on, as a file extension. For example, "song.mp3"
            // becomes "song", "a.b.mp3" becomes "a.b", and ".mp3" becomes an empty title. The
            // search starts at the last index, so a trailing dot is cut as well.
            if (StringsKt.contains((CharSequence) title_, (CharSequence) ".", false)) {
                String substring = title_.substring(0, StringsKt.lastIndexOf(title_, ".", StringsKt.getLastIndex(title_), false));
                Intrinsics.checkExpressionValueIsNotNull((Object) substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                title_ = substring;
            }

            viewHolder.setText(R.id.tvSongName, title_);
            viewHolder.setText(R.id.tvArtistAndAlbum, artistAndAlbum);
            // Adapter positions are 0-based, so the first row shows "1".
            viewHolder.setText(R.id.tvOrder, String.valueOf(viewHolder.getAdapterPosition() + 1));
            // Routes taps on the delete icon to the adapter's item child click listener rather
            // than the row click.
            viewHolder.addOnClickListener(R.id.ivDelete);
            // Padding is given in dp and converted to pixels: 16 left, 8 top, 12 right, 8 bottom.
            viewHolder.itemView.setPadding(DensityUtils.dpToPx(mContext, 16f),
                DensityUtils.dpToPx(mContext, 8f), DensityUtils.dpToPx(mContext, 12f),
                DensityUtils.dpToPx(mContext, 8f));
        }

        PlayerServiceClient audioClientManager = PlayerServiceClient.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(audioClientManager, "AudioClientManager.getInstance()");
        // Read fresh for each row, so rows bound before and after a track change can disagree
        // until they are rebound.
        AudioInfoBean audioInfoBean2 = audioClientManager.getCurrentAudio();
        if (audioInfoBean2 != null && audioInfoBean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Rows match by audio id only. With no current track, every row takes this plain branch.
        if (audioInfoBean2 == null || audioInfoBean.getAudioId() != audioInfoBean2.getAudioId()) {
            if (viewHolder == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // setGone receives true here and false in the current-track branch, the reverse of how
            // the playing indicator is switched.
            viewHolder.setGone(R.id.tvOrder, true);

            viewHolder.getPlayingView().setVisibility(View.GONE);
            TextView songnameView = viewHolder.getSongNameView();
            ColorStateList skinTextColorPrimary = SkinCompatResources.getColorStateList(mContext,
                R.color.audio_textColorPrimary);
            Intrinsics.checkExpressionValueIsNotNull(skinTextColorPrimary, "SkinCompatResources.getC\u2026Primary\n                )");
            songnameView.setTextColor(skinTextColorPrimary.getDefaultColor());

            TextView artistAndAlbumView = viewHolder.getArtistAndAlbumView();
            ColorStateList skinTextColorPrimaryDark = SkinCompatResources
                .getColorStateList(mContext, R.color.audio_textColorPrimaryDark);
            Intrinsics.checkExpressionValueIsNotNull(skinTextColorPrimaryDark, "SkinCompatResources.getC\u2026aryDark\n                )");
            artistAndAlbumView.setTextColor(skinTextColorPrimaryDark.getDefaultColor());
        } else {
            if (viewHolder == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            viewHolder.setGone(R.id.tvOrder, false);

            viewHolder.getPlayingView().setVisibility(View.VISIBLE);
            PlayerServiceClient audioClientManager2 = PlayerServiceClient.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(audioClientManager2, "AudioClientManager.getInstance()");
            // Status 1 animates the indicator; any other status leaves it visible but stopped.
            if (audioClientManager2.getPlayStatus() == 1) {
                viewHolder.getPlayingView().start();
            } else {
                viewHolder.getPlayingView().stop();
            }

            // Both text lines take the accent color, read through SkinCompatResources so a changed
            // skin shows on the next bind.
            TextView songnameView = viewHolder.getSongNameView();
            ColorStateList skinAccentColor = SkinCompatResources
                .getColorStateList(mContext, R.color.colorAccent);
            Intrinsics.checkExpressionValueIsNotNull(skinAccentColor, "SkinCompatResources.getC\u2026rAccent\n                )");
            songnameView.setTextColor(skinAccentColor.getDefaultColor());

            TextView artistAndAlbumView = viewHolder.getArtistAndAlbumView();
            ColorStateList skinAccentColor2 = SkinCompatResources
                .getColorStateList(mContext, R.color.colorAccent);
            Intrinsics.checkExpressionValueIsNotNull(skinAccentColor2, "SkinCompatResources.getC\u2026rAccent\n                )");
            artistAndAlbumView.setTextColor(skinAccentColor2.getDefaultColor());
        }
    }

    /**
     * Holds the views of item_play_queue. Each lookup is null-checked, so the constructor throws
     * if the layout lacks tvSongName, tvArtistAndAlbum or playingView.
     */
    public static final class Holder extends BaseViewHolder {
        public TextView songNameView;
        public TextView artistAndAlbumView;
        public AudioPlayingView playingView;

        public Holder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.tvSongName);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.tvSongName)");
            songNameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvArtistAndAlbum);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.tvArtistAndAlbum)");
            artistAndAlbumView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.playingView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.playingView)");
            playingView = (AudioPlayingView) findViewById3;
        }

        public final AudioPlayingView getPlayingView() {
            return playingView;
        }

        public final TextView getArtistAndAlbumView() {
            return artistAndAlbumView;
        }

        public final TextView getSongNameView() {
            return songNameView;
        }
    }
}
