/*
 * Base class for the player's dialogs. Subclasses supply a layout and initViews. In onCreate the
 * base sets the window animation, the content, cancel on touch outside, and a dismiss listener. On
 * each show it registers with DialogManager and styles the window with a rounded background and a
 * size taken from overridable hooks. Dismissal unregisters from the manager unless dismissSilently
 * was used. When parentDialog is set, that parent is shown again once this dialog is dismissed.
 */
package app.player.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.galrifen.videoplayer.feature.player.base.R;

import app.player.base.util.DrawableUtils;
import app.common.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public abstract class PlayerDialog extends Dialog {
    public PlayerDialog parentDialog;
    // When false, the next dismiss skips unregistering from the DialogManager
    public boolean dismissNotifies = true;

    static {
        new Companion();
    }

    public PlayerDialog(Context context) {
        this(context, R.style.float_dialog, 0);
    }

    public PlayerDialog(Context context, int themeResId) {
        this(context, themeResId, 0);
    }

    public PlayerDialog(Context context, int themeResId, int editMode) {
        super(context, themeResId);
    }

    public final void dismissSilently() {
        // Clearing the flag makes dismiss skip DialogManager.unregister once, which lets
        // dismissAll loop over its list without the list changing.
        dismissNotifies = false;
        dismiss();
    }

    public int getBackgroundColor() {
        return SkinCompatResources.getColor(getContext(), R.color.player_base_secondPageBackgroundColor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissNotifies) {
            DialogManager.Companion.getInstance().unregister(this);
        } else {
            // The flag is reset so only this one silent dismiss is affected, and later dismisses
            // unregister again.
            dismissNotifies = true;
        }
    }

    public int getCornerRadius() {
        return DensityUtils.dpToPx(getContext(), 4.0F);
    }

    public final PlayerDialog getParentDialog() {
        return parentDialog;
    }

    public int getDialogWidth() {
        double screenWidth = DensityUtils.getScreenWidth(getContext());
        // For example, a 1080 px wide screen gives an 864 px dialog, with any fraction truncated.
        return (int) (screenWidth * 0.8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.float_tip_anim);
        }
        // Subclass views exist only after this call, so initViews must come after setContentView.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(true);
        initViews();
        onSetupComplete();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                PlayerDialog parent = PlayerDialog.this.getParentDialog();
                if (parent != null) {
                    parent.show();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DialogManager.Companion.getInstance().register(this);
        // These hooks are read on every show. On the first show, super.show() has already run
        // onCreate, so state set there is ready.
        getWindow().setBackgroundDrawable(DrawableUtils.instance.createRoundRect(getBackgroundColor(), getCornerRadius()));
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void onSetupComplete() {}

    public abstract void initViews();

    public static final class Companion {
        public Companion() {}
    }
}
