/*
 * Exposes a list's selectable items and requests single-item or whole-list refreshes.
 */
package app.adapter.callback;

import common.ui.widget.list.select.Selectable;

import java.util.List;

public interface ItemDataView<T extends Selectable> {
    List<T> getData();

    void notifyItemChanged(int i);

    void notifyDataSetChanged();

}
