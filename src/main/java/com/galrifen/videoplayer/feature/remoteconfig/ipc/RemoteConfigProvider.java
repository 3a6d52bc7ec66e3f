/*
 * ContentProvider used as a cross-process trigger: an insert or delete whose URI path contains
 * fetch_update posts a config fetch to the main handler. Both calls first switch
 * RemoteConfigManager into local mode, even when the path does not match. query and getType return
 * null and update returns 0, so the provider serves no data.
 */
package com.galrifen.videoplayer.feature.remoteconfig.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.config.ConfigUtil;
import app.config.remote.RemoteConfigManager;
import app.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class RemoteConfigProvider extends ContentProvider {

    static {
        new Companion(null);
    }

    public boolean onCreate() {
        Logger.debug("config", "--IPC--onCreate: RemoteConfigProvider");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Runs before any path check, so every insert call enables local mode.
        RemoteConfigManager.INSTANCE.enableLocalMode();
        Logger.debug("config", "--IPC--insert: RemoteConfigProvider");
        if (contentValues != null) {
            Logger.debug("config", "update request from " + contentValues.get("from_process_name") + " process");
        }
        CharSequence path = uri.getPath();
        if (path == null || path.length() == 0) {
            return null;
        }
        // Case-sensitive substring match anywhere in the path, so /x/fetch_update/y also matches.
        if (!StringsKt.contains(path, "fetch_update", false)) {
            return null;
        }
        // Posting moves the fetch onto the main thread and lets this call return at once. insert
        // returns null on every path, so callers cannot tell whether a fetch was queued.
        ConfigUtil.getMainHandler().post(InsertFetchTask.INSTANCE);
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    public int delete(Uri uri, String str, String[] strArr) {
        RemoteConfigManager.INSTANCE.enableLocalMode();
        Logger.debug("config", "--IPC--delete: RemoteConfigProvider");
        CharSequence path = uri.getPath();
        if (path == null || path.length() == 0) {
            return 0;
        }
        if (!StringsKt.contains(path, "fetch_update", false)) {
            return 0;
        }
        ConfigUtil.getMainHandler().post(DeleteFetchTask.INSTANCE);
        // Returns 0 whether or not a fetch was posted.
        return 0;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
