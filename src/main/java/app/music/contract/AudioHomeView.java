/*
 * View contract with two callbacks: reload the shown data, or clear it.
 */
package app.music.contract;

import app.mvp.MvpView;

public interface AudioHomeView extends MvpView {
    void reloadData();

    void clearData();
}
