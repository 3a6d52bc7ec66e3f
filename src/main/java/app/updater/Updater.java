/*
 * Decides whether an update prompt is due and shows it. One static UpdaterConfig holds the update
 * rules, the dialog and the debug flag. init stores it and wires an UpdateCallback into its
 * dialog, and the static block does this with defaults when the class first loads. showIfNeeded
 * calls needsUpdate, then builds an UpdateInfo from the config, records a page view and asks the
 * dialog to show it.
 */
package app.updater;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.update.impl.UpdateConfigSource;
import app.update.impl.UpdateDialogPresenter;
import app.update.model.UpdateInfo;
import app.update.model.VersionRange;
import app.updater.model.UpdateConfig;
import app.updater.model.UpdateDialog2;
import app.updater.util.UpdateTracker;
import app.util.DeviceUtil;
import app.common.util.NetworkUtils;

public final class Updater {
    public static UpdaterConfig config;
    public static final Updater instance = new Updater();

    // Installs the default configuration together with its click callback
    static {
        // This runs after instance is assigned because static initializers run in textual order;
        // placed above that field, apply() would reach a null instance.
        newBuilder().build().apply();
    }

    private Updater() {
    }

    /**
     * Replaces the global config and sets a new callback on its dialog, so the dialog passed in
     * must be non-null; Builder.build always supplies one.
     */
    public void init(UpdaterConfig config) {
        Updater.config = config;
        Updater.config.getDialog().setClickCallback(new UpdateCallback(config));
    }

    public static boolean showIfNeeded(Activity activity) {
        if (needsUpdate(activity)) {
            UpdateConfig updateConfig = config.getUpdateConfig();
            UpdateInfo updateInfo = new UpdateInfo(updateConfig.getImageUrl(), updateConfig.getLatestVersion(), updateConfig.getTitle(), updateConfig.getDescription(), updateConfig.getDownloadUrl());
            UpdateTracker.instance.trackPageView("update_dialog");
            config.getDialog().showUpdateDialog(activity, updateInfo);
            return true;
        }
        return false;
    }


    public static UpdaterConfig.Builder newBuilder() {
        return new UpdaterConfig.Builder();
    }

    public static boolean needsUpdate(Context context) {
        UpdateConfig updateConfig = config.getUpdateConfig();
        if (config.isDebug()) {
            Log.d("Updater", updateConfig.toString());
        }
        // With no network there is no prompt, whatever the config says.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        if (updateConfig.isEnabled()) {
            VersionRange rule = updateConfig.getRule();
            long versionCode = DeviceUtil.getVersionCode(context);
            // Both checks must pass. For example, installed version code 40 with latest 42 and a
            // rule allowing 40 gives true, while version code 42 or 43 gives false.
            if (rule.isVersionAllowed(versionCode) && versionCode < updateConfig.getLatestVersion()) {
                return true;
            }
        }
        return false;
    }

    public static final class UpdaterConfig {
        public UpdateConfig updateConfig;
        public UpdateDialog2 dialog;
        public boolean debug;

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public UpdateConfig getUpdateConfig() {
            return updateConfig;
        }

        public void setUpdateConfig(UpdateConfig updateConfig) {
            this.updateConfig = updateConfig;
        }

        public void setDialog(UpdateDialog2 dialog) {
            this.dialog = dialog;
        }

        public UpdateDialog2 getDialog() {
            return dialog;
        }

        public void apply() {
            Updater.instance.init(this);
        }

        public static final class Builder {
            public UpdateDialog2 dialog;
            public boolean debug;
            public UpdateConfig UpdateConfig;

            public UpdaterConfig build() {
                UpdaterConfig config = new UpdaterConfig();
                // A null dialog or config falls back to UpdateDialogPresenter or
                // UpdateConfigSource, so build never leaves either unset.
                config.setDialog(dialog != null ? dialog : new UpdateDialogPresenter());
                config.setUpdateConfig(UpdateConfig != null ? UpdateConfig : new UpdateConfigSource());
                config.setDebug(debug);
                return config;
            }
        }
    }
}
