package app.danmaku;

/**
 * 弹幕 UI 事件监听接口
 * 用于播放组件与弹幕系统之间的通信
 */
public interface DanmakuUiListener {
    /**
     * 输入法隐藏事件
     */
    void onInputHidden();
    
    /**
     * 同步请求事件
     */
    void onSyncRequested();
    
    /**
     * 弹幕系统就绪事件
     * 
     * @param isReady 系统是否已准备就绪
     * @param isVisible 弹幕是否开启
     */
    void onDanmakuReady(boolean isReady, boolean isVisible);
}
