package app.player.controller;

import app.player.view.PlayerView2;

/**
 * <p>播放器状态回调</p>
 */

public interface PlayerStatusCallback extends PlayerView2 {

    /**
     * 广告是否正在播放
     */
    boolean isAdPlaying();

    /**
     * 释放状态
     */
    void release();

}
