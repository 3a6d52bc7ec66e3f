/*
 * Static helpers that fill a new Cue's basic fields. createTextCue and createIconCue both go
 * through createCue, which leaves padding, background and outline at the Cue's defaults.
 */
package app.danmaku.item;

/**
 * Builds danmaku cues.
 */
public final class DanmakuItemFactory {

    /**
     * A comment the user just sent: shown at the view's current time (timeMs -1).
     */
    public static Cue createTextCue(long id, String text, int color, float textSize) {
        return createCue(id, text, -1, color, textSize);
    }

    public static Cue createCue(long id, String text, long timeMs, int color, float textSize) {
        Cue cue = new Cue();
        cue.id = id;
        cue.text = text;
        cue.timeMs = timeMs;
        cue.color = color;
        cue.textSize = textSize;
        return cue;
    }

    public static Cue createIconCue(long id, int iconRes, float iconWidth, float iconHeight, String text,
                                    long timeMs, int color, float textSize) {
        // Builds the plain cue first, then adds the icon; the icon offsets stay 0 until
        // setIconOffset is called.
        Cue cue = createCue(id, text, timeMs, color, textSize);
        cue.iconRes = iconRes;
        cue.iconWidth = iconWidth;
        cue.iconHeight = iconHeight;
        return cue;
    }
}
