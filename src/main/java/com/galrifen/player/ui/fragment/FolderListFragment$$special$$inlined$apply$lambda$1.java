/*
 * Span lookup for the folder grid: each position inside the adapter's data takes one column, and
 * any later position fills the row. With a span count of 3 and 5 folders, positions 0–4 get 1 and
 * position 5 gets 3.
 */
package com.galrifen.player.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galrifen.player.utils.crash.CatchGridLayoutManager;

public final class FolderListFragment$$special$$inlined$apply$lambda$1 extends GridLayoutManager.SpanSizeLookup {
    public final CatchGridLayoutManager manager;
    public final FolderListFragment fragment;

    public FolderListFragment$$special$$inlined$apply$lambda$1(CatchGridLayoutManager manager,
            FolderListFragment fragment) {
        super();
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int i) {
        FolderListFragment fragment = this.fragment;
        // Positions past the adapter's data take the whole row
        if (i >= fragment.getAdapter(fragment.getListType()).getData().size()) {
            return manager.getSpanCount();
        }
        return 1;
    }
}
