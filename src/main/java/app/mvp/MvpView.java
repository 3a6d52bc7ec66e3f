package app.mvp;

import kotlin.jvm.internal.Intrinsics;

/**
 * View with lifecycle callbacks. The defaults below do nothing.
 */
public interface MvpView extends MessageView {
    void onClose();

    void onStart();

    void onStop();

    public final class MvpViewDefaults {
        /**
         * Delegates to MessageView's default, which only checks that the message is not null.
         */
        public static void showMessage(MvpView mvpView, String message) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            MessageView.MessageViewDefaults.showMessage(mvpView, message);
        }

        public static void onClose(MvpView mvpView) {
        }

        public static void onStart(MvpView mvpView) {
        }

        public static void onStop(MvpView mvpView) {
        }
    }
}
