/*
 * Acts as a cross-process signal channel for remote config rather than a data store. Both insert
 * and delete make sure RemoteConfigManager is initialized. When the URI path contains
 * "fetch_update", they post a task to the shared AppThreads handler: insert posts
 * UpdateRequestTask and delete posts FetchUpdateTask. The ContentValues given to insert are read
 * only to log the caller's process name. query, getType and update just check the uri and return
 * null or 0.
 */
package com.ixnobex.feature.remoteconfig.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import c.d.a.d.b.b.Logger;
import c.d.a.j.a.FetchUpdateTask;
import c.d.a.j.a.RemoteConfigManager;
import c.d.a.j.a.UpdateRequestTask;
import c.d.a.j.AppThreads;

import g.f.b.Intrinsics;
import g.f.b.DefaultConstructorMarker;
import g.k.StringsKt;

public final class RemoteConfigProvider extends ContentProvider {
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean onCreate() {
        Logger.d("config", "--IPC--onCreate: RemoteConfigProvider");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        Uri uri2 = uri;
        Intrinsics.checkNotNullParameter(uri2, "uri");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri uri2 = uri;
        Intrinsics.checkNotNullParameter(uri2, "uri");
        // Runs before the path is inspected, so a call with an empty or unmatched path still
        // initializes the manager.
        RemoteConfigManager.INSTANCE.ensureInitialized();
        Logger.d("config", "--IPC--insert: RemoteConfigProvider");
        if (contentValues != null) {
            Logger.d("config", "update request from " + contentValues.get("from_process_name") + " process");
        }
        CharSequence path = uri.getPath();
        boolean isEmpty = path == null || path.length() == 0;
        // The match is a substring test, so both "/fetch_update" and "/a/fetch_update_now" post
        // the task; a null or empty path posts nothing.
        if (!isEmpty && StringsKt.contains$default(path, "fetch_update", false, 2, null)) {
            // The task is posted to the handler instead of run here, so the IPC call returns
            // without waiting for it; insert always returns null.
            AppThreads.getHandler().post(UpdateRequestTask.INSTANCE);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        RemoteConfigManager.INSTANCE.ensureInitialized();
        Logger.d("config", "--IPC--delete: RemoteConfigProvider");
        CharSequence path = uri.getPath();
        boolean isEmpty = path == null || path.length() == 0;
        if (isEmpty) {
            return 0;
        }
        // Unlike insert, delete returns early on an empty path, and it reports 0 rows whether or
        // not a task was posted.
        if (StringsKt.contains$default(path, "fetch_update", false, 2, null)) {
            AppThreads.getHandler().post(FetchUpdateTask.INSTANCE);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Uri uri2 = uri;
        Intrinsics.checkNotNullParameter(uri2, "uri");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        Uri uri2 = uri;
        Intrinsics.checkNotNullParameter(uri2, "uri");
        return 0;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
