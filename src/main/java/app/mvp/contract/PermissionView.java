/*
 * Permission screen view that toggles and dismisses a loading state and returns its
 * PermissionsActivity.
 */
package app.mvp.contract;

import app.mvp.MessageView;

import com.galrifen.player.ui.activities.PermissionsActivity;

public interface PermissionView extends MessageView {
    void dismissLoading();

    PermissionsActivity getContext();

    void setLoading(boolean z);
}
