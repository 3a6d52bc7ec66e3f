/*
 * Callbacks for click, menu and long-click on a FolderItem at a list position.
 */
package app.player.listener;

import app.model.FolderItem;

public interface ItemActionListener {
    void onItemClick(FolderItem item, int pos);

    void onItemMenu(FolderItem item, int pos);

    void onItemLongClick(FolderItem item, int pos);
}
