package app.danmaku;

import com.google.android.exoplayer.ext.feature.R;

/**
 * 弹幕样式管理器
 * 负责根据弹幕类型返回对应的文本颜色、背景和图标资源
 */
public class DanmakuStyles {
    /**
     * 根据弹幕类型获取文本颜色
     * 
     * @param mode 弹幕类型
     * @return 类型 3 返回专用颜色，其余返回白色
     */
    public static int getTextColor(int mode) {
        switch (mode) {
            // Only mode 3 gets the cyan colour; mode 0 and every other value fall through to
            // opaque white.
            case 3: return 0xFF3CDDF0;
            case 0: return 0xFFFFFFFF;
            default: return 0xFFFFFFFF;
        }
    }

    /**
     * 根据弹幕类型获取对应的背景资源
     * 
     * @param mode 弹幕类型，5 为管理员
     * @return 背景资源 ID，非管理员弹幕返回 0 表示无背景
     */
    public static int getBackgroundRes(int mode) {
        switch (mode) {
            // Only mode 5 has a background; 0 means no resource, so callers must check for 0
            // before loading.
            case 5: return R.drawable.player_danmaku_admin_bg;
            default: return 0;
        }
    }

    /**
     * 根据弹幕类型获取对应的图标资源
     * 
     * @param mode 弹幕类型，5 为管理员
     * @return 图标资源 ID，非管理员弹幕返回 0 表示无图标
     */
    public static int getIconRes(int mode) {
        switch (mode) {
            // Same rule as the background: mode 5 only, otherwise 0 for no icon.
            case 5: return R.drawable.player_danmaku_admin_icon;
            default: return 0;
        }
    }
}
