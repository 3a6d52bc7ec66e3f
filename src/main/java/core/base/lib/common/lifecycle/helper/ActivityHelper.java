package core.base.lib.common.lifecycle.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Holds the activity that hosts the app's main screen while it lives. The reference is weak and is
 * dropped when that activity's lifecycle reaches ON_DESTROY, so a destroyed activity is never kept.
 */
public final class ActivityHelper {

    private static WeakReference<LifecycleOwner> attached;

    private ActivityHelper() {
    }

    public static void attach(final LifecycleOwner activity) {
        attached = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    // A later attach from a newer activity is left in place.
                    if (attached != null && attached.get() == source) {
                        attached = null;
                    }
                }
            }
        });
    }
}
