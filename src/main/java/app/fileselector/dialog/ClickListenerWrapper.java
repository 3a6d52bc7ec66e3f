/*
 * Forwards dialog button clicks to a wrapped DialogInterface.OnClickListener and can drop that
 * reference once the dialog's window detaches. Build it with wrap, set it as the dialog's click
 * listener, then call attachWindowListener after the dialog has a window.
 */
package app.fileselector.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public class ClickListenerWrapper implements DialogInterface.OnClickListener {
    public android.content.DialogInterface.OnClickListener listener;

    public ClickListenerWrapper(android.content.DialogInterface.OnClickListener listener2) {
        listener = listener2;
    }

    public static ClickListenerWrapper wrap(android.content.DialogInterface.OnClickListener listener) {
        return new ClickListenerWrapper(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener becomes null after the window detaches, so any later click is ignored.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    // Releases the wrapped listener once the dialog window detaches.
    @TargetApi(18)
    public void attachWindowListener(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
            }

            @Override
            public void onWindowDetached() {
                listener = null;
            }
        });
    }
}
