/*
 * Shows a confirm dialog with a checkbox and two buttons, drawn at 85% of the screen width. OK
 * passes the checkbox's current state to confirmCallback, and Cancel runs cancelCallback. Both
 * buttons dismiss the dialog afterwards. Tapping the tvCheckBox label toggles the checkbox, so the
 * label and the box act as one control.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.util.DensityUtils;
import app.player.base.dialog.PlayerDialog;

import com.galrifen.vmplayer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NotShowHistoryDialog extends PlayerDialog {

    /**
     * Either callback may be null; the click handlers then skip the call and only dismiss.
     */
    public Function0<Unit> cancelCallback;
    public Function1<? super Boolean, Unit> confirmCallback;

    public NotShowHistoryDialog(Context context, Function1<? super Boolean, Unit> confirmCallback,
                                Function0<Unit> cancelCallback) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_not_show_history;
    }

    @Override
    public void initViews() {

        ((TextView) findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Function0<Unit> cancelCallback = getCancelCallback();
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The checkbox is read at click time and only when a callback exists, so its value
                // reflects any toggling done through the label.
                Function1<Boolean, Unit> confirmCallback = getConfirmCallback();
                if (confirmCallback != null) {
                    CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
                    Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
                    confirmCallback.invoke(checkBox.isChecked());
                }
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvCheckBox)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Both lookups return the same view, so this sets the box to the opposite of its
                // current state.
                CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
                CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox2, "checkBox");
                checkBox.setChecked(!checkBox2.isChecked());
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // Example: a screen width of 1080 gives 1080 × 0.85 = 918.0, truncated to 918.
        double screenWidth = DensityUtils.getScreenWidth(getContext());
        Double.isNaN(screenWidth);
        return (int) (screenWidth * 0.85d);
    }

    public final Function0<Unit> getCancelCallback() {
        return this.cancelCallback;
    }

    /**
     * A callback accepting any supertype of Boolean also accepts a Boolean, and the caller above
     * only passes a Boolean.
     */
    public final Function1<Boolean, Unit> getConfirmCallback() {
        return (Function1<Boolean, Unit>) this.confirmCallback;
    }
}
