/*
 * Receives detach progress as sample time divided by track duration.
 */
package app.audio.detach;

public interface ProgressListener {
    void onProgress(float percent);
}
