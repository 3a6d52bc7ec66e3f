/*
 * Shows the dialog_purchase_success layout as a PlayerDialog, with no state of its own. Its only
 * behaviour is that tapping tv_done dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.player.base.dialog.PlayerDialog;

import com.galrifen.vmplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseSuccessDialog extends PlayerDialog {

    public PurchaseSuccessDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_purchase_success;
    }

    @Override
    public void initViews() {

        ((TextView) findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {

            // Dismissing is the only action; nothing is reported back to the caller.
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }
}
