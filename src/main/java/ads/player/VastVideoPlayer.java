package ads.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import e.d.a.a.a1;
import e.d.a.a.n0;
import e.d.a.a.p0;
import e.d.a.a.q0;
import e.d.a.a.m1.a0;
import e.d.a.a.o1.g_2;
import e.d.a.a.q1.p_2;
import e.d.a.a.r1.h0;
import e.d.a.a.z0;
import ad.util.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter that lets the IMA SDK drive an existing player instance. It relays end of playback and a
 * repeating progress tick to every registered callback.
 */
public class VastVideoPlayer implements VideoAdPlayer {
    public p0 player;
    public Context context;
    public boolean playStarted;
    /**
     * Callbacks are notified in the order they were added. Adding the same callback twice means it
     * is notified twice.
     */
    public List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    public Handler handler;
    public Runnable progressRunnable;

    public VastVideoPlayer(p0 player, Context context) {
        // The handler is bound to the main looper, so progress ticks and the callbacks they invoke
        // run on the main thread, whichever thread built this object.
        this.handler = new Handler(Looper.getMainLooper());
        this.player = player;
        this.context = context;
        addPlayerListener();
    }
    /**
     * Static accessor so the anonymous listener can stop the ticks on this instance.
     */
    public static void endPlayback(VastVideoPlayer vastvideoplayer) {
        vastvideoplayer.cancelProgressUpdates();
    }

    public static List getCallbacks(VastVideoPlayer vastvideoplayer) {
        return vastvideoplayer.callbacks;
    }

    @Override
    public void addCallback(VastVideoPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
        this.callbacks.add(videoAdPlayerCallback);
    }

    public final void addPlayerListener() {
        player.a(
                new p0.b() {
                    @Override
                    public void b() {
                        q0.a(this);
                    }

                    @Override
                    public void a(a1 timeline, int reason) {
                        q0.a(this, timeline, reason);
                    }

                    @Override
                    @Deprecated
                    public void a(a1 timeline, Object manifest, int reason) {
                        q0.a(this, timeline, manifest, reason);
                    }

                    @Override
                    public void a(TrackGroupArray trackGroupArray,
                                  g_2 trackSelectionArray) {
                        q0.a(this, trackGroupArray, trackSelectionArray);
                    }

                    @Override
                    public void a(boolean isLoading) {
                        q0.b(this, isLoading);
                    }

                    @Override
                    public void a(boolean playWhenReady, int playbackState) {
                        // state 4: playback has ended
                        if (playbackState == 4) {
                            Log.d("VastVideoPlayer", "player End");
                            // Ticks are stopped before onEnded is sent, so no onPlay tick reaches
                            // a callback after it has been told playback ended.
                            VastVideoPlayer.endPlayback(VastVideoPlayer.this);
                            Iterator it = VastVideoPlayer.getCallbacks(VastVideoPlayer.this).iterator();
                            while (it.hasNext()) {
                                ((VideoAdPlayerCallback) it.next()).onEnded();
                            }
                        }
                    }

                    @Override
                    public void a(int reason) {
                        q0.c(this, reason);
                    }

                    @Override
                    public void b(boolean shuffleModeEnabled) {
                        q0.c(this, shuffleModeEnabled);
                    }

                    @Override
                    public void c(boolean isLooping) {
                        q0.a(this, isLooping);
                    }

                    @Override
                    public void a(ExoPlaybackException error) {
                        q0.a(this, error);
                    }

                    @Override
                    public void a(n0 playbackParameters) {
                        q0.a(this, playbackParameters);
                    }

                    @Override
                    public void c(int value) {
                        q0.a(this, value);
                    }

                    @Override
                    public void d(int state) {
                        q0.b(this, state);
                    }
                });
    }

    public final void startProgressUpdates()
    {
        // Only one tick chain may exist. A second call while the runnable is set returns here
        // instead of posting a parallel chain.
        if (progressRunnable != null)
            return;
        // Notifies the callbacks every 250 ms while the ad plays
        progressRunnable = () -> {
            Iterator it = callbacks.iterator();
            while (it.hasNext())
            {
                VideoAdPlayerCallback videoAdPlayerCallback = (VideoAdPlayerCallback) it.next();
                videoAdPlayerCallback.onPlay();
            }

            // Each tick posts itself again, which makes a chain every 250 ms that runs until the
            // handler's queue is cleared.
            handler.postDelayed(progressRunnable, 250L);
        };

        // Removing before posting keeps at most one pending instance of the runnable on the
        // handler.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 250L);
    }

    public final void cancelProgressUpdates()
    {
        // A null token removes every pending runnable and message on this handler, not only the
        // progress tick.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // With no player, progress is reported as null rather than as a not-ready value.
        if (player == null) {
            return null;
        }
        // Once play has started, a duration of zero or less means the length is not known yet, so
        // not-ready is reported. Before playAd, raw position and duration are returned as they
        // are.
        if (playStarted && player.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
    }

    @Override
    public int getVolume() {
        if (player == null) {
            return 0;
        }
        p0.a audioComponent = player.i();
        if (audioComponent != null) {
            // The cast truncates toward zero, so a volume of 0.8 is reported as 0.
            return (int) (audioComponent.getVolume());
        }
        return 0;
    }

    @Override
    public void loadAd(String url) {
        Log.d("VastVideoPlayer", "loadAd");
        if (player == null) {
            return;
        }
        // Reset here so the not-ready check in getAdProgress stays off until playAd is called for
        // this ad.
        playStarted = false;
        // A new data source factory is built on every load from the context and the app's package
        // name.
        p_2 dataSourceFactory = new p_2(context,  h0.a(context, PackageUtils.getPackageName(context)));
        a0 mediaSource = new a0.a(dataSourceFactory).a(Uri.parse(url));
        ((z0) player).a(mediaSource);
    }

    @Override
    public void pauseAd() {
        Log.d("VastVideoPlayer", "pauseAd");
    }

    @Override
    public void playAd() {
        Log.d("VastVideoPlayer", "playAd");
        // The flag is set only when a player exists, but progress ticks start either way.
        if (player != null) {
            playStarted = true;
        }
        startProgressUpdates();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void stopAd() {
        Log.d("VastVideoPlayer", "stopAd");
        if (player != null) {
            // The player is stopped first and the ticks cancelled after. Cancelling also clears
            // anything else posted to this handler.
            player.stop();
        }
        cancelProgressUpdates();
    }
}
