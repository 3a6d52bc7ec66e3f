package player.callback;

/**
 * Told by PlayerController when the player's settings change, so panels over the player can
 * follow them.
 */
public interface PlayerStateListener {

    void onSpeedChanged(int direction);

    void onMuteChanged(boolean muted);

    // 0: repeat the current video, 1: no loop, 2: loop the playlist
    void onPlayModeChanged(int mode);

    void onVideoChanged(boolean extraInfo, int decodeType, boolean youtube, boolean online);
}
