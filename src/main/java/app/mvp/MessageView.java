/*
 * Views that can be shown a message; the default implementation only rejects a null message and
 * displays nothing.
 */
package app.mvp;

import kotlin.jvm.internal.Intrinsics;

public interface MessageView {
    default void showMessage(String str) {
        MessageViewDefaults.showMessage(this, str);
    }

    public final class MessageViewDefaults {
        public static void showMessage(MessageView messageView, String message) {
            Intrinsics.checkParameterIsNotNull(message, "message");
        }
    }
}
