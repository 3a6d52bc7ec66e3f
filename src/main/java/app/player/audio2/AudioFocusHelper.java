/*
 * Requests and releases audio focus for a callback held only weakly, so the helper does not keep
 * that callback alive. requestFocus creates one listener and reuses it, which lets abandonFocus
 * release focus with the same listener object. Focus changes are forwarded to the callback for as
 * long as it is still reachable.
 */
package app.player.audio2;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class AudioFocusHelper {
    public AudioManager audioManager;

    public AudioManager.OnAudioFocusChangeListener focusListener;

    public WeakReference<FocusCallback> callbackRef;

    public AudioFocusHelper(FocusCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public void requestFocus(Context context) {
        if (focusListener == null) {
            // Created once and kept, because abandonAudioFocus must receive the same listener
            // instance that was registered.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // A cleared reference makes focus changes a silent no-op.
                    FocusCallback callback = callbackRef.get();
                    if (callback == null) {
                        return;
                    }
                    callback.onFocusChange(focusChange);
                }
            };
        }
        if (audioManager == null && context != null) {
            // Uses the application context, so the manager does not hold an Activity; a null
            // context with no cached manager makes the request a no-op.
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Also drops callbackRef, so the callback is no longer reachable from this helper.
     */
    public void abandonFocus() {
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        audioManager = null;
        focusListener = null;
        callbackRef = null;
    }

    public interface FocusCallback {
        void onFocusChange(int focusChange);
    }
}
