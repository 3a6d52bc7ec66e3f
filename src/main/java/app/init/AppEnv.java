package app.init;

import app.config2.DebugFlag;

/**
 * Build environment of the running app, read once the app starts.
 */
public class AppEnv {
    /**
     * Debug builds log everything and use the test servers; false until prepare runs.
     */
    public static boolean debug = false;

    /**
     * Takes the debug switch from DebugFlag, which is set only by DebugFlag.initDebuggable.
     */
    public static void prepare() {
        debug = DebugFlag.isDebuggable;
    }
}
