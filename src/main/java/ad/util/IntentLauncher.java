/*
 * Opens ad destinations with ACTION_VIEW intents: a browsable web link, a store link, or a deep
 * link that falls back to the browser. Failures to start are caught here, so callers never see an
 * exception from these methods.
 */
package ad.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrono.sdk.response.AdContent;

public class IntentLauncher {



    public static void openInBrowser(Context context, String link, AdContent adContent, String appId, String appKey) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK lets the intent start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void openMarket(Context context, String link, AdContent adContent, String appId, String appKey) {

        try {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

    public static boolean openDeepLink(Context context, String packageName, String deepLink, String href, AdContent adContent, String appId, String appKey) {
        try {

            // An empty deep link returns false without opening anything, not even the browser
            // fallback.
            if (TextUtils.isEmpty(deepLink)) {
                return false;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW);

            // Only an application context gets NEW_TASK; an activity starts the target in its own
            // task.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!TextUtils.isEmpty(packageName)) {
                // Restricting the intent to the package makes the deep link open only in that app;
                // if nothing there handles it, startActivity throws and the href opens in a
                // browser instead.
                intent.setPackage(packageName);
            }
            intent.setData(Uri.parse(deepLink));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            openInBrowser(context, href, adContent, appId, appKey);
            e.printStackTrace();
        }
        return false;
    }


}
