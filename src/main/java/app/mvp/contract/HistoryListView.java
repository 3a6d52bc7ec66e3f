/*
 * History view that deletes items by an integer list, supplies a sort key and refreshes.
 */
package app.mvp.contract;

import app.mvp.MessageView;

import java.util.List;

public interface HistoryListView extends MessageView {
    void deleteItems(List<Integer> list);

    String getSortKey();

    void onRefresh();
}
