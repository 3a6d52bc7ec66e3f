/*
 * Lifecycle view that can also be given an integer index.
 */
package e.g.a.source.api;

import app.mvp.LifecycleView;

public interface OpenSourceStep extends LifecycleView {
    void setIndex(int index);
}
