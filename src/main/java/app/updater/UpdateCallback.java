/*
 * Handles the update dialog's two buttons, and each press is first recorded through UpdateTracker.
 * The upgrade button then opens a link or a store page through MarketHelper, while the download
 * button only records the press.
 */
package app.updater;

import android.content.Context;

import app.updater.model.UpdateConfig;
import app.updater.model.UpdateDialog2;
import app.updater.util.MarketHelper;
import app.updater.util.UpdateTracker;

public final class UpdateCallback implements UpdateDialog2.DialogCallback {
    public final Updater.UpdaterConfig updaterConfig;

    public UpdateCallback(Updater.UpdaterConfig updaterConfig) {
        this.updaterConfig = updaterConfig;
    }

    @Override
    public boolean onUpgrade(Context context) {
        boolean upgraded;
        UpdateTracker.instance.trackClick("upgrade");
        UpdateConfig updateConfig = this.updaterConfig.getUpdateConfig();
        String link = updateConfig.getLink();
        // A configured link wins; otherwise open the store page of the target package or of this app
        if (link.length() > 0) {
            upgraded = MarketHelper.instance.openLink(context, link);
        } else {
            MarketHelper marketHelper = MarketHelper.instance;
            // An empty target package falls back to this app's own package name. getLink and
            // getTargetPackage must both return non-null, since length() is called on them.
            String packageName = updateConfig.getTargetPackage().length() > 0 ? updateConfig.getTargetPackage() : context.getPackageName();
            upgraded = marketHelper.openMarket(context, packageName);
        }
        // True only when MarketHelper managed to start an activity.
        return upgraded;
    }

    @Override
    public boolean onDownload(Context context) {
        UpdateTracker.instance.trackClick("download");
        return true;
    }
}
