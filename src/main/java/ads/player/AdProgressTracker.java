/*
 * Watches an ad's playback through ExoPlayer analytics events and a 500 ms polling loop, and
 * reports the start, failures, the 20, 50 and 70 percent milestones and completion. The first
 * onLoadCompleted records the duration, resets the ratio and posts progressRunnable on the
 * handler. Each tick reads the player position and stores it and the ratio in static fields shared
 * by every instance, then reports any milestone newly reached. finishAd or onPlayerError clears
 * the handler's queue, which ends the loop.
 */
package ads.player;

import android.content.Context;
import android.os.Handler;

import com.torrono.sdk.response.AdContent;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import ads.callback.RewardedAdCallback;
import ad.util.EventReporter;
import ad.util.TrackerReporter;

public class AdProgressTracker implements AnalyticsListener {

    public final AdContent adContent;
    public final Context context;
    public final SimpleExoPlayer player;
    public String adId;
    public Handler handler;
    public long duration;
    public RewardedAdCallback adListener;
    public AdCompletionListener completionListener;
    /**
     * Static, so every tracker reads and writes the same ratio, and a second tracker running at
     * the same time overwrites it.
     */
    public static double progressRatio;
    public boolean started;
    /**
     * Also static and shared, and set by each tick of progressRunnable.
     */
    public static long currentPosition;

    public static double setProgressRatio(double progressRatio) {
        AdProgressTracker.progressRatio = progressRatio;
        return progressRatio;
    }

    public static double getProgressRatio() {
        double d2 = progressRatio;
        return d2;
    }

    public static long getCurrentPosition2() {
        long l = currentPosition;
        return l;
    }

    public final Runnable progressRunnable = new Runnable() {
        // Per-runnable flags, so each milestone is reported at most once per tracker even though
        // the ratio stays in its range over several ticks.
        public boolean reached20 = false, reached50 = false, reached70 = false;

        @Override
        public void run() {
            // A ratio above 1 left from an earlier tick is reset to 0 and the method returns
            // before reposting, so the loop stops here.
            if (AdProgressTracker.getProgressRatio() > 1) {
                AdProgressTracker.setProgressRatio(0);
                return;
            }

            // Reposting before the duration check keeps the loop polling while the duration is
            // still 0, and the early return then avoids dividing by zero.
            getHandler(AdProgressTracker.this).postDelayed(this, 500);
            if (getDuration(AdProgressTracker.this) == 0)
                return;

            currentPosition = player.getCurrentPosition();
            double currentPositionInDouble=getCurrentPosition2();
            double durationInDouble=getDuration(AdProgressTracker.this);
            // For example, 3000 ms into a 10000 ms ad the ratio is 0.3, which falls in the 20
            // percent branch below.
            AdProgressTracker.setProgressRatio(currentPositionInDouble/durationInDouble);
            // Each progress milestone is reported only once
            if (AdProgressTracker.getProgressRatio() >= 0.2 && AdProgressTracker.getProgressRatio() < 0.5 && !reached20) {
                EventReporter.reportVideoAction(getAdContent(AdProgressTracker.this),"play_20", getContext(AdProgressTracker.this),getAdId(AdProgressTracker.this));
                TrackerReporter.reportVideo2Impressions(getAdContent(AdProgressTracker.this));
                reached20 = true;
            } else if ( AdProgressTracker.getProgressRatio() >= 0.5 && AdProgressTracker.getProgressRatio() < 0.7 && !reached50) {
                EventReporter.reportVideoAction(getAdContent(AdProgressTracker.this),"play_50", getContext(AdProgressTracker.this),getAdId(AdProgressTracker.this));
                TrackerReporter.reportVideo5Impressions(getAdContent(AdProgressTracker.this));
                reached50 = true;
            } else if ( AdProgressTracker.getProgressRatio() >= 0.7 && AdProgressTracker.getProgressRatio() < 1 && !reached70) {
                EventReporter.reportVideoAction(getAdContent(AdProgressTracker.this),"play_70", getContext(AdProgressTracker.this),getAdId(AdProgressTracker.this));
                TrackerReporter.reportVideo7Impressions(getAdContent(AdProgressTracker.this));
                reached70 = true;
            } else if (reached70) {
                // Repeat mode 0 is Player.REPEAT_MODE_OFF, where completion needs a ratio of at
                // least 1 (the int cast truncates 1.02 to 1), e.g. position 10000 of 10000; with
                // repeating on the position wraps back toward 0, so 0.95 is used instead, e.g.
                // 9500 of 10000.
                if (player.getRepeatMode() == 0) {
                    if ((int) AdProgressTracker.getProgressRatio() == 1) {
                        finishAd();
                    }
                } else if ( AdProgressTracker.getProgressRatio() >= 0.95) {
                    finishAd();
                }
            }
        }
    };

