package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrifen.videoplayer.library.base.entity.AppEntity;

/**
 * Reads this app's own package entry: package name, label, version name and version code.
 */
public final class AppUtil {

    /**
     * Never null: when the package lookup fails only the package name is filled in.
     */
    public static AppEntity getApkEntity(Context context) {
        AppEntity entity = new AppEntity();
        entity.setAppPkg(context.getPackageName());
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            entity.setAppVer(info.versionName);
            entity.setAppCode(info.versionCode);
            ApplicationInfo applicationInfo = info.applicationInfo;
            if (applicationInfo != null) {
                entity.setAppName(String.valueOf(applicationInfo.loadLabel(pm)));
            }
        } catch (Exception e) {
            Log.e("AppUtil", "getApkEntity", e);
        }
        return entity;
    }
}
