package app.player.stats;

/**
 * 一次播放的统计数据快照，由 StatManager 生成，PlayStatsReporter 上报
 */
public class PlayStats {
    public long startPosition;              // 起始的播放时间
    public long playedTime;                 // 观看时长
    public long loadStartTime;              // 加载开始时间点

    public long autoBufferingTime;          // 首屏缓冲时长
    public long autoBufferingCount;         // 首屏缓冲次数
    public long manualBufferingTime;        // 手动缓冲时长
    public long manualBufferingCount;       // 手动缓冲次数

    public long transferStartTime;          // 开始请求 t1
    public long preparedTime;               // 准备 t2
    public long firstFrameTime;             // 首帧 t3

    public String scheme;                   // 协议
    public boolean isNetwork;               // 是否是网络流
    public int width;                       // 宽
    public int height;                      // 高
    public String mimeType;                 // 视频格式

    public int errorWhat;                   // 错误类型
    public int errorExtra;                  // 错误附加码
    public String errorMsg;                 // 错误信息
}
