package app.adapter.callback;

import app.data.ListItem;

import java.util.List;

/**
 * Lets an adapter expose its list and change notifications to callers.
 */
public interface ItemDataView<T extends ListItem> {
    List<T> getData();

    void notifyItemChanged(int i);

    void notifyDataSetChanged();

}
