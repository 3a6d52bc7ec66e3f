/*
 * Collects timing, buffering, stream and error statistics for one playback and turns them into a
 * PlayStats copy or a "player_switch_core" settings record. markLoadStart sets the reference time,
 * and onTransferStart, onPrepared and onFirstFrameRendered store the milliseconds elapsed since
 * it. onPrepared sets the start position, and each onSeekTo adds the span watched before the seek
 * to playedTime. onSeekTo, onBufferingStart and onBufferingEnd share lastSeekPosition and
 * bufferingStartTime to sort each buffering period into the auto or manual totals. reset() sets
 * every field back to its initial value, and reportCoreSwitch writes nothing while loadStartTime
 * is 0 (for example right after reset) or player is null.
 */
package app.player.stats;

import android.content.Context;
import android.util.Pair;

import app.media.info.PlayStatsReporter;
import app.media.info.PlayerConfig;
import app.media.info.PlayerManager;
import app.media.info.ProxyUtils;
import app.media.metadata.MetadataInfo;
import app.media.model.VideoMetaInfo;
import app.media.track.TrackInfo;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import player.control.util.Logger;
/**
 * 播放统计管理类
 */
public class StatManager {
    public static final String TAG = "QT_" + StatManager.class.getSimpleName();

    /**
     * Read for the current position in onBufferingStart and for track, duration and state details
     * in reportCoreSwitch.
     */
    public PlayerManager player;

    // 以下是时长统计
    public long startPosition;              // 起始的播放时间

    /**
     * Adds up the spans watched before each seek; it is not advanced during normal playback, and
     * onPrepared sets it back to 0.
     */
    public long playedTime;                 // 观看时长
    public long loadStartTime;              // 加载开始时间点，用于统计总耗时情况

    /**
     * 0 means no buffering period is open; onBufferingEnd adds time only when this value is
     * positive.
     */
    public long bufferingStartTime;         // 缓冲开始时间
    public int bufferingType = 0;           // 当前缓冲类型，0为自动首屏缓冲，1为手动缓冲
    public long lastSeekPosition = -1;      // 每次开始seek的位置，缓冲结束后重置为-1

    public long autoBufferingTime;          // 首屏缓冲时长 首屏缓冲即播放的起始缓冲，如果进度条拖动后再缓冲就是手动缓冲
    public long autoBufferingCount;         // 首屏缓冲次数
    public long manualBufferingTime;        // 手动拖动导致的缓冲时长统计
    public long manualBufferingCount;       // 手动缓冲次数

    // 以下是加载流程统计
    public long transferStartTime;          // 开始请求

    public long preparedTime;                // 准备

    /**
     * Like transferStartTime and preparedTime, stores the milliseconds elapsed since
     * loadStartTime, not a clock time.
     */
    public long firstFrameTime;             // 首帧 mT3

    // 视频流信息
    public String scheme;                   // 协议
    public boolean isNetwork;               // 是否是网络流
    public int width;                       // 宽
    public int height;                      // 高
    public String mimeType;                 // 视频格式

    // 错误信息
    public int errorWhat;
    public int errorExtra;
    public String errorMsg;

    public StatManager(PlayerManager player) {
        this.player = player;
    }

    /**
     * 开始seek
     *
     * @param msec 将要定位的时间 prev 快退|快进之前的时间
     */
    public void onSeekTo(int msec, int prev) {

        Logger.info(TAG, "onSeekTo position = " + msec + " prevPosition=" + prev);

        // 记录正在seek的位置
        lastSeekPosition = msec;

        // Example: prepared at 10000 ms, then a seek from 40000 to 5000 adds |40000 - 10000| =
        // 30000 and moves startPosition to 5000. A backward seek adds a positive span because of
        // the abs.
        if (startPosition != 0) {

            playedTime += Math.abs(prev - startPosition);

            Logger.info(TAG, "onSeekTo mStartPos != 0, mPlayedTime= " + playedTime);

        } else {

            // With a start position of 0, this equals |prev - 0| for any non-negative prev, so
            // both branches add the same span.
            playedTime += prev;

            Logger.info(TAG, "onSeekTo mStartPos == 0, mPlayedTime= " + playedTime);
        }

        startPosition = msec;       // 最新的位置就是seek的位置了
    }

