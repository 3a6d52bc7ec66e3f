/*
 * Base class for dialog fragments that supply a layout id and a view setup hook. The view comes
 * from the superclass or, failing that, from inflating getLayoutId(). Once the activity exists,
 * initViews, initData and initListeners run in that order on that view. The dialog comes from
 * createDialog() or, when that returns null, from a styled Dialog whose show() applies the
 * background color, corner radius, width and height from the overridable getters. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, and both are gated by
 * isEventBusEnabled().
 */
package com.galrifen.videoplayer.feature.player.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galrifen.videoplayer.feature.player.base.R;

import app.player.base.util.DrawableUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.common.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView. It stays null when neither the superclass nor a nonzero layout id
     * yields a view, and then the init hooks are skipped.
     */
    public View rootView;
    public Dialog dialog;
    /**
     * Raw map cleared in onDestroyView so its entries do not outlive the view.
     */
    public HashMap cache;

    public BaseDialogFragment() {
        this.getClass().getSimpleName();
    }

    public final View getRootView() {
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a recreated fragment from registering twice, which EventBus
        // rejects with an exception.
        if (this.isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public final void initListeners() {
    }

    public final void initData(Bundle savedInstanceState) {
    }

    public final boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = super.onCreateView(inflater, container, savedInstanceState);
            // Falls back to the subclass layout. A layout id of 0 means no layout and leaves
            // rootView null. Passing false for attachToRoot means the view is not added to the
            // container.
            int layoutId = this.getLayoutId();
            if (layoutId != 0) {
                this.rootView = inflater.inflate(layoutId, container, false);
            }
        }

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipping the hooks when there is no view keeps initViews from running against a null
        // root.
        if (this.rootView != null) {
            this.initViews(savedInstanceState);
            this.initData(savedInstanceState);
            this.initListeners();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Subclasses may return their own Dialog; null selects the default dialog built below.
        this.dialog = this.createDialog();
        if (this.dialog == null) {
            // The default dialog needs a host activity; without one a NullPointerException is
            // thrown.
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            this.dialog = new Dialog(activity, R.style.float_dialog) {
                @Override
                public void show() {
                    // Styling runs after super.show() each time the dialog is shown, reading the
                    // current getter values, so subclass overrides take effect.
                    super.show();
                    Window window = this.getWindow();
                    if (window == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    window.setBackgroundDrawable(DrawableUtils.instance.createRoundRect(BaseDialogFragment.this.getBackgroundColor(), BaseDialogFragment.this.getCornerRadius()));
                    window = this.getWindow();
                    if (window == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    window.setLayout(BaseDialogFragment.this.getDialogWidth(), BaseDialogFragment.this.getDialogHeight());
                }
            };
        }

        Dialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }

    }

    public int getBackgroundColor() {
        return SkinCompatResources.getColor(this.getContext(), R.color.player_base_secondPageBackgroundColor);
    }

    public int getCornerRadius() {
        return DensityUtils.dpToPx(this.getContext(), 4.0F);
    }

    public int getDialogWidth() {
        double screenWidth = DensityUtils.getScreenWidth(this.getContext());
        // Truncates 80% of the screen width; for example, a 1080 px screen gives 864 px.
        return (int) (screenWidth * 0.8D);
    }

    public int getDialogHeight() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
        return -2;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Hook that returns null by default, which makes onCreateDialog build the styled default
     * dialog.
     */
    public Dialog createDialog() {
        return null;
    }
}
