/*
 * Callbacks for resetting a group view and for reporting a chosen VideoItem.
 */
package app.player.listener;

import app.model.VideoItem;

public interface GroupListener {
    void onReset();

    void onItemSelected(VideoItem item);
}
