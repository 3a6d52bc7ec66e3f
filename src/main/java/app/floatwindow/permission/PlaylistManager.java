/*
 * Lazily created singleton holding the playlist that PlayerLauncher strips from params before
 * serializing them. updateItem copies a downloaded flag from a changed item onto the entries that
 * share its video id.
 */
package app.floatwindow.permission;

import app.player.control2.VideoInfo2;

import java.util.List;

public class PlaylistManager {
    public static PlaylistManager INSTANCE;

    public List<VideoInfo2> oldItems;

    /**
     * Double-checked creation: the lock is taken only while INSTANCE is still null.
     */
    public static PlaylistManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PlaylistManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlaylistManager();
                }
            }
        }
        return INSTANCE;
    }

    public List<VideoInfo2> getItems() {
        return oldItems;
    }

    public void setItems(List<VideoInfo2> items) {
        this.oldItems = items;
    }

    /**
     * Every entry with the same video id gets the flag, not just the first. A null item or a null
     * entry ends the scan, so for [A, null, B] with B's id, the scan stops at index 1 and B is
     * untouched.
     */
    public void updateItem(VideoInfo2 item) {
        if (this.oldItems == null) {
            return;
        }
        int size = this.oldItems.size();
        for (int i = 0; i < size; i++) {
            VideoInfo2 releasedItem = this.oldItems.get(i);
            if (releasedItem == null) return;
            if (item == null) return;
            if (item.getVideoId().equals(releasedItem.getVideoId())) {
                releasedItem.setDownloaded(item.isDownloaded());
            }
        }
    }
}
