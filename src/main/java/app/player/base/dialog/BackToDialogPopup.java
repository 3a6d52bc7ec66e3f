/*
 * A dialog whose back press runs the normal back handling and then shows the given PlayerDialog
 * again, if one was passed.
 */
package app.player.base.dialog;

import android.content.Context;

public abstract class BackToDialogPopup extends BaseDialog {
    public PlayerDialog dialog;

    public BackToDialogPopup(Context context, PlayerDialog dialog, boolean cancelable) {
        super(context, cancelable);
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The local copy means the null check and show() use the same reference.
        PlayerDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public final PlayerDialog getDialog() {
        return dialog;
    }
}
