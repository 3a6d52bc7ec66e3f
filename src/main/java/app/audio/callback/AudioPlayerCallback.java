/*
 * Connects the audio player's listener interface to callbacks that take an audio id and a state,
 * each stored under a string tag. Companion.register wraps a Function2 in a new instance, stores
 * it in the shared listeners map and adds it to AudioPlayerApplication. Companion.unregister
 * undoes both steps and clears the callback. Play-state events are re-posted through MainHandler,
 * where the callback receives the audio id and the state. Byte data goes on to AudioDataUtil, and
 * progress events are dropped.
 */
package app.audio.callback;

import androidx.collection.ArrayMap;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;

import music.client.AudioDataUtil;
import music.client.AudioPlayListener;
import app.common.handler.MainHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioPlayerCallback implements AudioPlayListener {

    /**
     * Static entry point for registering and unregistering tagged listeners.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Shared by every instance and reached through Companion. Each tag maps to the listener
     * registered last under it, so a second register with the same tag replaces the map entry.
     */
    public static final ArrayMap<String, AudioPlayerCallback> listeners = new ArrayMap<>();

    /**
     * The posted runnable reads this when it runs, not when it is posted. Setting it to null, as
     * unregister does, therefore silences state events that are already queued.
     */
    public Function2<? super Long, ? super Integer, Unit> callback;


    public AudioPlayerCallback(Function2<? super Long, ? super Integer, Unit> callback) {
        this.callback = callback;
    }

    public final static ArrayMap getListeners() {
        return listeners;
    }

    public final Function2<Long, Integer, Unit> getCallback() {
        return (Function2<Long, Integer, Unit> )callback;
    }

    public final void setCallback(Function2<? super Long, ? super Integer, Unit> value) {
        callback = value;
    }

    @Override
    public void onPlayStateChanged(final int state, final AudioInfoBean bean) {
        MainHandler.post(2, (Runnable)(new Runnable() {
              @Override
              public final void run() {
                 // States 1 and 6 close the floating player before the callback runs. Every other
                 // state only reaches the callback.
                 if (state == 1 || state == 6) {
                    FloatPlayer.Companion.close();
                 }

                 Function2<Long, Integer, Unit> function = getCallback();
                 if (function != null) {
                    // A null bean is reported with audio id 0.
                    function.invoke(bean != null ? bean.getAudioId() : 0L, state);
                 }

              }
           }));
    }

    @Override
    public void onData(byte[] bytes) {
        // Forwards the bytes with this listener as the target.
        AudioDataUtil.dispatchData((AudioPlayListener)this, bytes);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(long current) {
    }


    public static final class Companion {

        public Companion() {
        }

        public final ArrayMap<String, AudioPlayerCallback> getListeners() {
            return AudioPlayerCallback.getListeners();
        }

        public final void register(String tag, Function2<? super Long, ? super Integer, Unit> onReceive) {
            AudioPlayerCallback listener = new AudioPlayerCallback(onReceive);
            getListeners().put(tag, listener);
            AudioPlayerApplication.getInstance().addListener((AudioPlayListener)listener);
        }

        public final void unregister(String tag) {
            // A tag that was never registered, or was already unregistered, does nothing.
            AudioPlayerCallback listener = (AudioPlayerCallback)getListeners().get(tag);
            if (listener != null) {
                // An exception from removeListener is swallowed so that the cleanup below still
                // runs.
                try {
                    AudioPlayerApplication.getInstance().removeListener((AudioPlayListener)listener);
                } catch (Exception e) {
                    // ignored
                } finally {
                    // The finally block frees the tag and clears the callback even when removal
                    // from the application fails.
                    getListeners().remove(tag);
                    listener.setCallback(null);
                }
            }

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
