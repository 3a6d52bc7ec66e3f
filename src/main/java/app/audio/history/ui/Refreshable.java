/*
 * Single callback for anything that can be asked to refresh.
 */
package app.audio.history.ui;

public interface Refreshable {
    void onRefresh();
}
