package app.mvp;

import kotlin.jvm.internal.Intrinsics;

/**
 * View that is told when a load starts and ends, and when to close. The defaults do nothing.
 */
public interface MvpView extends MessageView {
    default void onClose() {
    }

    /**
     * Called when a load the view waits for has finished (see applySchedulers).
     */
    default void hideLoading() {
    }

    /**
     * Called when a load the view waits for starts.
     */
    default void showLoading() {
    }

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

        public static void hideLoading(MvpView mvpView) {
        }

        public static void showLoading(MvpView mvpView) {
        }
    }
}
