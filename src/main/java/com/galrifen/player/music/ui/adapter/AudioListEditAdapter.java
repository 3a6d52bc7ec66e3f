/*
 * Binds AudioInfo rows for a draggable audio list in edit mode. Each row shows the title and an
 * artist/album line in skin colors, shows the item's selected flag on its select icon, and shows
 * the move handle only while dragging is enabled.
 */
package com.galrifen.player.music.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.vmplayer.R;

import app.common.util.DensityUtils;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;

import skin.support.content.res.SkinCompatResources;

public final class AudioListEditAdapter extends BaseItemDraggableAdapter<AudioInfo, AudioListEditAdapter.Holder> {

    public AudioListEditAdapter(List<AudioInfo> list) {
        super(R.layout.item_audio_list_edit, list);
    }

    @Override
    @SuppressLint("CheckResult")
    public void convert(Holder helper, AudioInfo item) {
        if (helper != null) {
            helper.itemView.setPaddingRelative(0, DensityUtils.dpToPx(mContext, 8f),
                    DensityUtils.dpToPx(mContext, 4f), DensityUtils.dpToPx(mContext, 8f));

            helper.setText(R.id.tvSongName, item.getTitle());
            // With album "B" and artist "A" this shows "A-B". With an empty album it shows just
            // "A", and String.valueOf turns a null artist into the text "null".
            helper.setText(R.id.tvArtistAndAlbum, TextUtils.isEmpty(item.getAlbum()) ? String.valueOf(item.getArtist()) : item.getArtist() + "-" + item.getAlbum());

            // The colors are read from SkinCompatResources on each bind, so a rebind picks up the
            // current skin.
            helper.setTextColor(R.id.tvSongName, SkinCompatResources.getColorStateList(mContext, R.color.textColorPrimary).getDefaultColor());
            helper.setTextColor(R.id.tvArtistAndAlbum, SkinCompatResources.getColorStateList(mContext, R.color.textColorPrimaryDark).getDefaultColor());

            // Taps on the move handle reach the adapter's child-click listener.
            helper.addOnClickListener(R.id.ivMove);
            helper.getSelectView().setSelected(item.isSelected());
            // setGone(id, true) shows the view. itemDragEnabled is only read here, so the handle
            // changes only when rows rebind.
            helper.setGone(R.id.ivMove, itemDragEnabled);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id follows the row position, not the item, so a moved item takes the id of its new
        // slot.
        return position;
    }

    /**
     * Adds the select icon lookup on top of the base audio holder.
     */
    public static final class Holder extends BaseAudioAdapter.BaseAudioHolder {
        @NonNull @Getter
        public ImageView selectView;

        public Holder(View view) {
            super(view);
            selectView = view.findViewById(R.id.ivSelect);
        }
    }
}
