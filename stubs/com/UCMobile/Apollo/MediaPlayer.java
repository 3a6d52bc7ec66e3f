/*
 * Stand-in for the UC Apollo player SDK (com.UCMobile.Apollo), a proprietary native player engine that
 * no registry serves; only the members this app calls. The engine is never available here: nothing is
 * played or shown, and preparing reports an error through the OnErrorListener, if one is set.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public class MediaPlayer {
    /** Same values as android.media.MediaPlayer's MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_UNSUPPORTED. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private final Handler eventHandler;
    private OnErrorListener onErrorListener;

    public MediaPlayer(Context context) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        eventHandler = new Handler(looper);
    }

    public static void globalInitialization(Context context) {
    }

    public void setOption(String key, String value) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setAudioTrack(int track) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    /** Fails: the engine is not available. */
    public void prepare() {
        reportError();
    }

    /** Fails: the engine is not available. */
    public void prepareAsync() {
        reportError();
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekTo(int msec) {
    }

    public void reset() {
    }

    public void release() {
        onErrorListener = null;
        eventHandler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return false;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getPlayableDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public Bitmap getCurrentFrame() {
        return null;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Never called back: nothing is ever buffered. */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    /** Never called back: nothing is ever played. */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    /** Never called back: no info events happen. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    /** Never called back: preparing always fails. */
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    /** Never called back: nothing is ever seeked. */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    /** Never called back: there is no video. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    /** Posts the error to the listener on this player's looper, as a real player reports its events. */
    private void reportError() {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener listener = onErrorListener;
                if (listener != null) {
                    listener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                }
            }
        });
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }
}
