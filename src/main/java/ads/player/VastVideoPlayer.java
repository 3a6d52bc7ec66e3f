/*
 * Adapts an ExoPlayer to the IMA VideoAdPlayer interface. loadAd prepares a progressive media
 * source from the ad's URL. playAd marks playback as started and starts a main-thread loop that
 * calls onPlay on every registered callback each 250 ms. stopAd, or the player reaching its ended
 * state, cancels that loop, and on the ended state the callbacks also receive onEnded for the
 * current AdMediaInfo. getAdProgress and getVolume read the player directly on each request.
 */
package ads.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import ad.util.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VastVideoPlayer implements VideoAdPlayer {
    public Player player;
    public Context context;
    public boolean playStarted;
    public AdMediaInfo adMediaInfo;
    /**
     * Callbacks registered through addCallback; duplicates are kept and each copy is notified.
     */
    public List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    public Handler handler;
    public Runnable progressRunnable;

    public VastVideoPlayer(Player player, Context context) {
        // Bound to the main looper, so the progress loop and its cancellation run on the UI thread
        // whichever thread calls in.
        this.handler = new Handler(Looper.getMainLooper());
        this.player = player;
        this.context = context;
        addPlayerListener();
    }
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

    /**
     * Called from the constructor, so the listener is attached once per instance, and the player
     * must be non-null at that point.
     */
    public final void addPlayerListener() {
        player.addListener(
                new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // state 4: playback has ended
                        if (playbackState == 4) {
                            Log.d("VastVideoPlayer", "player End");
                            // Progress updates are cancelled before onEnded goes out, so no
                            // further onPlay stays queued after the end notification.
                            VastVideoPlayer.endPlayback(VastVideoPlayer.this);
                            Iterator it = VastVideoPlayer.getCallbacks(VastVideoPlayer.this).iterator();
                            while (it.hasNext()) {
                                ((VideoAdPlayerCallback) it.next()).onEnded(adMediaInfo);
                            }
                        }
                    }
                });
    }

    public final void startProgressUpdates()
    {
        // The runnable is created once and is never set back to null here, so after
        // cancelProgressUpdates a later call returns at this check without posting again.
        if (progressRunnable != null)
            return;
        // Notifies the callbacks every 250 ms while the ad plays
        progressRunnable = () -> {
            Iterator it = callbacks.iterator();
            while (it.hasNext())
            {
                VideoAdPlayerCallback videoAdPlayerCallback = (VideoAdPlayerCallback) it.next();
                videoAdPlayerCallback.onPlay(adMediaInfo);
            }

            handler.postDelayed(progressRunnable, 250L);
        };

        // Removing first keeps at most one copy of the runnable queued.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 250L);
    }

    public final void cancelProgressUpdates()
    {
        // Clears every pending post on this instance's main-looper handler, not only the progress
        // runnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        if (player == null) {
            return null;
        }
        // ExoPlayer reports an unknown duration as a non-positive value. Once play has started
        // that case maps to VIDEO_TIME_NOT_READY, while before playAd the raw position and
        // duration are passed through.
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
        // Assumes the player is an ExoPlayer, since the cast fails otherwise; its volume is a
        // float from 0 to 1, so the int cast gives 0 below full volume (0.5 becomes 0) and 1 at
        // 1.0.
        ExoPlayer.AudioComponent audioComponent = ((ExoPlayer) player).getAudioComponent();
        if (audioComponent != null) {
            return (int) (audioComponent.getVolume());
        }
        return 0;
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        Log.d("VastVideoPlayer", "loadAd");
        if (player == null) {
            return;
        }
        // Reset so that getAdProgress passes raw values through for the new ad until playAd runs.
        playStarted = false;
        this.adMediaInfo = adMediaInfo;
        // The user agent is built from the app's package name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,  Util.getUserAgent(context, PackageUtils.getPackageName(context)));
        // prepare loads the media without changing play-when-ready, and playAd does not change it
        // either.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(adMediaInfo.getUrl()));
        ((SimpleExoPlayer) player).prepare(mediaSource);
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        Log.d("VastVideoPlayer", "pauseAd");
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        Log.d("VastVideoPlayer", "playAd");
        if (player != null) {
            // The flag is set only when a player is present, but progress updates start either
            // way.
            playStarted = true;
        }
        startProgressUpdates();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void release() {
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        Log.d("VastVideoPlayer", "stopAd");
        if (player != null) {
            // stop halts playback without passing through the ended state, so the callbacks get no
            // onEnded from this path.
            player.stop();
        }
        cancelProgressUpdates();
    }
}
