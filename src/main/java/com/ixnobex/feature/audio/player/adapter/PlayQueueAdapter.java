/*
 * RecyclerView adapter for a play queue of AudioInfoBean rows. Each bound row shows the title, a
 * combined artist and album line and its 1-based position, and wires the delete button into the
 * adapter's child-click callback. The row whose id matches AudioClientManager's playing audio gets
 * accent colours and a playing indicator that runs or stops with the play status. Because the
 * playing state is read at bind time, the highlight changes only when rows are rebound.
 */
package com.ixnobex.feature.audio.player.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.common.app.display.DisplayUtils;
import com.base.feature.audio.player.client.AudioClientManager;
import com.base.feature.audio.player.image.CoverTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnobex.feature.audio.player.R;
import com.ixnobex.feature.audio.player.model.AudioInfoBean;
import com.ixnobex.feature.audio.player.views.AudioPlayingView;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class PlayQueueAdapter extends BaseQuickAdapter<AudioInfoBean, PlayQueueAdapter.Holder> {
    public RequestOptions requestOptions;

    /**
     * View holder that caches the song name, artist/album and playing-indicator views so convert
     * can recolour and toggle them.
     */
    public static final class Holder extends BaseViewHolder {

        public TextView tvSongName;
        public TextView tvArtistAndAlbum;

        public AudioPlayingView playingView;

        public TextView getSongNameView() {
            return tvSongName;
        }

        public TextView getArtistAndAlbumView() {
            return tvArtistAndAlbum;
        }

        public AudioPlayingView getPlayingView() {
            return playingView;
        }

        public Holder(View itemView) {

            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvSongName);
            this.tvSongName = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.tvArtistAndAlbum);
            this.tvArtistAndAlbum = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.playingView);
            this.playingView = (AudioPlayingView) findViewById;
        }
    }


    public PlayQueueAdapter(List<AudioInfoBean> mList) {
        super(R.layout.item_play_queue, mList);
        // Cover image options (transform, placeholder and error drawable, centre crop) are built
        // once here and kept in requestOptions.
        BaseRequestOptions<?> options = (new RequestOptions()).transform(new CoverTransformation(mContext)).placeholder(R.drawable.audio_ic_placeholder).error(R.drawable.audio_ic_placeholder).centerCrop();
        requestOptions = (RequestOptions) options;

    }

    @Override
    @SuppressLint({"CheckResult"})
    public void convert(@Nullable PlayQueueAdapter.Holder holder, @Nullable AudioInfoBean bean) {

        String album;
        if (holder != null) {
            // An empty album shows the artist alone; otherwise artist "A" and album "B" give
            // "A-B".
            album = TextUtils.isEmpty(bean.getAlbum()) ? String.valueOf(bean.getArtist()) : bean.getArtist() + "-" + bean.getAlbum();
            holder.setText(R.id.tvSongName, bean.getTitle());
            holder.setText(R.id.tvArtistAndAlbum, album);
            // Positions start at 0, so the first row shows "1".
            holder.setText(R.id.tvOrder, String.valueOf(holder.getAdapterPosition() + 1));
            // Registering ivDelete routes its taps to the adapter's child-click listener instead
            // of the row click.
            holder.addOnClickListener(R.id.ivDelete);
            // Padding is 16dp left, 8dp top, 12dp right and 8dp bottom, converted to pixels.
            holder.itemView.setPadding(DisplayUtils.dp2px(mContext, 16f), DisplayUtils.dp2px(mContext, 8f), DisplayUtils.dp2px(mContext, 12f), DisplayUtils.dp2px(mContext, 8f));
        }

        AudioClientManager audioClientManager = AudioClientManager.getInstance();
        AudioInfoBean playingBean = audioClientManager.getPlayingAudio();
        // Rows are matched to the playing audio by id; with nothing playing, every row takes the
        // plain branch.
        if (playingBean == null || bean.getId() != playingBean.getId()) {
            // tvOrder gets the opposite setGone flag in the two branches, so its visibility flips
            // with the playing state.
            holder.setGone(R.id.tvOrder, true);
            // 8 is View.GONE, hiding the indicator on rows that are not playing.
            holder.getPlayingView().setVisibility(8);
            TextView songNameView = holder.getSongNameView();
            // Colours are resolved through the skin library, so the row follows the active skin;
            // the state list's default colour is used.
            ColorStateList colorList = SkinCompatResources.getColorStateList(mContext, R.color.audio_textColorPrimary);
            songNameView.setTextColor(colorList.getDefaultColor());
            TextView artistAndAlbumView = holder.getArtistAndAlbumView();
            ColorStateList artistColorList = SkinCompatResources.getColorStateList(mContext, R.color.audio_textColorPrimaryDark);
            artistAndAlbumView.setTextColor(artistColorList.getDefaultColor());

        } else {
            // 0 is View.VISIBLE.
            holder.getPlayingView().setVisibility(0);
            AudioClientManager audioClient = AudioClientManager.getInstance();
            // status 1 means the audio is playing
            if (audioClient.getPlayStatus() == 1) {
                holder.getPlayingView().start();
            } else {
                holder.getPlayingView().stop();
            }
            holder.setGone(R.id.tvOrder, false);
            TextView songNameView = holder.getSongNameView();
            // Both text lines use colorAccent on the playing row.
            ColorStateList colorList = SkinCompatResources.getColorStateList(mContext, R.color.colorAccent);
            songNameView.setTextColor(colorList.getDefaultColor());
            TextView artistAndAlbumView = holder.getArtistAndAlbumView();
            ColorStateList artistColorList = SkinCompatResources.getColorStateList(mContext, R.color.colorAccent);
            artistAndAlbumView.setTextColor(artistColorList.getDefaultColor());
        }
    }

}
