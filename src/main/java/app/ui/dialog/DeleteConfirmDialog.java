/*
 * Confirmation dialog that shows a title and two buttons. Pressing either button runs its optional
 * confirm or cancel action and then dismisses the dialog. Button captions are replaced only when
 * non-empty text is given; otherwise the layout's own text stays. showConfirm can hide the confirm
 * button.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrifen.vmplayer.R;

import app.player.base.dialog.PlayerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeleteConfirmDialog extends PlayerDialog {
    public String title;
    public Function0<Unit> confirmAction;
    public Function0<Unit> cancelAction;
    public String cancelText;
    public String confirmText;
    public Boolean showConfirm;

    /**
     * A null confirm action is skipped, and the dialog is dismissed either way, after the action
     * has run.
     */
    public final void confirm() {
        if (confirmAction != null) {
            confirmAction.invoke();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void initViews() {
        TextView tvTitle = findViewById(R.id.tip);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and the empty string alike, so either one keeps the
        // layout's caption.
        if (!TextUtils.isEmpty(cancelText)) {
            TextView tvCancel = findViewById(R.id.tvCancel);
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            TextView tvOK = findViewById(R.id.tvOK);
            tvOK.setText(confirmText);
        }

        TextView tvOK = (TextView) findViewById(R.id.tvOK);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                confirm();
            }
        });
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reads the cancel action through the getter at click time, so a later change to
                // the public field is picked up.
                Function0<Unit> cancelAction = getCancelAction();
                if (cancelAction != null) {
                    cancelAction.invoke();
                }
                dismiss();
            }
        });
        // Only an explicit false hides the confirm button. A null showConfirm compares unequal to
        // false and leaves the button visible, as true does.
        if (Intrinsics.areEqual(showConfirm, Boolean.valueOf(false))) {
            TextView tvOK2 = (TextView) findViewById(R.id.tvOK);
            Intrinsics.checkExpressionValueIsNotNull(tvOK2, "tvOK");
            tvOK2.setVisibility(View.GONE);
            return;
        }
        TextView tvOK3 = (TextView) findViewById(R.id.tvOK);
        Intrinsics.checkExpressionValueIsNotNull(tvOK3, "tvOK");
        tvOK3.setVisibility(View.VISIBLE);

    }

    /**
     * Only context and title are checked for null; actions, captions and showConfirm may be null.
     */
    public DeleteConfirmDialog(@NotNull Context context, @NotNull String title, Function0<Unit> confirmAction, Function0<Unit> cancelAction, String cancelText, String confirmText, Boolean showConfirm) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.showConfirm = showConfirm;
    }

    public final Function0<Unit> getCancelAction() {
        return cancelAction;
    }
}
