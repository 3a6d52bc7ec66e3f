/*
 * Builds four playback analytics events, "play_start", "play_succ", "play_error" and "play_end",
 * and hands each one to a SettingsEditor from EditorHelper.openEditor. Each reporter checks its
 * inputs and casts them to MediaInfoImpl and PlayerConfigImpl. It then reads URLs, suffixes, track
 * formats, timing stats and encrypt info from the PlayerManager. It puts them as string pairs,
 * adds the media's extras last and calls apply. State is shared through config.encryptIndex.
 * reportPlayStart fills it with a load=true read, while the other three only read the cache. So
 * the encrypt fields in those events stay empty unless the start report, or another load=true
 * call, has already run for the same config.
 */
package app.media.info;

import android.content.Context;
import android.util.Pair;
import app.media.info.MediaInfo.MediaInfoImpl;
import app.media.info.PlayerConfig.PlayerConfigImpl;
import app.media.metadata.MetadataInfo;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.player.stats.PlayStats;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

/**
 * 播放统计上报功能
 */
public class PlayStatsReporter {

    /**
     * Reports "play_start". Returns silently when the player or its params are null, or when arg
     * is not a MediaInfoImpl. Unlike the other three reporters, it needs no PlayStats and does not
     * check loadStartTime, so it can run before loading begins.
     */
    public static void reportPlayStart(final MediaInfo arg, final PlayerManager player) {
        if (player == null || player.getPlayerParams() == null) return;
        if (!(arg instanceof MediaInfoImpl)) return;

        // getPlayerParams must return a PlayerConfigImpl. This cast is unchecked, so another type
        // throws ClassCastException, whereas a MediaInfo of the wrong type only returns above.
        final PlayerConfigImpl config = (PlayerConfigImpl) player.getPlayerParams();
        final MediaInfoImpl mediaInfo = (MediaInfoImpl) arg;
        // Both pairs are computed from the same urls and pureAudioMode. Either may be null, and
        // the puts below then write "" for both of its halves instead of dereferencing it.
        Pair<String, String> urls = ProxyUtils.getUrlPair(config.urls, config.pureAudioMode);
        Pair<String, String> suffix = ProxyUtils.getFileExtensions(config.urls, config.pureAudioMode);
        // t0 启动耗时统计
        long startCost = System.currentTimeMillis() - mediaInfo.startTime;

        // Encrypt info is looked up only when exactly one URL is configured. An empty array, or
        // one with two or more URLs, gives null and is_encrypt "0" without touching urls[0]. With
        // one URL, load=true reads the first URL on the first call and caches the result on the
        // config for the later reports.
        VideoMetaInfo info = config.urls.length == 1 ? loadEncryptInfo(config, player.getContextValue(), true) : null;

        // The editor is named after the event. Every key below is staged on it and submitted
        // together by apply at the end.
        SettingsEditor eb = EditorHelper.openEditor("play_start");
        eb.putString("type", mediaInfo.title);
        eb.putString("from", mediaInfo.author);
        // Here "duration" comes from the MediaInfoImpl's endTime, while the other three reports
        // take it from player.getDuration().
        eb.putString("duration", String.valueOf(mediaInfo.endTime));
        eb.putString("video_suffix", suffix == null ? "" : suffix.first);
        eb.putString("audio_suffix", suffix == null ? "" : suffix.second);
        eb.putString("video_url", urls == null ? "" : urls.first);
        eb.putString("audio_url", urls == null ? "" : urls.second);
        eb.putString("core_type", String.valueOf(player.getPlayerType()));
        // t0 is wall-clock milliseconds since mediaInfo.startTime. For example, a startTime of
        // 5000 and a current time of 5800 give "800".
        eb.putString("t0", String.valueOf(startCost));
        eb.putString("media_source", config.mediaSource);
        // The length keys fall back to "0" and the text-like keys fall back to "" when info is
        // null, so a non-encrypted file still sends every encrypt key.
        eb.putString("is_encrypt", info != null ? "1" : "0");
        eb.putString("encrypt_video_len", info != null ? String.valueOf(info.getVideoLen()) : "0");
        eb.putString("encrypt_encrypt_len", info != null ? String.valueOf(info.getWelvaLinLen()) : "0");
        eb.putString("encrypt_audio_len", info != null ? String.valueOf(info.getAudioLen()) : "0");
        eb.putString("encrypt_thumb_len", info != null ? String.valueOf(info.getThumbnailAddLen()) : "0");
        eb.putString("encrypt_app_version", info != null ? String.valueOf(info.getAppVersion()) : "");
        eb.putString("encrypt_app_channel", info != null ? String.valueOf(info.getAppChannel()) : "");
        eb.putString("encrypt_app_name", info != null ? String.valueOf(info.getAppName()) : "");
        eb.putString("encrypt_video_source", info != null ? String.valueOf(info.getVideoSource()) : "");
        eb.putString("encrypt_video_id", info != null ? String.valueOf(info.getVideoId()) : "");
        eb.putString("encrypt_time", info != null ? String.valueOf(info.getEncryptTime()) : "");
        eb.putString("encrypt_verify_succ", info != null ? String.valueOf(info.isVerifySuccess()) : "");
        eb.putString("encrypt_ver_fit", info != null ? String.valueOf(info.isDecryptVersionFit()) : "");
        eb.putString("encrypt_version", info != null ? String.valueOf(info.getEncryptVersion()) : "");
        eb.putString("protocol", config.protocol);
        // Extras are put after every fixed key of this event.
        eb.putAll(mediaInfo.extras);
        // apply submits the event, so every key must be staged before this call.
        eb.apply();
    }

