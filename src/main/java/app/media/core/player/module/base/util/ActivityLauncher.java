package app.media.core.player.module.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * Brings the app to the front, the way its launcher icon does: the task already running is
 * resumed rather than a new screen started.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
