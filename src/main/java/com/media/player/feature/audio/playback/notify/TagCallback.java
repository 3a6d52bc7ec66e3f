/*
 * Lets callers subscribe to playback state changes under a string tag, receiving only the current
 * audio's id on the main handler. Companion.register wraps the function in a TagCallback, stores
 * it in a static map and adds it as an application listener. unregister removes the listener,
 * drops the map entry and nulls the function.
 */
package com.media.player.feature.audio.playback.notify;

import androidx.collection.ArrayMap;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.common.handler.MainHandler;
import music.client.AudioDataUtil;
import music.client.AudioPlayListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TagCallback implements AudioPlayListener {

    public static final Companion companion = new Companion();

    /**
     * Static registry shared by every caller and keyed by tag; ArrayMap does no synchronization of
     * its own.
     */
    public static final ArrayMap<String, TagCallback> callbacks = new ArrayMap<>();

    public Function1<? super Long, Unit> callback;

    public TagCallback(Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    public final Function1<Long, Unit> getCallback() {
        return (Function1<Long, Unit>) callback;
    }

    public final void setCallback(Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayStateChanged(int state, final AudioInfoBean data) {
        AudioInfoBean audio = data;
        // The state argument is ignored and a null audio is reported as id 0. The function is read
        // only when the posted runnable runs, so an unregister in between silences it.
        MainHandler.post(2, new Runnable() {
            @Override
            public final void run() {
                Function1<Long, Unit> tmp = TagCallback.this.getCallback();
                if (tmp != null) {
                    tmp.invoke(audio != null ? audio.getAudioId() : 0L);
                }

            }
        });
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onData(byte[] bytes) {
        AudioDataUtil.dispatchData(this, bytes);
    }

    static public final ArrayMap getCallbacks() {
        return callbacks;
    }

    static public final class Companion {
        public Companion() {
        }

        /**
         * A tag already present is overwritten in the map, and this method does not remove the
         * earlier TagCallback from the application's listeners.
         */
        public final void register(String tag, Function1<? super Long, Unit> onReceive) {
            TagCallback callback = new TagCallback(onReceive);
            getCallbacks().put(tag, callback);
            AudioPlayerApplication.getInstance().addListener((AudioPlayListener)callback);
        }

        public final void unregister(String tag) {
            TagCallback callback = (TagCallback)getCallbacks().get(tag);
            if (callback != null) {
                try {
                    // A failure to remove is swallowed, but the finally block still drops the tag
                    // and nulls the function, so queued posts do nothing.
                    AudioPlayerApplication.getInstance().removeListener((AudioPlayListener)callback);
                } catch (Exception e) {
                    // IGNORED
                } finally {
                    getCallbacks().remove(tag);
                    callback.setCallback((Function1)null);
                }

            }
        }
    }
}
