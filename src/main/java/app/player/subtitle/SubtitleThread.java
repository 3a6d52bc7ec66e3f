/*
 * Walks one language's cue list on its own thread, picking the cue that covers the player's
 * position and handing its text and remaining time to the callback. After each hand-off it waits
 * on lock until wakeUp, resumeRendering or an interrupt releases it, so display timing comes from
 * whoever calls wakeUp. State 1 parks the loop at its top. A false running flag, an exhausted list
 * or a disabled key ends the thread.
 */
package app.player.subtitle;

import subtitle.parse.Cue;

import java.util.HashMap;
import java.util.List;

/**
 * 字幕
 */

public class SubtitleThread extends Thread {
    public List<Cue> cues;
    public SubtitlePlayer callback;
    public boolean running;
    /**
     * Used only as the monitor for wait and notify.
     */
    public final Byte[] lock;
    public HashMap<String, Boolean> enabledMap;
    public int state;
    public int cueIndex;
    public String key;
    /**
     * Added to every cue start by getCueStart.
     */
    public long offset;

    public SubtitleThread(List<Cue> cues,
                          SubtitlePlayer callback,
                          HashMap<String, Boolean> enabledMap,
                          String key) {
        lock = new Byte[0];
        state = 0;
        cueIndex = 0;
        offset = 0L;
        this.cues = cues;
        this.callback = callback;
        running = true;
        this.enabledMap = enabledMap;
        this.key = key;
    }

    /**
     * The interrupt breaks a wait in run, after which the running checks end the loop.
     */
    public void halt() {
        running = false;
        state = 1;
        interrupt();
    }

    public void wakeUp() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Takes effect only when run next reaches the top of its loop; a thread already waiting after
     * a hand-off stays there until notified.
     */
    public void pause() {
        state = 1;
    }

    public void resumeRendering() {
        running = true;
        state = 0;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        super.run();
        if (cues != null && !cues.isEmpty()) {
            nextCue:
            while (running) {
                synchronized (lock) {
                    if (!running) {
                        return;
                    }

                    if (state == 1) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (cueIndex >= cues.size() || callback == null) {
                    running = false;
                    return;
                }

                cueIndex = cueIndex < 0 ? 0 : cueIndex;

                Cue cue;
                try {
                    cue = cues.get(cueIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    cue = null;
                }

                if (cue == null) {
                    running = false;
                    return;
                }

                ++cueIndex;
                // A cue ends at the next cue's start, or at the media end when it is the last cue
                // or the next start is not positive; e.g. cues at 5000 and 9000 ms give the first
                // one 4000.
                long startTime = getCueStart(cue);
                long duration = -1L;
                Cue followingCue;
                if (cueIndex > 0 && cueIndex < cues.size()
                        && (followingCue = cues.get(cueIndex)) != null && getCueStart(followingCue) > 0L) {
                    duration = getCueStart(followingCue) - startTime;
                }

                if (duration == -1L) {
                    duration = callback.getDuration() - startTime;
                }

                long endTime = startTime + duration;
                long position = callback.getPosition();

                // the cue is already over
                if (position >= endTime) {
                    // cueIndex already points past this cue, so the next pass takes the following
                    // one.
                    continue;
                }

                // the cue lies ahead: step back to a cue that has already started
                if (startTime > position) {
                    // The walk starts at the cue after the current one. E.g. with cues at 0, 5000
                    // and 9000 and position 6000 while handling 9000: index 3 fails and counts as
                    // null, 9000 is too late, 5000 fits, and the loop restarts on cue 1.
                    while (cueIndex > 0) {
                        Cue earlierCue;
                        try {
                            earlierCue = cues.get(cueIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                            earlierCue = null;
                        }

                        if (earlierCue != null && getCueStart(earlierCue) <= position) {
                            continue nextCue;
                        }

                        --cueIndex;
                    }
                    // No cue has started yet, so the loop keeps retrying from cue 0 until playback
                    // reaches it.
                    continue;
                }

                if (cueIndex == 0) {
                    continue;
                }

                if (enabledMap.containsKey(key) && enabledMap.get(key).booleanValue()) {
                    // Inside a cue only the rest is shown, e.g. a 5000 to 9000 ms cue at position
                    // 6000 gets 3000 ms.
                    if (startTime < position && position < endTime) {
                        duration = endTime - position;
                    }

                    if (!running || callback == null) {
                        running = false;
                        return;
                    }

                    String text = cue.getText();
                    callback.sendSubtitle(key, duration, text);
                    synchronized (lock) {
                        try {
                            // Blocks until the handler's delayed wake, a resume or a halt; then
                            // the loop picks the next cue.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A deselected key ends the thread; startSubtitle creates a new one if the key
                    // is selected again.
                    running = false;
                    return;
                }
            }

        }
    }

    public void setOffset(long delayMs) {
        offset = delayMs;
    }

    public final long getCueStart(Cue cue) {
        // A null cue counts as starting at 0, with no offset added.
        return null == cue ? 0L : cue.getStartTime() + offset;
    }
}
