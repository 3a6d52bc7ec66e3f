/*
 * Binds audio rows for choosing songs, on top of the base audio binding. Each row gets a 1-based
 * order number, and audios already in selectedAudios show an "added" label instead of the add
 * button.
 */
package com.galrifen.player.music.ui.adapter;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.vmplayer.R;

import app.common.util.DensityUtils;

import java.util.ArrayList;

import lombok.Setter;

public final class SelectAudioAdapter extends BaseAudioAdapter<BaseAudioAdapter.BaseAudioHolder> {
    /**
     * Matched by audio id. A null list means nothing is marked as added, and a replacement list
     * shows up only when rows rebind.
     */
    @Setter
    public ArrayList<AudioInfo> selectedAudios;

    public SelectAudioAdapter(ArrayList<AudioInfo> selectedAudios) {
        super(R.layout.item_audio_select);
        this.selectedAudios = selectedAudios;
    }

    @Override
    public void convert(BaseAudioHolder helper, AudioInfo item) {
        super.convert(helper, item);
        if (helper != null) {
            helper.itemView.setPadding(0, DensityUtils.dpToPx(mContext, 8f),
                    DensityUtils.dpToPx(mContext, 16f), DensityUtils.dpToPx(mContext, 8f));
            // The number is 1-based: adapter position 0 shows "1".
            helper.setText(R.id.tvOrder, String.valueOf(helper.getAdapterPosition() + 1));

            // An audio that is already selected shows the "added" label instead of the add button.
            boolean add = false;
            if (selectedAudios != null) {
                for (AudioInfo audioInfo : selectedAudios) {
                    // Matches on id rather than object identity, so a separate AudioInfo instance
                    // with the same id still counts as added. Each bind scans the whole list.
                    if (audioInfo.getId() == item.getId()) {
                        add = true;
                        break;
                    }
                }
            }

            if (add) {
                helper.setGone(R.id.ivAdd, false);
                helper.setGone(R.id.tvHaveAdded, true);
            } else {
                helper.setGone(R.id.ivAdd, true);
                helper.setGone(R.id.tvHaveAdded, false);
            }
            // Both views are registered, so the child-click listener gets the tap whichever one is
            // visible.
            helper.addOnClickListener(R.id.ivAdd);
            helper.addOnClickListener(R.id.tvHaveAdded);
        }
    }
}
