/*
 * Notified by AdProgressTracker.finishAd after an ad's completion has been reported.
 */
package ads.player;

public interface AdCompletionListener {

    void onAdFinished();
}
