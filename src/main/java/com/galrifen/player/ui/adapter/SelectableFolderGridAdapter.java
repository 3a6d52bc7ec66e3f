/*
 * Turns the folder grid into a selection grid. Every folder is switched to item type 1, which maps
 * to the selectable layout, and each bind adds a selection icon and a fade on top of the parent's
 * binding.
 */
package com.galrifen.player.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.vmplayer.R;

import app.adapter.callback.ItemDataView;

import java.util.List;

public final class SelectableFolderGridAdapter extends FolderGridAdapter implements ItemDataView<UIFolder> {
    public SelectableFolderGridAdapter(List<UIFolder> list) {
        super(list);
        // Iterates the list directly, so a null list throws here; items are changed in place.
        for (UIFolder folder : list) {
            folder.setItemType(1);
        }
        addItemType(1, R.layout.adapter_grid_folder_selectable);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UIFolder folder) {
        super.convert(baseViewHolder, folder);
        // A null folder gets only the parent's binding. Selected folders show the selected icon,
        // keep the mask hidden and dim flFolder to half opacity; unselected folders show
        // not_select at full opacity.
        if (folder != null) {
            int i = R.drawable.selected;
            if (baseViewHolder != null) {
                if (!folder.isSelected()) {
                    i = R.drawable.not_select;
                }
                baseViewHolder.setImageResource(R.id.ivSelect, i);
            }
            if (baseViewHolder != null) {
                baseViewHolder.setVisible(R.id.maskView, false);
            }
            if (baseViewHolder != null) {
                float f;
                i = R.id.flFolder;
                if (folder.isSelected()) {
                    f = 0.5f;
                } else {
                    f = 1.0f;
                }
                baseViewHolder.setAlpha(i, f);
            }
        }
    }
}
