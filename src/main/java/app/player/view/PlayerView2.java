/*
 * Contract for a swappable player view: MediaPlayerWrapper adds its getView result to the player,
 * passes it a PlayerInfo and calls bindPlayer, and compares getViewType to decide whether a new
 * view replaces the current one.
 */
package app.player.view;

import android.view.View;

import subtitle.parse.SubtitleDocument;

/**
 * 播放器View接口
 */
public interface PlayerView2 {


    void show2();

    void setLayout(int layout);

    void setListener2(ViewListener listener);

    void setPlayerInfo(PlayerInfo playerInfo);

    void setCaptions(SubtitleDocument captions);

    void hide2();

    void destroy();

    View getView();

    void enable();

    void disable();

    void onAttached();

    void onDetached();

    void pauseView();

    void bindPlayer();

    void refresh();

    void resize();

    int getViewType();

    void isVisible();

    void reset();

    void isActive();

    void onPrepared();

    void onPrepareState();

    void startLoadingPercent();

    void stopLoadingPercent();

}
