/*
 * Binds Playlist rows for a selection screen that reuses the item_play_list layout. Each row loads
 * its cover through Glide, sets the name and song count, hides the more button and shows the
 * select icon in the item's selected state.
 */
package com.galrifen.player.music.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.vmplayer.R;

import app.common.util.DensityUtils;

import lombok.Getter;
import lombok.NonNull;

public final class PlayListEditAdapter extends BaseQuickAdapter<Playlist, PlayListEditAdapter.Holder> {
    /**
     * Built once in the constructor and shared by every row, with the same image as placeholder
     * and error.
     */
    public RequestOptions requestOptions;

    public PlayListEditAdapter() {
        super(R.layout.item_play_list);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.audio_ic_placeholder)
                .error(R.drawable.audio_ic_placeholder);
    }

    @Override
    public void convert(Holder helper, Playlist item) {
        Glide.with(mContext)
                .load(item.getCover())
                .apply(requestOptions)
                .into(helper.getCoverView());
        helper.getNameView().setText(item.getName());
        // The song count is formatted into the R.string.songs text.
        helper.getCountView().setText(String.format(mContext.getString(R.string.songs), item.getAudioCount()));

        helper.addOnClickListener(R.id.ivMore);
        helper.getMoreView().setVisibility(View.GONE);
        helper.getSelectView().setVisibility(View.VISIBLE);
        // The selected state of the icon follows the item's flag on each bind.
        helper.getSelectView().setSelected(item.isSelected());

        // Padding is set on every bind, with 16dp on the right and 8dp top and bottom, because
        // holders are reused across rows.
        helper.itemView.setPadding(0, DensityUtils.dpToPx(mContext, 8f),
                DensityUtils.dpToPx(mContext, 16f), DensityUtils.dpToPx(mContext, 8f));
    }

    /**
     * Looks up the five row views once per holder.
     */
    public static final class Holder extends BaseViewHolder {
        @Getter @NonNull
        public ImageView coverView;

        @Getter @NonNull
        public TextView nameView;

        @Getter @NonNull
        public TextView countView;

        @Getter @NonNull
        public ImageView selectView;

        @Getter @NonNull
        public ImageView moreView;

        public Holder(View view) {
            super(view);
            coverView = view.findViewById(R.id.ivCover);
            nameView = view.findViewById(R.id.tvPlaylistName);
            countView = view.findViewById(R.id.tvAudioNum);
            selectView = view.findViewById(R.id.ivSelect);
            moreView = view.findViewById(R.id.ivMore);
        }
    }
}