    /**
     * The duration starts at 0 and started at false, so nothing is measured or reported until
     * onLoadCompleted runs.
     */
    public AdProgressTracker(final AdContent adContent, Context context, Handler handler, SimpleExoPlayer player, String adId, RewardedAdCallback adListener, AdCompletionListener completionListener) {
        this.adContent = adContent;
        this.context = context;
        this.player = player;
        this.adId = adId;
        this.handler = handler;
        this.adListener = adListener;
        this.completionListener = completionListener;
    }

    /**
     * Static accessors that take the instance, used by the anonymous runnable to reach the outer
     * fields.
     */
    public static AdContent getAdContent(AdProgressTracker adProgressTracker) {
        return adProgressTracker.adContent;
    }

    public static Context getContext(AdProgressTracker adProgressTracker) {
        return adProgressTracker.context;
    }

    public static String getAdId(AdProgressTracker adProgressTracker) {
        return adProgressTracker.adId;
    }

    public static Handler getHandler(AdProgressTracker adProgressTracker) {
        return adProgressTracker.handler;
    }

    public static long getDuration(AdProgressTracker adProgressTracker) {
        return adProgressTracker.duration;
    }

    public static SimpleExoPlayer getPlayer(AdProgressTracker adProgressTracker) {
        return adProgressTracker.player;
    }

    public static long getPlaybackPosition() {
        return currentPosition;
    }

    /**
     * Truncates the shared ratio, so any value from 1.0 up to but not including 2.0 counts as
     * complete, while 0.99 does not.
     */
    public static Boolean isProgressComplete() {
        int progressRatio1 = (int) getProgressRatio();
        return progressRatio1 == 1;
    }

    public static long setCurrentPosition(long currentPosition) {
        AdProgressTracker.currentPosition = currentPosition;
        return currentPosition;
    }


    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        EventReporter.reportPlayFail(adContent, context, adId);
        if (adListener != null)
            adListener.onPlayError();
        // Clears every pending post on this handler, which also stops progressRunnable.
        handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // onLoadCompleted fires for each finished load, so the started flag limits the start
        // reports and the polling loop to the first one.
        if (!started) {
            started = true;

            EventReporter.reportPlaySuccess(adContent, context, adId);
            if (adListener != null)
                adListener.onPlayStart();
            TrackerReporter.reportVideoImpressions(adContent);

            // Read once here; progressRunnable divides by this stored value rather than asking the
            // player again on each tick.
            duration = player.getDuration();
            progressRatio = 0;
            handler.post(progressRunnable);
        }
    }

    /**
     * Reports the final action, notifies the completion listener if one is set, then empties the
     * handler's queue so that progressRunnable, which already reposted itself in its current tick,
     * does not run again.
     */
    public void finishAd() {
        EventReporter.reportVideoAction(adContent, "play_f", context, adId);
        TrackerReporter.reportVideoFImpressions(adContent);
        if (completionListener != null) {
            completionListener.onAdFinished();
        }
        handler.removeCallbacksAndMessages((Object) null);
    }
}
