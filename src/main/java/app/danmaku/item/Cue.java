/*
 * Plain mutable holder of one comment's draw data, filled field by field, by DanmakuItemFactory or
 * by the setters below, which only assign.
 */
package app.danmaku.item;

/**
 * One danmaku comment: its text (and optional icon), the playback time it appears at, and how it
 * is drawn. Sizes are in dp.
 */
public class Cue {
    public long id;
    public String text;
    /**
     * DanmakuItemFactory.createTextCue sets -1 here for a comment the user just sent.
     */
    public long timeMs;
    public int color;
    public float textSize;

    /**
     * Icon fields stay 0 unless createIconCue or setIconOffset fills them.
     */
    public int iconRes;
    public float iconWidth;
    public float iconHeight;
    public float iconOffsetX;
    public float iconOffsetY;

    public int backgroundRes;
    public boolean hasBackground;
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    /**
     * The only field with a non-default start value; every other field begins as 0, false or null.
     */
    public boolean outline = true;
    public float minWidth;
    public boolean selfSent;

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setIconOffset(float x, float y) {
        this.iconOffsetX = x;
        this.iconOffsetY = y;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }
}
