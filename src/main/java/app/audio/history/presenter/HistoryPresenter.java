/*
 * Implements HistoryView with a constructor that accepts a HistoryModel but keeps nothing.
 */
package app.audio.history.presenter;

import app.audio.history.contract.HistoryModel;
import app.audio.history.contract.HistoryView;

public class HistoryPresenter implements HistoryView {

    public HistoryPresenter(HistoryModel model) {
    }

}
