/*
 * Callbacks for a refresh request and for a selected UIVideoInfo, optionally with its View.
 */
package app.player.listener;

import android.view.View;

import com.galrifen.player.bean.ui.UIVideoInfo;

public interface VideoInfoListener {
    void onRefresh();

    void onVideoSelected(UIVideoInfo videoInfo);

    void onVideoSelectedWithView(UIVideoInfo videoInfo,View view);
}
