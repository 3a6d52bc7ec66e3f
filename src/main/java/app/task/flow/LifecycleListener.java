package app.task.flow;

/**
 * Start and stop callbacks; the stop variant carries a reason string.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onStopWithReason(String str);
}
