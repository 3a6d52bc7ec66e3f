/*
 * Plain mutable holder: a string-keyed DanmakuItem map plus startMs, endMs, width and height.
 */
package app.danmaku;

import java.util.HashMap;

/**
 * 弹幕数据容器
 */
public class DanmakuData {
    /** 弹幕项映射表 */
    public HashMap<String, DanmakuItem> items;
    public long startMs;
    public long endMs;
    public int width;
    public int height;
}
