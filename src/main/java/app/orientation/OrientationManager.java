/*
 * Delivers debounced orientation callbacks on the main thread by combining OrientationHelper, the
 * system auto-rotate setting and an onResume/onPause pair. Each direction change from the helper
 * reposts one RotationDispatcher 500 ms later, dropping any pending one, so only a direction that
 * lasts is delivered. onResume enables the helper only when auto-rotate is on or alwaysListening
 * is set, and it registers a settings observer. That observer turns the helper on or off when the
 * auto-rotate setting flips. onPause undoes both steps, and the resumed flag stops a repeated call
 * from doing the work twice.
 */
package app.orientation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

public class OrientationManager {

    private OrientationHelper orientationHelper;
    private Context context;
    private ManagerListener listener;

    /**
     * A single instance, so that removeCallbacks can cancel the pending dispatch before a new one
     * is posted.
     */
    private RotationDispatcher dispatchTask = new RotationDispatcher();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 79999 matches the helper's unknown direction code.
     */
    private int lastDirection = 79999;

    private SystemSettingsObserver settingsObserver;
    private boolean accelerometerRotationEnabled = false;
    private boolean alwaysListening;

    private boolean resumed = false;

    public OrientationManager(Context context) {
        this.context = context;
        orientationHelper = new OrientationHelper(context);
        orientationHelper.setListener(orientationCallback);
        settingsObserver = new SystemSettingsObserver(context);
    }

    /**
     * Read only at onResume and when a dispatch runs, so a change takes effect at the next of
     * those.
     */
    public void setAlwaysListening(boolean alwaysListening) {
        this.alwaysListening = alwaysListening;
    }

    OrientationHelper.DirectionCallback orientationCallback = new OrientationHelper.DirectionCallback() {
        @Override
        public void onDirectionChanged(int oldOrientation, int orientation) {
            if (oldOrientation != orientation) {
                // Refreshes the cached auto-rotate flag on each change, so the dispatcher and the
                // settings callback compare against a current value.
                isAutoRotateOn(true);
            }
            if (lastDirection == orientation) {
                return;
            }
            lastDirection = orientation;
            // Example: the direction goes from unknown to landscape at 0 ms, then to portrait at
            // 300 ms. The second call reschedules to 800 ms, so only onPortrait is delivered.
            handler.removeCallbacks(dispatchTask);
            handler.postDelayed(dispatchTask, 500);
        }
    };

    public void onPause() {
        Log.d("OrientationManager", "onPause:"+resumed);
        if (!resumed) {
            return;
        }
        resumed = false;
        disableHelper();
        unregisterSettingsObserver();
    }

    public void onResume() {
        Log.d("OrientationManager", "onResume:"+resumed);
        if (resumed) {
            return;
        }
        resumed = true;
        // When the helper stays off here, the settings observer can still turn it on later if the
        // user enables auto-rotate.
        boolean needHelper = isAutoRotateOn(true) || alwaysListening;
        if (needHelper) {
            enableHelper();
        }
        registerSettingsObserver();
    }

    private void disableHelper() {
        if (orientationHelper == null) {
            return;
        }
        orientationHelper.disable();
        Log.d("OrientationManager", "disable");
    }

    private void enableHelper() {
        if (orientationHelper == null) {
            return;
        }
        orientationHelper.enable();
        Log.d("OrientationManager", "enable");
    }

    private void registerSettingsObserver() {
        if (settingsObserver != null) {
            Log.d("OrientationManager", "registerContentObserver");
            settingsObserver.registerObserver(Settings.System.ACCELEROMETER_ROTATION, settingsListener);
        }
    }

    private void unregisterSettingsObserver() {
        if (settingsObserver != null) {
            Log.d("OrientationManager", "unregisterContentObserver");
            settingsObserver.unregisterObserver(Settings.System.ACCELEROMETER_ROTATION);
        }
    }

    /**
     * Returns whether system auto-rotation is on; when save is true the
     * setting is re-read and cached first, otherwise the cached value is returned.
     */
    public boolean isAutoRotateOn(boolean save) {
        if (!save) {
            return accelerometerRotationEnabled;
        }
        try {
            // A stored value of 1 means on. If the setting is missing, the flag becomes false.
            accelerometerRotationEnabled = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            accelerometerRotationEnabled = false;
        }
        return accelerometerRotationEnabled;
    }

    public void setManagerListener(ManagerListener listener) {
        this.listener = listener;
    }

    class RotationDispatcher implements Runnable {

        @Override
        public void run() {
            // The dispatch is dropped when auto-rotate is off without alwaysListening, when the
            // activity is finishing, or when no listener is set.
            if (orientationHelper == null
                    || !(isAutoRotateOn(true) || alwaysListening)
                    || context == null
                    || (context instanceof Activity && ((Activity) context).isFinishing())
                    || listener == null) {
                return;
            }
            int direction = orientationHelper.getDirection();
            // A direction that differs from the last scheduled one is not delivered.
            if (direction != lastDirection) {
                return;
            }
            // These literals are the helper's codes for landscape, reverse landscape, portrait and
            // reverse portrait.
            if (direction == 80002) {
                listener.onLandscape();
            } else if (direction == 80003) {
                listener.onReverseLandscape();
            } else if (direction == 80000) {
                listener.onPortrait();
            } else if (direction == 80001) {
                listener.onReversePortrait();
            }
        }
    }

    public interface ManagerListener {
        void onPortrait();
        void onLandscape();
        void onReverseLandscape();
        void onReversePortrait();
    }

    private SystemSettingsObserver.SettingsListener settingsListener = new SystemSettingsObserver.SettingsListener() {

        @Override
        public void onChange2(boolean selfChange) {
        }

        @Override
        public void onUriChange(boolean selfChange, Uri uri) {
            // Only notifications for the auto-rotate setting URI are acted on.
            if (android.provider.Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION).toString().equals(uri.toString())) {
                boolean lastEnable = accelerometerRotationEnabled;
                boolean enable = isAutoRotateOn(true);
                // If the setting's value did not change, nothing happens; only a real flip turns
                // the helper on or off.
                if ((lastEnable && enable) || (!lastEnable && !enable)) {

                } else {
                    if (enable) {
                        // The resumed flag is reused here, so the onPause and onResume guards
                        // follow the current setting state.
                        resumed = true;
                        enableHelper();
                    } else {
                        resumed = false;
                        disableHelper();
                    }
                }
            }
        }

        @Override
        public boolean shouldDeliverSelfNotifications() {
            // Returning false makes SystemSettingsObserver refuse self-notifications for this key.
            return false;
        }
    };

}
