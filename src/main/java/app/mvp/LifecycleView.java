/*
 * Callbacks for a view's create and pause stages.
 */
package app.mvp;

public interface LifecycleView {
    void onCreate();

    void onPause();
}
