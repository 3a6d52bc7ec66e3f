/*
 * Background thread that reads a referrer string and reports it through a Callback on the main
 * handler. It first tries ReferrerStore.readReferrer, then readReferrerFromBinder. When only the
 * binder path yields a value, it records that source and the value's hash in the "gd_fetcher"
 * settings. The callback must be set before start(), since run reads it.
 */
package app.activation;

import android.content.Context;
import android.text.TextUtils;

import app.common.handler.MainHandler;
import app.player.lib.feature.activation.store.ReferrerStore;
import app.settings.api.AppHost;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.settings.provider.ServiceResolver;

public class ReferrerFetcher extends Thread {
    public String referrer = null;
    public Callback callback;

    @Override
    public void run() {
        super.run();
        MainHandler.post(2, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFetchStart();
                }
            }
        });
        // The read runs on this worker thread, between the two main-thread posts.
        referrer = ReferrerStore.readReferrer(getContext());

        if (TextUtils.isEmpty(referrer)) {
            referrer = ReferrerStore.readReferrerFromBinder(getContext());
            if (!TextUtils.isEmpty(referrer)) {
                SettingsEditor editor = EditorHelper.openEditor("gd_fetcher");
                editor.putString("from", "binder");
                editor.putString("val", String.valueOf(referrer.hashCode()));
                editor.apply();
            }
        }

        MainHandler.post(2, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // An empty or null referrer is still delivered; the receiver decides what to
                    // do with it.
                    callback.onFetched(referrer);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static Context getContext() {
        return ServiceResolver.resolve(AppHost.class).getContext();
    }

    public interface Callback {
        void onFetchStart();

        void onFetched(String nativeAd);
    }
}
