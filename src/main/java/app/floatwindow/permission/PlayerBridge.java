/*
 * Contract for a player backend: fetch items by index, bind an item alone or to a view with a
 * boolean result callback, register a listener for events given as an int, and release.
 */
package app.floatwindow.permission;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PlayerBridge {
    /**
     * Interface fields are implicitly static final, so begin$() runs once when the interface
     * initializes; it loads InstanceHolder and always yields true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        InstanceHolder holder = InstanceHolder.INSTANCE;
        return true;
    }

    Object getItemAt(int index);

    void release();

    void registerListener(int events, PlaybackListener listener);

    void bind(Object item);

    void bindView(Object item, View view, Function1<? super Boolean, Unit> callback);

    interface PlaybackListener {
        void onEvent(int param, String content);

        void onDismiss();
    }

    final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
    }
}
