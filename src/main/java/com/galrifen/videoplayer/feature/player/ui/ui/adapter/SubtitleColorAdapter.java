/*
 * Binds each SubtitleColor to a swatch row: viewColor takes the color as its background, and
 * viewSelect is visible only for the selected entry. A null item or holder leaves the row
 * untouched.
 */
package com.galrifen.videoplayer.feature.player.ui.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.player.ui.R;

import subtitle.style.SubtitleColor;

import java.util.List;

public final class SubtitleColorAdapter extends BaseQuickAdapter<SubtitleColor, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder holder, SubtitleColor item) {
        if (item != null) {
            if (holder != null) {
                holder.setVisible(R.id.viewSelect, item.isSelect());
            }

            if (holder != null) {
                holder.setBackgroundColor(R.id.viewColor, item.getColor());
            }
        }
    }

    /**
     * Rows use the player_ui_adapter_subtitle_color layout over the given list.
     */
    public SubtitleColorAdapter(List<SubtitleColor> datas) {
        super(R.layout.player_ui_adapter_subtitle_color, datas);
    }
}
