package player.callback;

/**
 * Told by PlayerController about display changes: night mode and playback speed.
 */
public interface PlayerDisplayListener {

    void onNightModeChanged(boolean nightMode);

    void onSpeedChanged(int direction);
}
