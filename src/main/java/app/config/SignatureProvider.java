/*
 * Default SignatureSource: it captures the app's AppEntity once at construction and builds the
 * signature from a fixed prefix followed by that entity's app version.
 */
package app.config;

import android.content.Context;

import app.common.util.AppUtil;
import app.config.api.SignatureSource;

import com.galrifen.videoplayer.library.base.entity.AppEntity;

import kotlin.jvm.internal.Intrinsics;

public final class SignatureProvider implements SignatureSource {
    public final Context context;
    public final AppEntity appEntity;

    public SignatureProvider(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        AppEntity apkEntity = AppUtil.getApkEntity(this.context);
        Intrinsics.checkExpressionValueIsNotNull(apkEntity, "AppUtil.getApkEntity(context)");
        this.appEntity = apkEntity;
    }

    @Override
    public String getSignature() {
        // For example, an app version "2.1" yields the prefix directly followed by "2.1", with no
        // separator.
        return "____signature" + this.appEntity.getAppVer();
    }
}
