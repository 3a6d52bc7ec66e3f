/*
 * Opens app store pages and links through VIEW intents, tying each intent to an installed store or
 * browser package when one is found. isPackageInstalled does the lookup. openMarket and openLink
 * return true if startActivity returned and false if anything threw.
 */
package app.updater.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class MarketHelper {
    public static final MarketHelper instance = new MarketHelper();

    public final boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws for a package that isn't installed, and the catch turns that into
        // false.
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final boolean openMarket(Context context, String packageName) {
        try {
            Intent intent;
            // When the store app is present, a market: URI goes straight to it. Otherwise the web
            // store page opens in com.android.chrome if that is installed, or else in whatever
            // handler the system picks.
            if (isPackageInstalled(context, "com.android.vending")) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?referrer=app&id=" + packageName));
                intent.setFlags(268435456);
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
            } else {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.setFlags(268435456);
                if (isPackageInstalled(context, "com.android.chrome")) {
                    intent.setPackage("com.android.chrome");
                }
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public final boolean openLink(Context context, String link) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            intent.setFlags(268435456);
            if (link.startsWith("market") && isPackageInstalled(context, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            } else if (link.startsWith("http") && isPackageInstalled(context, "com.android.chrome")) {
                intent.setPackage("com.android.chrome");
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
