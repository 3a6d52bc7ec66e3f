package app.danmaku;

/**
 * 弹幕输入相关回调接口
 */
public interface DanmakuInputCallback {
    /**
     * 输入法隐藏时触发
     */
    void onImeHidden();
    
    /**
     * 恢复弹幕加载
     */
    void resumeDanmaku();
    
    /**
     * 发送输入框中的弹幕文本
     */
    void sendInput();
    
    /**
     * 在播放器视图上投递同步请求
     */
    void syncPlayer();
}
