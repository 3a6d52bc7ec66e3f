package app.floatwindow.permission;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Player features and decoder settings that the host app provides, looked up through the service
 * locator; callers treat a missing provider as "use the defaults".
 */
public interface DecoderSupport {

    // adds the file at path to the music library
    void loadAudioPath(String path);

    // opens the file at path in the music player, then runs callback
    void playAudioPath(Context context, String path, Function0<Unit> callback);

    boolean isHwDecoderEnabled();

    // 0: orientation left to the system, 1: follow the video, 2: follow the system auto-rotate
    int getScreenType();

    boolean isBrightnessSaveEnabled();

    boolean supportsSubtitle();

    boolean supportsSpeedControl();

    boolean supportsAudioMode();

    boolean supportsScreenshot();

    boolean supportsCast();

    boolean supportsLock();

    boolean supportsFloatWindow();

    // whether the equalizer is offered in the player
    boolean isSupported();

    // refreshes the feature flags below before the player's settings menu reads them
    default void loadConfig() {
    }

    // Features of the player's settings menu; each is offered unless the host turns it off.
    default boolean isAbRepeatEnabled() {
        return true;
    }

    default boolean isSleepTimerEnabled() {
        return true;
    }

    default boolean isShareEnabled() {
        return true;
    }

    default boolean isDecoderEnabled() {
        return true;
    }
}
