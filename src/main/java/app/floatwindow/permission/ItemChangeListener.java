package app.floatwindow.permission;

import app.video.base.core.feature.player.VideoInfo;

/**
 * Notified when a single playlist item changes.
 */
public interface ItemChangeListener {
    void onChanged(boolean changed, VideoInfo item);
}
