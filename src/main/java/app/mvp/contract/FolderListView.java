/*
 * List view fixed to UI folders, adding no methods of its own.
 */
package app.mvp.contract;

import app.mvp.ListView2;

import com.galrifen.player.bean.ui.UIFolder;

public interface FolderListView extends ListView2<UIFolder> {
}
