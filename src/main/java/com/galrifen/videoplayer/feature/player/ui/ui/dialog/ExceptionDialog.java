/*
 * Builds an alert dialog with a message and one OK button from the context given at construction,
 * and shows it through that builder rather than through this dialog itself. Pressing OK runs the
 * optional ConfirmCallback and then dismisses. dismiss clears the builder, after which show does
 * nothing. Cancel settings made on this dialog are passed on to the builder while it exists.
 */
package com.galrifen.videoplayer.feature.player.ui.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.fileselector.dialog.ClickListenerWrapper;

import com.player.ui.R;

public class ExceptionDialog extends AlertDialog {

    public String message;
    public String title;
    /**
     * Null once dismiss has run; show and setCanceledOnTouchOutside check for that before using
     * it.
     */
    public AlertDialog.Builder builder;
    public ConfirmCallback callback;

    /**
     * Title is never set before initDialog runs, so only the message and the OK button reach the
     * builder.
     */
    public ExceptionDialog(Context context, String message, ConfirmCallback callback) {
        super(context, R.style.float_dialog);
        this.message = message;
        this.callback = callback;
        initDialog(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        builder = null;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (builder != null) {
            builder.setCancelable(cancel);
        }
    }

    @Override
    public void show() {
        // AlertDialog.Builder.show creates a fresh dialog from the builder's current settings, so
        // whatever initDialog sets after its create call still applies.
        if (builder != null) builder.show();
    }

    public final void initDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        AlertDialog.Builder builderLocal = builder;
        ClickListenerWrapper listenerWrapper = ClickListenerWrapper.
                wrap(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        // The callback runs before the dismiss; with no callback, OK only
                        // dismisses.
                        dialog.dismiss();
                    }
                });
        builderLocal.setPositiveButton(context.getString(R.string.ok), listenerWrapper);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        builderLocal.create();
        // Goes through the override above, and builder is already set here, so the built dialog
        // also becomes not cancelable.
        setCanceledOnTouchOutside(false);
        // The wrapper's window listener is attached only on API 18 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            listenerWrapper.attachWindowListener(this);
        }
    }

    public interface ConfirmCallback {

        void onConfirm();
    }
}
