/*
 * Confirmation dialog with an optional check box whose state is passed to a callback on confirm.
 * The checked constructor flag decides whether the check box appears at all, not whether it starts
 * ticked; this code never sets the initial tick. Both buttons dismiss the dialog after their
 * optional callback runs. The label beside the box toggles it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrifen.vmplayer.R;

import app.player.base.dialog.PlayerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeleteHistoryDialog extends PlayerDialog {
    /**
     * Controls the check box's visibility, not whether it starts ticked.
     */
    public boolean checked;
    public Function1<? super Boolean, Unit> checkedCallback;
    public Function0<Unit> cancelAction;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_history;
    }

    @Override
    public void initViews() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
        checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function0<Unit> cancelAction = getCancelAction();
                if (cancelAction != null) {
                    cancelAction.invoke();
                }
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback receives the box's current tick even when the box is hidden, so a
                // hidden box still reports whatever state it holds.
                Function1<Boolean, Unit> it2 = getCheckedCallback();
                if (it2 != null) {
                    CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
                    Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
                    Boolean valueOf = Boolean.valueOf(checkBox.isChecked());
                    it2.invoke(valueOf);
                }
                // The dialog is dismissed even when no callback is set.
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvCheckBox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the text label flips the box, so the label works as part of the check
                // box's touch target.
                CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
                CheckBox it2 = (CheckBox) findViewById(R.id.checkBox);
                Intrinsics.checkExpressionValueIsNotNull(it2, "checkBox");
                checkBox.setChecked(!it2.isChecked());
            }
        });
    }

    /**
     * Only context is null-checked; both callbacks may be null and are then skipped on click.
     */
    public DeleteHistoryDialog(@NotNull Context context, boolean checked, Function1<? super Boolean, Unit> checkedCallback, Function0<Unit> cancelAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.checked = checked;
        this.checkedCallback = checkedCallback;
        this.cancelAction = cancelAction;
    }

    public final Function0<Unit> getCancelAction() {
        return cancelAction;
    }

    public final Function1<Boolean, Unit> getCheckedCallback() {
        return (Function1<Boolean, Unit>) checkedCallback;
    }
}
