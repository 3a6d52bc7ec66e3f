/*
 * Base for dialogs that span the full screen width with square corners. Each one gets a custom
 * window animation, a fixed background drawable and a fixed gravity value in the window's layout
 * attributes. Subclasses supply the layout and their own views.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.galrifen.vmplayer.R;

import app.common.util.DensityUtils;
import app.player.base.dialog.PlayerDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialog extends PlayerDialog {
    public BaseDialog(@NotNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public int getCornerRadius() {
        return 0;
    }

    @Override
    public int getDialogWidth() {
        return DensityUtils.getScreenWidth(getContext());
    }

    /**
     * Each window step is skipped when getWindow returns null. The gravity change is written back
     * through setAttributes so the window picks up the edited attributes.
     */
    @Override
    public void initViews() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BaseDialog_AnimationStyle);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(new ColorDrawable(-1));
        }
        Window window3 = getWindow();
        if (window3 != null) {
            Intrinsics.checkExpressionValueIsNotNull(window3, "it");
            WindowManager.LayoutParams attributes = window3.getAttributes();
            attributes.gravity = 80;
            window3.setAttributes(attributes);
        }
    }
}
