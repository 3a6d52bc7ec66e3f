/*
 * Plain mutable holder for one entry's text, timeMs, mode and author.
 */
package app.danmaku;

/**
 * 弹幕数据项
 */
public class DanmakuItem {
    public String text;
    public long timeMs;
    public int mode;
    public String author;
}
