package app.danmaku.config;

/**
 * Global danmaku settings: how long one comment takes to cross the screen.
 */
public final class DanmakuConfig {
    public static final long durationMs = 8000;

    public static void init() {
    }
}
