/*
 * Shows an UpdateDialog filled from UpdateInfo on a FragmentActivity and sends its two button
 * actions to the DialogCallback given to setClickCallback. The callback is looked up when a button
 * is pressed, not when the dialog is built, so it must be set by then or requireClickCallback
 * throws. The upgrade action calls onDownload and the download action calls onUpgrade. Any
 * Activity that is not a FragmentActivity gets an IllegalStateException.
 */
package app.update.impl;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.update.model.UpdateInfo;
import app.updater.model.UpdateDialog2;

import com.galrifen.videoplayer.feature.update.ui.UpdateDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateDialogPresenter implements UpdateDialog2 {

    @Override
    public void setClickCallback(UpdateDialog2.DialogCallback cb) {
        // A null callback throws here instead of when a button is pressed.
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        this.clickCallback = cb;
    }

    @Override
    public void showUpdateDialog(final Activity activity, UpdateInfo info) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(info, "info");
        // Needs a FragmentActivity for getSupportFragmentManager; other activities fall through to
        // the throw.
        if (activity instanceof FragmentActivity) {
            (new UpdateDialog()).setTitle(info.getTitle()).setImageUrl(info.getBannerUrl()).setDescription(info.getDescription()).setUpgradeAction((Function1)(new Function1<UpdateDialog, Boolean>() {
                @Override
                public Boolean invoke(UpdateDialog it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // The upgrade button calls onDownload; the Boolean that callback returns goes
                    // back to the dialog.
                    return UpdateDialogPresenter.requireClickCallback(UpdateDialogPresenter.this).onDownload(activity);
                }
            })).setDownloadAction((Function1)(new Function1<UpdateDialog, Boolean>() {
                @Override
                public Boolean invoke(UpdateDialog it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // The download button calls onUpgrade, the reverse of the upgrade button
                    // above.
                    return UpdateDialogPresenter.requireClickCallback(UpdateDialogPresenter.this).onUpgrade(activity);
                }
            })).show(((FragmentActivity)activity).getSupportFragmentManager(), "update_dialog");
        } else {
            throw new IllegalStateException("context is not FragmentActivity");
        }
    }

    /**
     * The throw call does not return, so only a non-null callback reaches the return; its message
     * names "clickCb".
     */
    public static final UpdateDialog2.DialogCallback requireClickCallback(UpdateDialogPresenter presenter) {
        UpdateDialog2.DialogCallback callback = presenter.clickCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickCb");
        }

        return callback;
    }

    /**
     * Null until setClickCallback runs.
     */
    public UpdateDialog2.DialogCallback clickCallback;
}
