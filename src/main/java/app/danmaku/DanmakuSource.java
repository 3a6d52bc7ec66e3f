package app.danmaku;

/**
 * 弹幕数据源接口
 * 提供播放状态查询回调
 */
public interface DanmakuSource {
    /**
     * 获取当前播放位置
     * 
     * @return 视频当前播放的时间点
     */
    long getCurrPos();

    /**
     * 将弹幕数据传递给弹幕显示组件
     * 
     * @param data 弹幕数据容器
     */
    void loadDanmakuData(DanmakuData data);
    
    /**
     * 获取当前播放器状态码
     * 
     * @return 播放器的整数状态码，无播放器时为 -1
     */
    int getCurrStatus();
}
