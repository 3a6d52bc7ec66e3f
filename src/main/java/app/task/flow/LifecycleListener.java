package app.task.flow;

/**
 * Callbacks of a start-up flow: its start, each finished task by name, and its end.
 */
public interface LifecycleListener {
    void onProjectStart();

    void onProjectFinish();

    void onTaskFinish(String str);
}
