/*
 * Binds each FileInfo to a row of player_ui_file_selector, copying its icon, name and text color
 * into ivIcon and tvName; a null item or holder leaves the row untouched.
 */
package com.galrifen.videoplayer.feature.player.ui.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.player.ui.R;

import subtitle.style.FileInfo;

import java.util.List;

public final class FileSelectorAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder holder, FileInfo item) {
        if (item != null) {
            if (holder != null) {
                holder.setImageResource(R.id.ivIcon, item.getIcon());
            }

            if (holder != null) {
                holder.setText(R.id.tvName, item.getName());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tvName, item.getTextColor());
            }
        }
    }

    /**
     * The list passed in becomes the row data held by BaseQuickAdapter.
     */
    public FileSelectorAdapter(List<FileInfo> datas) {
        super(R.layout.player_ui_file_selector, datas);
    }
}
