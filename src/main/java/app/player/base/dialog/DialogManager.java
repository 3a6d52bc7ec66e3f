/*
 * Keeps one process-wide, lazily created list of PlayerDialogs so they can be dismissed together.
 * PlayerDialog.show adds itself through register, and PlayerDialog.dismiss calls unregister unless
 * the dismiss was silent. dismissAll dismisses each dialog silently, so no dialog removes itself
 * from the list while the loop is iterating, and then clears the list.
 */
package app.player.base.dialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class DialogManager {
    public static final Companion Companion = new Companion();
    /**
     * The instance is created on the first getValue under a lock, so concurrent first calls get
     * the same instance.
     */
    public static final Lazy<DialogManager> instance =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new DialogManager());
    public List<PlayerDialog> dialogs = new ArrayList<>();

    public final void register(PlayerDialog dialog) {
        dialogs.add(dialog);
    }

    public final void dismissAll() {
        for (PlayerDialog dialog : dialogs) {
            try {
                // An exception from one dialog is swallowed so the remaining dialogs are still
                // dismissed.
                dialog.dismissSilently();
            } catch (Exception e) {}
        }
        dialogs.clear();
    }

    public final void unregister(PlayerDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogs.remove(dialog);
    }

    public static final DialogManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion() {}

        public final DialogManager getInstance() {
            return instance.getValue();
        }
    }
}
