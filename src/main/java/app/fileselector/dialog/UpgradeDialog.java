/*
 * Prompts the user to upgrade the app and runs a close listener whenever the dialog is dismissed
 * after being shown. initViews logs an "imp" entry and wires two controls. The close icon
 * dismisses the dialog and logs "close". The upgrade button reads a deeplink and a target package
 * from the "player_ui"/"upgrade" config store, opens the link through openLink and logs "upgrade".
 * All log entries go to "encrypt_play_guide".
 */
package app.fileselector.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.player.ui.R;

import app.config.api.ConfigManager;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.base.dialog.PlayerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UpgradeDialog extends PlayerDialog {
    public Function0<Unit> closeListener;

    public final Function0<Unit> getCloseListener() {
        return this.closeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_ui_dialog_upgrade;
    }

    @Override
    public void initViews() {
        ((ImageView) this.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                dismiss();
                SettingsEditor editor = EditorHelper.openEditor("encrypt_play_guide");
                editor.putString("act", "close");
                editor.apply();
            }
        });
        ((Button) this.findViewById(R.id.btnUpgrade)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // If the config has no deeplink, the Play Store page for this app is used; if it
                // has no package, "" leaves the intent unrestricted.
                String url = ConfigManager.INSTANCE.getStore("player_ui", "upgrade").getString("deeplink", getStoreUrl());
                String pkg = ConfigManager.INSTANCE.getStore("player_ui", "upgrade").getString("package", "");

                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // Opening the link does not dismiss the dialog; only the close icon or another
                // dismissal does.
                UpgradeDialog.this.openLink(context, pkg, url);
                SettingsEditor editor = EditorHelper.openEditor("encrypt_play_guide");
                editor.putString("act", "upgrade");
                editor.apply();
            }
        });
        SettingsEditor editor = EditorHelper.openEditor("encrypt_play_guide");
        editor.putString("act", "imp");
        editor.apply();
    }

    public final String getStoreUrl() {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return "https://play.google.com/store/apps/details?id=" +
                context.getPackageName();
    }

    public final void openLink(Context context, String packageName, String link) {
        // An empty or null link does nothing. A non-empty package limits the VIEW intent to that
        // app; otherwise any matching activity can handle it.
        if (!TextUtils.isEmpty((CharSequence) link)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (!TextUtils.isEmpty((CharSequence) packageName)) {
                intent.setPackage(packageName);
            }

            intent.setData(Uri.parse(link));

            try {
                // startActivity runs only when some activity resolves the intent, and any
                // exception is printed and swallowed, so the button never throws.
                if (this.canHandleIntent(context, intent)) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 1);
        // The result is true only for a non-null, non-empty list of resolved activities.
        return list != null && list.size() > 0;
    }

    @Override
    public void show() {
        super.show();
        // The dismiss listener is set on each show, replacing any earlier one; the constructor's
        // non-null check on closeListener keeps invoke from failing.
        this.setOnDismissListener(new OnDismissListener() {
            public final void onDismiss(DialogInterface it) {
                UpgradeDialog.this.getCloseListener().invoke();
            }
        });
    }

    public UpgradeDialog(Context context, Function0<Unit> closeListener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(closeListener, "closeListener");
        this.closeListener = closeListener;
    }

}
