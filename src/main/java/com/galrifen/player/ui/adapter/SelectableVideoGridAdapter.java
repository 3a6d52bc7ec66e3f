/*
 * Binds videos in a selectable grid or list, using the selectable item layouts passed to
 * VideoGridAdapter, and adds the selection state on top of the parent's binding.
 */
package com.galrifen.player.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.vmplayer.R;

import app.adapter.callback.ItemDataView;

import java.util.List;

public final class SelectableVideoGridAdapter extends VideoGridAdapter implements ItemDataView<UIDateVideo> {
    public SelectableVideoGridAdapter(List<UIDateVideo> list) {
        super(list, R.layout.adapter_grid_video_selectable, R.layout.adapter_list_video_selectable);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UIDateVideo video) {
        super.convert(baseViewHolder, video);
        Integer type = video != null ? video.getType() : null;
        int selectedIcon = R.drawable.selected;
        // Type 2 rows get only the selection icon, and type 1 rows also show maskView while
        // selected. Rows of any other type, or with a null type, keep just the parent's binding.
        if (type == null || type.intValue() != 2) {
            if (type != null && type.intValue() == 1) {
                if (baseViewHolder != null) {
                    baseViewHolder.setImageResource(R.id.ivSelect,
                            !video.isSelected() ? R.drawable.not_select : selectedIcon);
                }
                if (baseViewHolder != null) {
                    baseViewHolder.setVisible(R.id.maskView, video.isSelected());
                }
            }
        } else if (baseViewHolder != null) {
            baseViewHolder.setImageResource(R.id.ivSelect,
                    !video.isSelected() ? R.drawable.not_select : selectedIcon);
        }
    }
}