    /**
     * 生成当前统计数据的快照
     */
    public PlayStats snapshot() {

        // Copies the current totals into a new object; an open buffering period and a pending seek
        // position are not copied, so time still buffering is left out.
        PlayStats stats = new PlayStats();

        stats.loadStartTime = loadStartTime;

        stats.autoBufferingTime = autoBufferingTime;
        stats.autoBufferingCount = autoBufferingCount;

        stats.manualBufferingTime = manualBufferingTime;
        stats.manualBufferingCount = manualBufferingCount;

        stats.startPosition = startPosition;
        stats.playedTime += playedTime;

        stats.transferStartTime = transferStartTime;

        stats.preparedTime = preparedTime;

        stats.firstFrameTime = firstFrameTime;

        stats.scheme = scheme;
        stats.isNetwork = isNetwork;
        stats.width = width;
        stats.height = height;
        stats.mimeType = mimeType;

        stats.errorWhat = errorWhat;
        stats.errorExtra = errorExtra;
        stats.errorMsg = errorMsg;

        return stats;
    }

    /**
     * onMediaInfoBufferingEnd
     */
    public void onBufferingEnd() {

        // 缓冲时长统计
        if (bufferingStartTime > 0) {
            // Example: buffering starts at clock 1000 and ends at 3500, giving 2500 ms added to
            // the bucket chosen by bufferingType in onBufferingStart.
            long duration = System.currentTimeMillis() - bufferingStartTime;

            if (bufferingType == 0) {
                autoBufferingCount++;
                autoBufferingTime += duration;

                Logger.debug(TAG, "onMediaInfoBufferingEnd mTmAuto = " + autoBufferingTime);
            } else {
                manualBufferingCount++;
                manualBufferingTime += duration;

                Logger.debug(TAG, "onMediaInfoBufferingEnd mTmManu = " + manualBufferingTime);
            }

            // Closes the period, so a second end call without a new start adds nothing.
            bufferingStartTime = 0;
        }

        // Cleared even when no start was recorded, so later buffering counts as auto unless
        // another seek comes first.
        lastSeekPosition = -1;
    }

    /**
     * onMediaInfoBufferingStart
     */
    public void onBufferingStart() {

        // Overwrites any period that was not closed, so two starts without an end are timed only
        // from the second one.
        bufferingStartTime = System.currentTimeMillis();

        // Uses player without a null check, unlike reportCoreSwitch.
        long currentPosition = player.getCurrentPosition();

        // 判断当前是否是主动缓冲, 还是拖动所导致的
        if (lastSeekPosition != -1 && (lastSeekPosition - 5000 >= currentPosition
                || currentPosition <= lastSeekPosition + 5000)) {
            bufferingType = 1;

            Logger.debug(TAG, "onMediaInfoBufferingStart mNumManu = " + manualBufferingCount);
        } else {
            bufferingType = 0;

            Logger.debug(TAG, "onMediaInfoBufferingStart mNumAuto = " + autoBufferingCount);
        }
    }

