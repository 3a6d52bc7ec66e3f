/*
 * Contract for the update dialog. Updater sets the click callback before showing it, and each
 * callback returns a boolean telling whether its action went through.
 */
package app.updater.model;

import android.app.Activity;
import android.content.Context;

import app.update.model.UpdateInfo;

public interface UpdateDialog2 {
    public static abstract interface DialogCallback {
        public abstract boolean onDownload(Context context);

        public abstract boolean onUpgrade(Context context);
    }

    public abstract void setClickCallback(DialogCallback dialogCallback);

    public abstract void showUpdateDialog(Activity activity, UpdateInfo updateInfo);
}
