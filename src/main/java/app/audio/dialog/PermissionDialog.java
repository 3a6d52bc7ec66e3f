/*
 * Shows a dialog built from dialog_permission that passes taps on its positive and negative text
 * views to optional Kotlin function listeners, then styles its own window once shown. onCreate
 * must set the layout before bindClickListeners, because the views are looked up by id there. show
 * calls super.show first, then sets the window background to a rounded rectangle in the skin's
 * secondary-page colour. It also sizes the window to 80% of screen width with wrap-content height.
 * The public width, height, colour and radius getters can be overridden by subclasses.
 */
package app.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.audio.player.R;

import app.player.base.util.DrawableUtils;

import app.common.util.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import skin.support.content.res.SkinCompatResources;

public class PermissionDialog extends Dialog {

    public Function1<? super Dialog, Unit> negativeListener;

    public Function1<? super Dialog, Unit> positiveListener;


    public final void setNegativeListener(Function1<? super Dialog, Unit> listener) {
        this.negativeListener = listener;
    }

    public final void setPositiveListener(Function1<? super Dialog, Unit> listener) {
        this.positiveListener = listener;
    }

    public final Function1<Dialog, Unit> getNegativeListener() {
        return (Function1<Dialog, Unit>) negativeListener;
    }

    public final Function1<Dialog, Unit> getPositiveListener() {
        return (Function1<Dialog, Unit>) positiveListener;
    }

    public int getDialogWidth() {
        // Example: a 1080 px wide screen gives (int) 864.0 = 864 px.
        return (int) (((double) DensityUtils.getScreenWidth(getContext())) * 0.8d);
    }

    // Bit 2 of the mask means the theme argument was left out and the default style is used
    public PermissionDialog(Context context, int themeResId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? R.style.float_dialog : themeResId);
    }

    public int getBackgroundColor() {
        return SkinCompatResources.getColor(getContext(), R.color.audio_secondPageBackgroundColor);
    }

    public int getCornerRadius() {
        return DensityUtils.dpToPx(getContext(), 4.0f);
    }

    public int getDialogHeight() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
        return -2;
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void bindClickListeners() {
        ((TextView) findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so one set after onCreate still applies.
                // With a null listener the tap does nothing, and this code does not dismiss the
                // dialog.
                Function1<Dialog, Unit> positiveListener = getPositiveListener();
                if (positiveListener != null) {
                    positiveListener.invoke(PermissionDialog.this);
                }
            }
        });
        ((TextView) findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1<Dialog, Unit> negativeListener = getNegativeListener();
                if (negativeListener != null) {
                    negativeListener.invoke(PermissionDialog.this);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_permission);
        // Touching outside cancels the dialog without invoking either listener.
        setCanceledOnTouchOutside(true);
        bindClickListeners();
    }

    @Override
    public void show() {
        // The background and size are applied after super.show(), so these values are the ones in
        // effect once the dialog is on screen.
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(DrawableUtils.instance.createRoundRect(getBackgroundColor(), getCornerRadius()));
        Window window2 = getWindow();
        window2.setLayout(getDialogWidth(), getDialogHeight());
    }

}
