package app.danmaku.config;

/**
 * Global danmaku settings: how long one comment takes to cross the screen.
 */
public final class DanmakuConfig {
    public static final long DEFAULT_DURATION_MS = 8000;

    public static long durationMs = DEFAULT_DURATION_MS;

    public static void init() {
        durationMs = DEFAULT_DURATION_MS;
    }
}