    /**
     * 记录开始加载
     */
    public void markLoadStart() {
        // 记录加载时间起始点
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * onRenderedFirstFrame
     */
    public void onFirstFrameRendered() {

        // Example: load started at clock 1000 and the frame appears at 1800, giving 800. Without
        // markLoadStart, loadStartTime is 0 and this stores the raw clock value.
        firstFrameTime = System.currentTimeMillis() - loadStartTime;

        Logger.info(TAG, "onRenderedFirstFrame =  mT3=" + firstFrameTime);
    }

    /**
     * 首个请求被发出的时候，同时提供播放链接类型
     *
     * @param isHttp 是否是网络流
     * @param scheme 协议
     */
    public void onTransferStart(boolean isHttp, String scheme) {

        // Same timing rule as onFirstFrameRendered: the result depends on markLoadStart having
        // been called first.
        transferStartTime = System.currentTimeMillis() - loadStartTime;
        isNetwork = isHttp;
        this.scheme = scheme;

        Logger.info(TAG, "onTransferStart =  mT1=" + transferStartTime + " isNetwork=" + isNetwork + " scheme=" + scheme);
    }

    /**
     * 引擎准备完毕
     *
     * @param position 开始播放的起始位置 ms
     */
    public void onPrepared(int position) {

        // Starts watched-time accounting again from the prepared position, so spans added by
        // onSeekTo before this call are dropped.
        startPosition = position;
        playedTime = 0;

        preparedTime = System.currentTimeMillis() - loadStartTime;

        Logger.info(TAG, "onPrepared mStartPos = " + startPosition + " mPlayedTime=" + playedTime + " mT2=" + preparedTime);
    }

    /**
     * 记录播放错误
     */
    public void onError(int what, int extra, String message) {
        errorWhat = what;
        errorExtra = extra;
        errorMsg = message;
    }

    /**
     * 视频流信息
     */
    public void setStreamInfo(int width, int height, String mimeType) {
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }

    /**
     * 重置状态
     */
    public void reset() {
        startPosition = 0;          // 起始的播放时间
        playedTime = 0;                 // 观看时长

        autoBufferingTime = 0;          // 首屏缓冲时长
        autoBufferingCount = 0;         // 首屏缓冲次数

        manualBufferingTime = 0;        // 手动拖动导致的缓冲时长统计
        manualBufferingCount = 0;       // 手动缓冲次数

        lastSeekPosition = -1;        // 每次开始seek的位置，重置为-1

        // 以下统计值只要在load中设置入口
        loadStartTime = 0;         // 开始加载流程，生效范围 transferStart,prepared,renderFirst

        bufferingStartTime = 0;         // 缓冲开始时间
        // Returns the buffering type to auto, matching its initial value.
        bufferingType = 0;

        transferStartTime = 0;          // 开始请求

        preparedTime = 0;                // 准备

        firstFrameTime = 0;             // 首帧 mT3

        scheme = null;
        isNetwork = false;
        width = 0;
        height = 0;

        mimeType = null;

        errorWhat = 0;
        errorExtra = 0;
        errorMsg = null;
    }

    /**
     * 上报切核
     */
    public void reportCoreSwitch(Context context, int what, int extra, String message, int prevCore, int currCore, PlayerConfig.PlayerConfigImpl config) {

        // A load start of 0 means no load has been marked since construction or reset(), so no
        // record is written.
        if (loadStartTime != 0 && player != null) {
            TrackInfo video = player.getVideoFormat();      // track信息
            TrackInfo audio = player.getAudioFormat();      // track信息

            // Each pair is read as video first and audio second; a null pair writes empty strings
            // below.
            Pair<String, String> urls = ProxyUtils.getUrlPair(config.urls, config.pureAudioMode);
            Pair<String, String> extensions = ProxyUtils.getFileExtensions(config.urls, config.pureAudioMode);
            Pair<Integer, Integer> lens = null;
            // Local file sizes are read only for non-network streams; otherwise both size entries
            // fall back to -1.
            if(!isNetwork) {
                lens = ProxyUtils.getFileSizes(config.urls, config.pureAudioMode);
            }

            String type = config.pureAudioMode ? "music" : "video";
            MetadataInfo danmakuSource = player.getDanmakuSource();
            Pair<String, String> codecTypes = player.getCodecTypes();
            String stateDetail = player.getErrorDetail() != null ? player.getErrorDetail() : "";

            VideoMetaInfo encryptInfo = null;
            // Encryption details are read only when there is exactly one URL; otherwise is_encrypt
            // is "0", the length entries are "0" and the other encrypt entries are empty.
            if (config.urls.length == 1) {
                encryptInfo = PlayStatsReporter.getEncryptInfo(config, player.getContextValue());
            }

            // Every value is written as a String under the "player_switch_core" name and saved by
            // apply() at the end.
            SettingsEditor settingsEditor = EditorHelper.openEditor("player_switch_core");
            settingsEditor.putString("type", type);
            settingsEditor.putString("duration", String.valueOf(player.getDuration()));
            settingsEditor.putString("position", String.valueOf(player.getCurrentPosition()));
            settingsEditor.putString("what", String.valueOf(what));
            settingsEditor.putString("extra", String.valueOf(extra));
            settingsEditor.putString("msg", message);
            settingsEditor.putString("prev_core", String.valueOf(prevCore));
            settingsEditor.putString("curr_core", String.valueOf(currCore));
            settingsEditor.putString("video_suffix", extensions != null ? extensions.first : "");
            settingsEditor.putString("audio_suffix", extensions != null ? extensions.second : "");
            settingsEditor.putString("video_url", urls != null ? urls.first : "");
            settingsEditor.putString("audio_url", urls != null ? urls.second : "");
            settingsEditor.putString("scheme", scheme);
            settingsEditor.putString("t1", String.valueOf(transferStartTime));
            settingsEditor.putString("t2", String.valueOf(preparedTime));
            settingsEditor.putString("t3", String.valueOf(firstFrameTime));
            settingsEditor.putString("bitrate", video != null ? String.valueOf(video.width) : "");
            settingsEditor.putString("container_mime_type", video != null ? video.trackId : "");
            settingsEditor.putString("video_mime_type", video != null ? video.codec : "");
            settingsEditor.putString("audio_mime_type", audio != null ? audio.codec : "");
            settingsEditor.putString("width", video != null ? String.valueOf(video.height) : "");
            settingsEditor.putString("height", video != null ? String.valueOf(video.sampleRate) : "");
            settingsEditor.putString("frame_rate", video != null ? String.valueOf(video.frameRate) : "");
            settingsEditor.putString("rotation", video != null ? String.valueOf(video.rotation) : "");
            settingsEditor.putString("color_space", video != null && video.colorInfo != null ? String.valueOf(video.colorInfo.colorSpace) : "");
            settingsEditor.putString("color_range", video != null && video.colorInfo != null ? String.valueOf(video.colorInfo.colorRange) : "");
            settingsEditor.putString("color_transfer", video != null && video.colorInfo != null ? String.valueOf(video.colorInfo.colorTransfer) : "");
            settingsEditor.putString("sample_rate", audio != null ? String.valueOf(audio.channelCount) : "");
            settingsEditor.putString("channel_count", audio != null ? String.valueOf(audio.maxInputSize) : "");
            settingsEditor.putString("pcm_encoding", audio != null ? String.valueOf(audio.bufferSize) : "");
            settingsEditor.putString("language", audio != null ? audio.language : "");
            settingsEditor.putString("permission", String.valueOf(ProxyUtils.checkStoragePermission(context)));
            settingsEditor.putString("video_decode_name", video != null ? video.label : "");
            // stateDetail is never null because it falls back to "", so with no video track the
            // entry holds only the error detail.
            settingsEditor.putString("video_decode_type", video != null ? (video.mimeType + stateDetail) : stateDetail);
            settingsEditor.putString("audio_decode_name", audio != null ? audio.label : "");
            settingsEditor.putString("audio_decode_type", audio != null ? audio.mimeType : "");
            // These three entries use the video track when present, fall back to the audio track,
            // and are empty when neither exists.
            settingsEditor.putString("moov_end_position", video != null ? String.valueOf(video.bitrate) : (audio == null ? "" : String.valueOf(audio.bitrate)));
            settingsEditor.putString("first_sample_start_offset", video != null ? String.valueOf(video.startTime) : (audio == null ? "" : String.valueOf(audio.startTime)));
            settingsEditor.putString("last_sample_end_offset", video != null ? String.valueOf(video.endTime) : (audio == null ? "" : String.valueOf(audio.endTime)));
            settingsEditor.putString("video_file_size", String.valueOf(lens != null ? lens.first  : Integer.valueOf(-1)));
            settingsEditor.putString("audio_file_size", String.valueOf(lens != null ? lens.second : Integer.valueOf(-1)));
            settingsEditor.putString("is_network", String.valueOf(isNetwork));
            // Measured at report time, so it covers the whole span from load start to the core
            // switch.
            settingsEditor.putString("elapsed_time", String.valueOf(System.currentTimeMillis() - loadStartTime));
            settingsEditor.putString("curr_state", String.valueOf(player.getCurrState()));
            settingsEditor.putString("ffmpeg_mime_type", danmakuSource != null ? danmakuSource.getMimeType() : "");
            settingsEditor.putString("ffmpeg_video_codec", danmakuSource != null ? danmakuSource.getVideoCodec() : "");
            settingsEditor.putString("ffmpeg_audio_codec", danmakuSource != null ? danmakuSource.getAudioCodec() : "");
            settingsEditor.putString("ffmpeg_file_size", danmakuSource != null ? danmakuSource.getFileSize() : "");
            settingsEditor.putString("ffmpeg_duration", danmakuSource != null ? danmakuSource.getDuration() : "");
            settingsEditor.putString("brand", player != null ? player.getBrand() : "");
            settingsEditor.putString("video_decoders", codecTypes != null ? codecTypes.first : "");
            settingsEditor.putString("audio_decoders", codecTypes != null ? codecTypes.second : "");
            settingsEditor.putString("is_encrypt", encryptInfo != null ? "1" : "0");
            settingsEditor.putString("encrypt_video_len", encryptInfo != null ? String.valueOf(encryptInfo.getVideoLen()) : "0");
            settingsEditor.putString("encrypt_encrypt_len", encryptInfo != null ? String.valueOf(encryptInfo.getWelvaLinLen()) : "0");
            settingsEditor.putString("encrypt_audio_len", encryptInfo != null ? String.valueOf(encryptInfo.getAudioLen()) : "0");
            settingsEditor.putString("encrypt_thumb_len", encryptInfo != null ? String.valueOf(encryptInfo.getThumbnailAddLen()) : "0");
            settingsEditor.putString("encrypt_app_version", encryptInfo != null ? String.valueOf(encryptInfo.getAppVersion()) : "");
            settingsEditor.putString("encrypt_app_channel", encryptInfo != null ? String.valueOf(encryptInfo.getAppChannel()) : "");
            settingsEditor.putString("encrypt_app_name", encryptInfo != null ? String.valueOf(encryptInfo.getAppName()) : "");
            settingsEditor.putString("encrypt_video_source", encryptInfo != null ? String.valueOf(encryptInfo.getVideoSource()) : "");
            settingsEditor.putString("encrypt_video_id", encryptInfo != null ? String.valueOf(encryptInfo.getVideoId()) : "");
            settingsEditor.putString("encrypt_time", encryptInfo != null ? String.valueOf(encryptInfo.getEncryptTime()) : "");
            settingsEditor.putString("encrypt_verify_succ", encryptInfo != null ? String.valueOf(encryptInfo.isVerifySuccess()) : "");
            settingsEditor.putString("encrypt_ver_fit", encryptInfo != null ? String.valueOf(encryptInfo.isDecryptVersionFit()) : "");
            settingsEditor.putString("encrypt_version", encryptInfo != null ? String.valueOf(encryptInfo.getEncryptVersion()) : "");
            settingsEditor.putString("protocol", config.protocol);
            settingsEditor.apply();
        }
    }
}
