package app.player.main.common.exit;

/**
 * State of the press-back-twice-to-exit sequence: the time of the first press, 0 while no sequence
 * is open.
 */
public final class BackPressHelper {

    public static long firstPressTime;

    private BackPressHelper() {
    }

    /**
     * Closes the sequence, so the next back press starts a new one.
     */
    public static void reset() {
        firstPressTime = 0;
    }
}
