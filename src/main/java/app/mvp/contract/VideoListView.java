/*
 * Message view that displays a supplied list of UI video models.
 */
package app.mvp.contract;

import app.mvp.MessageView;

import com.galrifen.player.bean.ui.UIVideoInfo;

import java.util.List;

public interface VideoListView extends MessageView {
    void showVideos(List<UIVideoInfo> list);
}
