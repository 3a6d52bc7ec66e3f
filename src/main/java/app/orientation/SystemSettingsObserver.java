/*
 * Watches Settings.System keys through the ContentResolver and routes changes to a
 * SettingsListener per key. registerObserver builds one ContentObserver per key, registers it for
 * that exact URI only, and stores both the observer and the listener under the URI string.
 * unregisterObserver removes both entries. Callbacks look up the listener at call time, so no
 * listener is called once its key is unregistered. The Handler is created on the constructing
 * thread, which must have a Looper, and change callbacks run there.
 */
package app.orientation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

public class SystemSettingsObserver {

    private ContentResolver contentResolver;
    private HashMap<String, SettingsContentObserver> observers;
    private HashMap<String, SettingsListener> listeners;
    private Handler handler;

    private Context context;

    public SystemSettingsObserver(Context context) {
        handler = new Handler();
        observers = new HashMap<>();
        listeners = new HashMap<>();
        this.context = context;
        initResolver();
    }

    private void initResolver() {
        contentResolver = context.getContentResolver();
    }

    public void registerObserver(String key, SettingsListener listener) {
        Uri uri = android.provider.Settings.System.getUriFor(key);
        SettingsContentObserver observer = new SettingsContentObserver(uri.toString(), handler);
        contentResolver.registerContentObserver(uri, false, observer);
        // A second registration for the same key replaces the stored observer and listener.
        observers.put(uri.toString(), observer);
        listeners.put(uri.toString(), listener);
        Log.d("SystemSettingsObserver", "registerContentObserver:"+key);
    }

    public void unregisterObserver(String key) {
        Uri uri = Settings.System.getUriFor(key);
        SettingsContentObserver observer = observers.remove(uri.toString());
        if (observer != null) {
            contentResolver.unregisterContentObserver(observer);
        }
        listeners.remove(uri.toString());
    }

    private class SettingsContentObserver extends ContentObserver {
        String observedUri;

        SettingsContentObserver(String observedUri, Handler handler) {
            super(handler);
            this.observedUri = observedUri;
        }

        @Override
        public boolean deliverSelfNotifications() {
            Log.d("SystemSettingsObserver", "ContentObserver:deliverSelfNotifications");
            SettingsListener listener = listeners.get(observedUri);
            // Self-notifications are delivered only when no listener is stored or the listener
            // agrees, and the base class also agrees.
            boolean deliver = listener == null || listener.shouldDeliverSelfNotifications();
            return deliver && super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("SystemSettingsObserver", "ContentObserver:onChange("+selfChange+")");
            SettingsListener listener = listeners.get(observedUri);
            if (listener != null) {
                listener.onChange2(selfChange);
            }
            // The base onChange(boolean) is a no-op, so the listener call is the only effect.
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d("SystemSettingsObserver", "ContentObserver:onChange("+selfChange+", "+uri.toString()+")");
            // The listener is looked up by the notified URI rather than the one stored for this
            // observer.
            SettingsListener listener = listeners.get(uri.toString());
            if (listener != null) {
                listener.onUriChange(selfChange, uri);
            }
            // The base method forwards to onChange(boolean), so a listener receives both
            // onUriChange and onChange2 for one change.
            super.onChange(selfChange, uri);
        }
    }

    public interface SettingsListener {
        void onChange2(boolean selfChange);
        void onUriChange(boolean selfChange, Uri uri);
        boolean shouldDeliverSelfNotifications();
    }
}