    /**
     * Reports "play_end". It needs the player, its params and its PlayStats, and arg must be a
     * MediaInfoImpl. Unlike the other reporters, it writes to the shared stats: playedTime grows
     * before the values are read.
     */
    public static void reportPlayEnd(final MediaInfo arg, final PlayerManager player) {
        if (player == null || player.getPlayerParams() == null || player.getStatData() == null) return;
        if (!(arg instanceof MediaInfoImpl)) return;

        final PlayerConfigImpl config = (PlayerConfigImpl) player.getPlayerParams();
        final MediaInfoImpl playEnd = (MediaInfoImpl) arg;
        final PlayStats stats = player.getStatData();
        // 播放未开始，忽略退出统计
        if (stats.loadStartTime == 0) return;
        // Either format may be null. Each key that uses it then falls back to "", and the offset
        // keys below switch to the audio format.
        TrackInfo videoFormat = player.getVideoFormat();
        TrackInfo audioFormat = player.getAudioFormat();
        Pair<String, String> urls = ProxyUtils.getUrlPair(config.urls, config.pureAudioMode);
        Pair<String, String> suffix = ProxyUtils.getFileExtensions(config.urls, config.pureAudioMode);
        // 计算播放时长
        stats.playedTime += Math.abs(player.getCurrentPosition() - stats.startPosition);
        // Just before this, playedTime grew by the absolute distance between the current position
        // and stats.startPosition. For example, a start of 10000 and a position of 25000 add
        // 15000, and a seek back to 4000 adds 6000. File sizes are asked only for non-network
        // sources; network playback leaves sizePair null.
        Pair<Integer, Integer> sizePair = !stats.isNetwork ? ProxyUtils.getFileSizes(config.urls, config.pureAudioMode) : null;
        // A null MetadataInfo turns all five ffmpeg_* keys into "".
        final MetadataInfo metadata = player.getDanmakuSource();

        Pair<String, String> codecTypes = player.getCodecTypes();

        // This is a load=false lookup, so the end report never reads from the URL. The encrypt
        // keys are filled only if the cache was already set.
        VideoMetaInfo info = config.urls.length == 1 ? getEncryptInfo(config, player.getContextValue()) : null;

        SettingsEditor eb = EditorHelper.openEditor("play_end");
        eb.putString("type", playEnd.title);
        eb.putString("from", playEnd.author);
        // Duration and position are read from the player when the report is sent, not taken from
        // stats.
        eb.putString("duration", String.valueOf(player.getDuration()));
        eb.putString("position", String.valueOf(player.getCurrentPosition()));
        // The end reason is the MediaInfoImpl's description, as supplied by the caller.
        eb.putString("end_type", playEnd.description);
        eb.putString("play_time", String.valueOf(stats.playedTime));
        eb.putString("core_type", String.valueOf(player.getPlayerType()));
        // t1, t2 and t3 are copied as stored in PlayStats; nothing is subtracted or scaled here.
        eb.putString("t1", String.valueOf(stats.transferStartTime));
        eb.putString("t2", String.valueOf(stats.preparedTime));
        eb.putString("t3", String.valueOf(stats.firstFrameTime));
        // Automatic and manual buffering are kept apart, each with a total time and a count.
        eb.putString("tm_auto", String.valueOf(stats.autoBufferingTime));
        eb.putString("num_auto", String.valueOf(stats.autoBufferingCount));
        eb.putString("tm_manu", String.valueOf(stats.manualBufferingTime));
        eb.putString("num_manu", String.valueOf(stats.manualBufferingCount));
        eb.putString("video_suffix", suffix == null ? "" : suffix.first);
        eb.putString("audio_suffix", suffix == null ? "" : suffix.second);
        eb.putString("video_url", urls == null ? "" : urls.first);
        eb.putString("audio_url", urls == null ? "" : urls.second);
        eb.putString("scheme", stats.scheme);
        // Several keys here read a differently named field, e.g. "bitrate" from width, "width"
        // from height, "height" from sampleRate and "pcm_encoding" from bufferSize. Reports
        // across the four methods use the same mapping, so a change must be made in all of them to
        // keep them comparable.
        eb.putString("bitrate", videoFormat != null ? String.valueOf(videoFormat.width) : "");
        // The container type is taken from the video track's trackId.
        eb.putString("container_mime_type", videoFormat != null ? videoFormat.trackId : "");
        eb.putString("video_mime_type", videoFormat != null ? videoFormat.codec : "");
        eb.putString("audio_mime_type", audioFormat != null ? audioFormat.codec : "");
        eb.putString("width", videoFormat != null ? String.valueOf(videoFormat.height) : "");
        eb.putString("height", videoFormat != null ? String.valueOf(videoFormat.sampleRate) : "");
        eb.putString("frame_rate", videoFormat != null ? String.valueOf(videoFormat.frameRate) : "");
        eb.putString("rotation", videoFormat != null ? String.valueOf(videoFormat.rotation) : "");
        // All three color keys need both the video format and its colorInfo. If either is null,
        // the key is "".
        eb.putString("color_space", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorSpace)) : "");
        eb.putString("color_range", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorRange)) : "");
        eb.putString("color_transfer", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorTransfer)) : "");
        eb.putString("sample_rate", audioFormat != null ? String.valueOf(audioFormat.sampleRate) : "");
        eb.putString("channel_count", audioFormat != null ? String.valueOf(audioFormat.channelCount) : "");
        eb.putString("pcm_encoding", audioFormat != null ? String.valueOf(audioFormat.bufferSize) : "");
        eb.putString("language", audioFormat != null ? audioFormat.language : "");
        // The video track wins when present. The audio track is used only when there is no video
        // format, and "" is sent when neither exists. The two keys below apply the same fallback
        // to startTime and endTime.
        eb.putString("moov_end_position", videoFormat != null ? String.valueOf(videoFormat.bitrate)
                : audioFormat == null ? "" : String.valueOf(audioFormat.bitrate));
        eb.putString("first_sample_start_offset", videoFormat != null ? String.valueOf(videoFormat.startTime)
                : audioFormat == null ? "" : String.valueOf(audioFormat.startTime));
        eb.putString("last_sample_end_offset", videoFormat != null ? String.valueOf(videoFormat.endTime)
                : audioFormat == null ? "" : String.valueOf(audioFormat.endTime));
        // The size is -1 for network sources or when ProxyUtils returned no pair. Boxing -1 keeps
        // both branches Integer, so a null element inside a non-null pair becomes the string
        // "null" rather than -1.
        eb.putString("video_file_size", String.valueOf(sizePair != null ? sizePair.first : Integer.valueOf(-1)));
        eb.putString("audio_file_size", String.valueOf(sizePair != null ? sizePair.second : Integer.valueOf(-1)));
        // Sent as "true" or "false" from the same flag that chose whether file sizes were read.
        eb.putString("is_network", String.valueOf(stats.isNetwork));
        eb.putString("permission", String.valueOf(ProxyUtils.checkStoragePermission(player.getContextValue())));
        // Wall-clock milliseconds since stats.loadStartTime, e.g. start at 1000 and end at 61000 gives
        // 60000. It is not the same as play_time, which sums position movement.
        eb.putString("elapsed_time", String.valueOf(System.currentTimeMillis() - stats.loadStartTime));
        // curr_state is the player's state at report time, read after playedTime was updated.
        eb.putString("curr_state", String.valueOf(player.getCurrState()));
        eb.putString("ffmpeg_mime_type", metadata != null ? metadata.getMimeType() : "");
        eb.putString("ffmpeg_video_codec", metadata != null ? metadata.getVideoCodec() : "");
        eb.putString("ffmpeg_audio_codec", metadata != null ? metadata.getAudioCodec() : "");
        eb.putString("ffmpeg_file_size", metadata != null ? metadata.getFileSize() : "");
        eb.putString("ffmpeg_duration", metadata != null ? metadata.getDuration() : "");
        eb.putString("media_source", config.mediaSource);
        eb.putString("brand", player.getBrand());
        // Decoder lists come from player.getCodecTypes(), not from the track formats, and are ""
        // when that pair is null.
        eb.putString("video_decoders", codecTypes != null ? codecTypes.first : "");
        eb.putString("audio_decoders", codecTypes != null ? codecTypes.second : "");
        // The encrypt keys use the same fallbacks as in play_start, so the two events can be
        // joined on them.
        eb.putString("is_encrypt", info != null ? "1" : "0");
        eb.putString("encrypt_video_len", info != null ? String.valueOf(info.getVideoLen()) : "0");
        eb.putString("encrypt_encrypt_len", info != null ? String.valueOf(info.getWelvaLinLen()) : "0");
        eb.putString("encrypt_audio_len", info != null ? String.valueOf(info.getAudioLen()) : "0");
        eb.putString("encrypt_thumb_len", info != null ? String.valueOf(info.getThumbnailAddLen()) : "0");
        eb.putString("encrypt_app_version", info != null ? String.valueOf(info.getAppVersion()) : "");
        eb.putString("encrypt_app_channel", info != null ? String.valueOf(info.getAppChannel()) : "");
        eb.putString("encrypt_app_name", info != null ? String.valueOf(info.getAppName()) : "");
        eb.putString("encrypt_video_source", info != null ? String.valueOf(info.getVideoSource()) : "");
        eb.putString("encrypt_video_id", info != null ? String.valueOf(info.getVideoId()) : "");
        eb.putString("encrypt_time", info != null ? String.valueOf(info.getEncryptTime()) : "");
        eb.putString("encrypt_verify_succ", info != null ? String.valueOf(info.isVerifySuccess()) : "");
        eb.putString("encrypt_ver_fit", info != null ? String.valueOf(info.isDecryptVersionFit()) : "");
        eb.putString("encrypt_version", info != null ? String.valueOf(info.getEncryptVersion()) : "");
        eb.putString("protocol", config.protocol);
        // The caller's extras are added last, after all the computed keys.
        eb.putAll(playEnd.extras);
        eb.apply();
    }

    /**
     * Reports "play_succ", with the same guards and the same loadStartTime check as play_end. It
     * leaves playedTime alone and sends no buffering or file-size keys. It adds decoder names and
     * types from the track formats and the audio track count.
     */
    public static void reportPlaySuccess(final MediaInfo arg, final PlayerManager player) {
        if (player == null || player.getPlayerParams() == null || player.getStatData() == null) return;
        if (!(arg instanceof MediaInfoImpl)) return;

        final PlayerConfigImpl config = (PlayerConfigImpl) player.getPlayerParams();
        final MediaInfoImpl mediaInfo = (MediaInfoImpl) arg;
        final PlayStats stats = player.getStatData();
        // 播放未开始，忽略统计
        if (stats.loadStartTime == 0) return;
        TrackInfo videoFormat = player.getVideoFormat();
        TrackInfo audioFormat = player.getAudioFormat();
        Pair<String, String> urls = ProxyUtils.getUrlPair(config.urls, config.pureAudioMode);
        Pair<String, String> suffix = ProxyUtils.getFileExtensions(config.urls, config.pureAudioMode);
        TrackGroup2 trackGroup = player.getTrackInfo();
        // The count is -1 when there is no track group or its options list is null; otherwise it
        // is the list size, so three options give "3".
        int audioTrackCount = trackGroup == null || player.getTrackInfo().options == null ? -1 : player.getTrackInfo().options.size();
        // This is a cache-only lookup, as in play_end, so no URL read happens at success time.
        VideoMetaInfo info = config.urls.length == 1 ? getEncryptInfo(config, player.getContextValue()) : null;

        SettingsEditor eb = EditorHelper.openEditor("play_succ");
        eb.putString("type", mediaInfo.title);
        eb.putString("from", mediaInfo.author);
        eb.putString("duration", String.valueOf(player.getDuration()));
        eb.putString("position", String.valueOf(player.getCurrentPosition()));
        eb.putString("video_suffix", suffix == null ? "" : suffix.first);
        eb.putString("audio_suffix", suffix == null ? "" : suffix.second);
        eb.putString("video_url", urls == null ? "" : urls.first);
        eb.putString("audio_url", urls == null ? "" : urls.second);
        eb.putString("core_type", String.valueOf(player.getPlayerType()));
        eb.putString("t1", String.valueOf(stats.transferStartTime));
        eb.putString("t2", String.valueOf(stats.preparedTime));
        eb.putString("t3", String.valueOf(stats.firstFrameTime));
        eb.putString("scheme", stats.scheme);
        eb.putString("bitrate", videoFormat != null ? String.valueOf(videoFormat.width) : "");
        eb.putString("container_mime_type", videoFormat != null ? videoFormat.trackId : "");
        eb.putString("video_mime_type", videoFormat != null ? videoFormat.codec : "");
        eb.putString("audio_mime_type", audioFormat != null ? audioFormat.codec : "");
        eb.putString("width", videoFormat != null ? String.valueOf(videoFormat.height) : "");
        eb.putString("height", videoFormat != null ? String.valueOf(videoFormat.sampleRate) : "");
        eb.putString("frame_rate", videoFormat != null ? String.valueOf(videoFormat.frameRate) : "");
        eb.putString("rotation", videoFormat != null ? String.valueOf(videoFormat.rotation) : "");
        eb.putString("color_space", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorSpace)) : "");
        eb.putString("color_range", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorRange)) : "");
        eb.putString("color_transfer", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorTransfer)) : "");
        eb.putString("sample_rate", audioFormat != null ? String.valueOf(audioFormat.sampleRate) : "");
        eb.putString("channel_count", audioFormat != null ? String.valueOf(audioFormat.channelCount) : "");
        eb.putString("pcm_encoding", audioFormat != null ? String.valueOf(audioFormat.bufferSize) : "");
        eb.putString("language", audioFormat != null ? audioFormat.language : "");
        // The decoder name comes from the track's label and the decoder type from its mimeType,
        // separately for video and audio.
        eb.putString("video_decode_name", videoFormat != null ? videoFormat.label : "");
        eb.putString("video_decode_type", videoFormat != null ? videoFormat.mimeType : "");
        eb.putString("audio_decode_name", audioFormat != null ? audioFormat.label : "");
        eb.putString("audio_decode_type", audioFormat != null ? audioFormat.mimeType : "");
        eb.putString("media_source", config.mediaSource);
        // The -1 from above is sent as "-1", which keeps a missing track group distinct from an
        // empty list, "0".
        eb.putString("audio_track_num", String.valueOf(audioTrackCount));
        eb.putString("is_encrypt", info != null ? "1" : "0");
        eb.putString("encrypt_video_len", info != null ? String.valueOf(info.getVideoLen()) : "0");
        eb.putString("encrypt_encrypt_len", info != null ? String.valueOf(info.getWelvaLinLen()) : "0");
        eb.putString("encrypt_audio_len", info != null ? String.valueOf(info.getAudioLen()) : "0");
        eb.putString("encrypt_thumb_len", info != null ? String.valueOf(info.getThumbnailAddLen()) : "0");
        eb.putString("encrypt_app_version", info != null ? String.valueOf(info.getAppVersion()) : "");
        eb.putString("encrypt_app_channel", info != null ? String.valueOf(info.getAppChannel()) : "");
        eb.putString("encrypt_app_name", info != null ? String.valueOf(info.getAppName()) : "");
        eb.putString("encrypt_video_source", info != null ? String.valueOf(info.getVideoSource()) : "");
        eb.putString("encrypt_video_id", info != null ? String.valueOf(info.getVideoId()) : "");
        eb.putString("encrypt_time", info != null ? String.valueOf(info.getEncryptTime()) : "");
        eb.putString("encrypt_verify_succ", info != null ? String.valueOf(info.isVerifySuccess()) : "");
        eb.putString("encrypt_ver_fit", info != null ? String.valueOf(info.isDecryptVersionFit()) : "");
        eb.putString("encrypt_version", info != null ? String.valueOf(info.getEncryptVersion()) : "");
        eb.putString("protocol", config.protocol);
        eb.putAll(mediaInfo.extras);
        eb.apply();
    }

    /**
     * Reports "play_error", with the same guards as play_end but without changing stats. It adds
     * the stored error what/extra/msg, the file sizes and the ffmpeg metadata. It also adds the
     * player's error detail, appended to the video decode type.
     */
    public static void reportPlayError(final MediaInfo arg, final PlayerManager player) {
        if (player == null || player.getPlayerParams() == null || player.getStatData() == null) return;
        if (!(arg instanceof MediaInfoImpl)) return;

        final PlayerConfigImpl config = (PlayerConfigImpl) player.getPlayerParams();
        final MediaInfoImpl mediaInfo = (MediaInfoImpl) arg;
        final PlayStats stats = player.getStatData();
        // 播放未开始，忽略统计
        if (stats.loadStartTime == 0) return;
        TrackInfo videoFormat = player.getVideoFormat();
        TrackInfo audioFormat = player.getAudioFormat();
        Pair<String, String> urls = ProxyUtils.getUrlPair(config.urls, config.pureAudioMode);
        Pair<String, String> suffix = ProxyUtils.getFileExtensions(config.urls, config.pureAudioMode);
        // As in play_end, local sources read their file sizes and network sources get -1 below.
        Pair<Integer, Integer> sizePair = !stats.isNetwork ? ProxyUtils.getFileSizes(config.urls, config.pureAudioMode) : null;
        final MetadataInfo metadata = player.getDanmakuSource();

        Pair<String, String> codecTypes = player.getCodecTypes();

        // A null detail becomes "", so the concatenation below never produces the text "null".
        String errorDetail = player.getErrorDetail() != null ? player.getErrorDetail() : "";
        VideoMetaInfo info = config.urls.length == 1 ? getEncryptInfo(config, player.getContextValue()) : null;

        SettingsEditor eb = EditorHelper.openEditor("play_error");
        eb.putString("type", mediaInfo.title);
        eb.putString("from", mediaInfo.author);
        eb.putString("duration", String.valueOf(player.getDuration()));
        eb.putString("position", String.valueOf(player.getCurrentPosition()));
        // what, extra and msg are read from PlayStats as recorded there when the error occurred;
        // they are not taken from the player here.
        eb.putString("what", String.valueOf(stats.errorWhat));
        eb.putString("extra", String.valueOf(stats.errorExtra));
        eb.putString("msg", stats.errorMsg);
        eb.putString("video_suffix", suffix == null ? "" : suffix.first);
        eb.putString("audio_suffix", suffix == null ? "" : suffix.second);
        eb.putString("video_url", urls == null ? "" : urls.first);
        eb.putString("audio_url", urls == null ? "" : urls.second);
        eb.putString("core_type", String.valueOf(player.getPlayerType()));
        eb.putString("t1", String.valueOf(stats.transferStartTime));
        eb.putString("t2", String.valueOf(stats.preparedTime));
        eb.putString("t3", String.valueOf(stats.firstFrameTime));
        eb.putString("scheme", stats.scheme);
        eb.putString("bitrate", videoFormat != null ? String.valueOf(videoFormat.width) : "");
        eb.putString("container_mime_type", videoFormat != null ? videoFormat.trackId : "");
        eb.putString("video_mime_type", videoFormat != null ? videoFormat.codec : "");
        eb.putString("audio_mime_type", audioFormat != null ? audioFormat.codec : "");
        eb.putString("width", videoFormat != null ? String.valueOf(videoFormat.height) : "");
        eb.putString("height", videoFormat != null ? String.valueOf(videoFormat.sampleRate) : "");
        eb.putString("frame_rate", videoFormat != null ? String.valueOf(videoFormat.frameRate) : "");
        eb.putString("rotation", videoFormat != null ? String.valueOf(videoFormat.rotation) : "");
        eb.putString("color_space", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorSpace)) : "");
        eb.putString("color_range", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorRange)) : "");
        eb.putString("color_transfer", videoFormat != null ? (videoFormat.colorInfo == null ? "" : String.valueOf(videoFormat.colorInfo.colorTransfer)) : "");
        eb.putString("sample_rate", audioFormat != null ? String.valueOf(audioFormat.sampleRate) : "");
        eb.putString("channel_count", audioFormat != null ? String.valueOf(audioFormat.channelCount) : "");
        eb.putString("pcm_encoding", audioFormat != null ? String.valueOf(audioFormat.bufferSize) : "");
        eb.putString("language", audioFormat != null ? audioFormat.language : "");
        // The storage permission is checked when the report is sent, using the player's context.
        eb.putString("permission", String.valueOf(ProxyUtils.checkStoragePermission(player.getContextValue())));
        eb.putString("video_decode_name", videoFormat != null ? videoFormat.label : "");
        // The detail is appended with no separator. For example, a mimeType "video/avc" and a
        // detail "X" give "video/avcX". Without a video format, the key holds the detail alone, or
        // "" when there is none.
        eb.putString("video_decode_type", videoFormat != null ?
                videoFormat.mimeType + errorDetail : errorDetail);
        eb.putString("audio_decode_name", audioFormat != null ? audioFormat.label : "");
        eb.putString("audio_decode_type", audioFormat != null ? audioFormat.mimeType : "");
        eb.putString("moov_end_position", videoFormat != null ? String.valueOf(videoFormat.bitrate)
                : audioFormat == null ? "" : String.valueOf(audioFormat.bitrate));
        eb.putString("first_sample_start_offset", videoFormat != null ? String.valueOf(videoFormat.startTime)
                : audioFormat == null ? "" : String.valueOf(audioFormat.startTime));
        eb.putString("last_sample_end_offset", videoFormat != null ? String.valueOf(videoFormat.endTime)
                : audioFormat == null ? "" : String.valueOf(audioFormat.endTime));
        eb.putString("video_file_size", String.valueOf(sizePair != null ? sizePair.first : Integer.valueOf(-1)));
        eb.putString("audio_file_size", String.valueOf(sizePair != null ? sizePair.second : Integer.valueOf(-1)));
        eb.putString("is_network", String.valueOf(stats.isNetwork));
        // This is the same wall-clock measure as elapsed_time in play_end, taken at the moment of
        // the error.
        eb.putString("elapsed_time", String.valueOf(System.currentTimeMillis() - stats.loadStartTime));
        eb.putString("curr_state", String.valueOf(player.getCurrState()));
        eb.putString("ffmpeg_mime_type", metadata != null ? metadata.getMimeType() : "");
        eb.putString("ffmpeg_video_codec", metadata != null ? metadata.getVideoCodec() : "");
        eb.putString("ffmpeg_audio_codec", metadata != null ? metadata.getAudioCodec() : "");
        eb.putString("ffmpeg_file_size", metadata != null ? metadata.getFileSize() : "");
        eb.putString("ffmpeg_duration", metadata != null ? metadata.getDuration() : "");
        eb.putString("media_source", config.mediaSource);
        eb.putString("brand", player.getBrand());
        eb.putString("video_decoders", codecTypes != null ? codecTypes.first : "");
        eb.putString("audio_decoders", codecTypes != null ? codecTypes.second : "");
        // The encrypt keys come only from the cached info, with the same defaults as the other
        // reports.
        eb.putString("is_encrypt", info != null ? "1" : "0");
        eb.putString("encrypt_video_len", info != null ? String.valueOf(info.getVideoLen()) : "0");
        eb.putString("encrypt_encrypt_len", info != null ? String.valueOf(info.getWelvaLinLen()) : "0");
        eb.putString("encrypt_audio_len", info != null ? String.valueOf(info.getAudioLen()) : "0");
        eb.putString("encrypt_thumb_len", info != null ? String.valueOf(info.getThumbnailAddLen()) : "0");
        eb.putString("encrypt_app_version", info != null ? String.valueOf(info.getAppVersion()) : "");
        eb.putString("encrypt_app_channel", info != null ? String.valueOf(info.getAppChannel()) : "");
        eb.putString("encrypt_app_name", info != null ? String.valueOf(info.getAppName()) : "");
        eb.putString("encrypt_video_source", info != null ? String.valueOf(info.getVideoSource()) : "");
        eb.putString("encrypt_video_id", info != null ? String.valueOf(info.getVideoId()) : "");
        eb.putString("encrypt_time", info != null ? String.valueOf(info.getEncryptTime()) : "");
        eb.putString("encrypt_verify_succ", info != null ? String.valueOf(info.isVerifySuccess()) : "");
        eb.putString("encrypt_ver_fit", info != null ? String.valueOf(info.isDecryptVersionFit()) : "");
        eb.putString("encrypt_version", info != null ? String.valueOf(info.getEncryptVersion()) : "");
        eb.putString("protocol", config.protocol);
        // As in the other reports, the extras are added after the computed keys and just before
        // apply.
        eb.putAll(mediaInfo.extras);
        eb.apply();
    }

    /**
     * Read-only lookup of the cached encrypt info: it never triggers a read, so it only returns
     * non-null after reportPlayStart (or another load=true call) has filled config.encryptIndex.
     */
    public static VideoMetaInfo getEncryptInfo(PlayerConfigImpl config, Context context) {
        // Passes load=false, so this never touches config.urls and cannot throw on an empty array.
        return loadEncryptInfo(config, context, false);
    }

    /**
     * Returns the cached config.encryptIndex. When it is null and load is true, reads it from
     * uris[0] and stores it back on the config, so later calls see it without reading again. When
     * load is false the method never reads, so it returns null until a load=true call has filled
     * the cache. Callers must ensure uris has at least one entry before passing load=true, or
     * uris[0] throws.
     */
    public static VideoMetaInfo loadEncryptInfo(PlayerConfigImpl config, Context context, boolean load) {
        VideoMetaInfo info = config.encryptIndex;
        // A read that returns null leaves the cache null, so the next load=true call reads again;
        // a non-null result is read only once.
        if (info == null && load) {
            // The chained assignment both caches the result on the config and returns it from this
            // call.
            config.encryptIndex = info = DataSourceFactory.readInfoFromUri(config.urls[0], context);
        }
        return info;
    }

}
