/*
 * Callback reporting whether a video item changed, together with that item.
 */
package app.floatwindow.permission;

import app.player.control2.VideoInfo2;

public interface ItemChangeListener {
    void onChanged(boolean changed, VideoInfo2 item);
}
