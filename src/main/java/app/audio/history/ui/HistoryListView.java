/*
 * Contract for a history list UI: bind into a container, refresh, delete items by id, show a
 * state, and expose stored history and the last playback position.
 */
package app.audio.history.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.audio.history.model.AudioHistory;
import app.audio.history.model.PlaybackPosition;

import java.util.List;

public interface HistoryListView {
    void bindView(ViewGroup container);

    void refresh();

    void deleteItems(List<Long> deleteIds);

    void showHistory(Activity activity, HistoryState state);

    List<AudioHistory> getHistory();

    PlaybackPosition getLastPosition();
}
