/*
 * Adapts a SimpleExoPlayer to the MediaPlayer2 contract. The constructor builds the engine with an
 * adaptive track selector and an optional decoder filter, then registers this object as its event,
 * video, analytics and audio listener. Callers set listeners, pass URIs to setDataSource, which
 * stores a progressive or merged MediaSource, and then call prepareAsync and start. The engine's
 * callbacks are turned into prepared, buffering, info, error, completion and size notifications.
 * Track and format queries read the engine's current formats plus the decoder names caught in the
 * decoder-initialized callbacks. Shared state is the stored source, the cached file info and two
 * one-shot flags that limit repeated prepared and transfer-start reports.
 */
package exoplayer.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AuxEffectInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import app.media.model.VideoMetaInfo;
import app.media.player.MediaPlayer2;
import app.media.player.PlayerCapabilities;
import app.media.source.DataSourceFactory;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import preview.decoder.MediaFileReader;
import app.media.util.FrameUtil;
import player.control.util.Logger;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import media.core.TrackDescriptor;

import java.util.Map;

/**
 * Bridges the playback engine to the MediaPlayer2 contract. The engine calls back through the
 * Player.EventListener, VideoListener, AnalyticsListener and AudioListener interfaces, so the
 * "on..." overrides below are engine callbacks, not public API.
 */
public class ExoMediaPlayer implements MediaPlayer2, Player.EventListener, VideoListener, AnalyticsListener, AudioListener {
    public static final String TAG = "QT_" + ExoMediaPlayer.class.getSimpleName();
    public SimpleExoPlayer player;
    public Context context;

    /**
     * Kept so getCurrentFrame can copy the displayed frame, and so the rotated-size checks can
     * tell that a texture is in use.
     */
    public TextureView textureView;
    /**
     * Only written when a single local file URI is given, so it keeps its old value across later
     * remote or multi-URI sources. createCacheSource hands it to MediaFileReader as it stands,
     * possibly null.
     */
    public VideoMetaInfo cacheInfo;
    /**
     * Volume captured when muting so unmuting can restore it; 0 means nothing was saved, and
     * unmute then falls back to full volume 1.
     */
    public float savedVolume = 0;

    /**
     * Wraps the engine and its track selector; readiness, seekability, format support and track
     * groups are all delegated to it.
     */
    public PlayerCapabilities playerAdapter;
    public MediaSource mediaSource;
    /**
     * buildMediaSource overwrites this on every call, so after a merged build it holds the last
     * child built.
     */
    public ProgressiveMediaSource lastMediaSource;

    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    public BufferingUpdateListener bufferingListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public VideoSizeChangedListener videoSizeListener;
    public SurfaceChangedListener surfaceListener;
    public ProgressListener transferListener;
    /**
     * Set by the first load start and not cleared by any code here, so onTransferStart is reported
     * at most once per instance.
     */
    public boolean transferStarted;
    /**
     * Cleared in prepareAsync and set on the first STATE_READY, so onPrepared fires once per
     * preparation even though the engine re-enters READY after each buffering stall or seek.
     */
    public boolean preparedReported;
    /**
     * Both decoder names arrive through the analytics callbacks and stay null until the matching
     * decoder has initialized.
     */
    public String videoDecoderName;
    public String audioDecoderName;

    public ExoMediaPlayer(Context context) {
        // Defaults: extension renderers on and no decoder filter, so any decoder the default
        // selector offers may be used.
        this(context, true, null);
    }

    public ExoMediaPlayer(Context context, boolean enableDecoderFallback, String[] enableDecoders) {
        this.context = context;
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Default parameters leave track choice to the adaptive factory; playerAdapter is later
        // given this same selector instance.
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().build());
        player = new SimpleExoPlayer.Builder(context, createRenderersFactory(enableDecoderFallback, enableDecoders)).setTrackSelector(trackSelector).build();
        // The cast binds the call to the Player.EventListener overload, since this class
        // implements several listener interfaces.
        player.addListener((Player.EventListener) this);
        player.addVideoListener(this);
        // EventLogger writes engine events to the log on its own; it is separate from the
        // analytics callbacks implemented below.
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.addAnalyticsListener(this);
        player.addAudioListener(this);
        playerAdapter = new ExoTrackSelector(this.player, trackSelector);
    }

    public final RenderersFactory createRenderersFactory(boolean enableDecoderFallback, String[] enableDecoders) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Mode 1 is EXTENSION_RENDERER_MODE_ON and 0 is EXTENSION_RENDERER_MODE_OFF.
        renderersFactory.setExtensionRendererMode(enableDecoderFallback ? 1 : 0);
        // A null array keeps the default codec selector. A non-null one installs a filter, and an
        // empty array leaves no decoder for any MIME type.
        if (enableDecoders != null) {
            final List<String> allowed = Arrays.asList(enableDecoders);
            renderersFactory.setMediaCodecSelector(new MediaCodecSelector() {
                @Override
                public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
                        boolean requiresTunnelingDecoder) throws com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException {
                    // Starts from the default list for this MIME type and secure or tunneling
                    // need, then keeps entries whose exact name is in the array, in the default
                    // order. Example: a default list [a, b, c] with allowed {c, a} yields [a, c].
                    List<MediaCodecInfo> infos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType,
                            requiresSecureDecoder, requiresTunnelingDecoder);
                    List<MediaCodecInfo> result = new ArrayList<>();
                    for (MediaCodecInfo info : infos) {
                        if (allowed.contains(info.name)) {
                            result.add(info);
                        }
                    }
                    return result;
                }
            });
        }
        return renderersFactory;
    }

    @Override
    public boolean isReady() {
        // Readiness is whatever the adapter's isLive reports, not the engine's playback state.
        return playerAdapter.isLive();
    }

    @Override
    public void onAudioSessionIdChanged(int progress) {
        // Forwards the new audio session id, unchanged, as the progress value; nothing is sent
        // when no progress listener is set.
        if (transferListener != null) {
            transferListener.onProgress(progress);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Ignores every state but READY, and any READY after the first since the last
        // prepareAsync. preparedReported starts false, so a READY reached before any prepareAsync
        // is reported too.
        if (state != Player.STATE_READY || preparedReported) {
            return;
        }
        preparedReported = true;
        Logger.log(TAG, "onPrepared");
        if (preparedListener != null) {
            preparedListener.onPrepared(ExoMediaPlayer.this);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Logger.log(TAG, "onTracksChanged");
        // Forwarded only with an info listener set and when the adapter reports the source
        // seekable; the readiness flag and the adapter's track groups are read fresh at that
        // moment.
        if (infoListener != null && playerAdapter.isSeekable()) {
            infoListener.onTracksChanged(isReady(), getTrackGroups());
        }
    }

    @Override
    public boolean isPathSupported(String path) {
        return playerAdapter.isFormatSupported(path);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The buffered percentage is read only for the log line; no listener is told of loading
        // changes.
        int bufPer = player.getBufferedPercentage();
        Logger.log(TAG, "onLoadingChanged isLoading=" + isLoading + " bufferPercentage=" + bufPer);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.log(TAG, "onPlayerStateChanged playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);

        // The cases are the engine's state constants: 2 is STATE_BUFFERING, 3 STATE_READY and 4
        // STATE_ENDED. State 1, STATE_IDLE, only produces the log line.
        switch (playbackState) {
            case 2:
                int bufferPercentage = this.player.getBufferedPercentage();
                // bufferingListener here and completionListener below are called without null
                // checks, unlike infoListener, so both must be set before playback begins.
                bufferingListener.onBufferingUpdate(this, bufferPercentage);
                if (infoListener != null) {
                    // Code 701 goes with the BUFFERING_START log line and 702 below with
                    // BUFFERING_END; the extra value is the buffered percentage at that moment.
                    infoListener.onInfo(this, 701, bufferPercentage);
                }
                Logger.log(TAG, "onPlayerStateChanged BUFFERING_START bufferPercentage=" + bufferPercentage);
                break;
            case 4:
                completionListener.onCompletion(this);
                break;
            case 3:
                int bufPer = this.player.getBufferedPercentage();
                if (infoListener != null) {
                    infoListener.onInfo(this, 702, bufPer);
                }
                Logger.log(TAG, "onPlayerStateChanged BUFFERING_END bufferPercentage=" + bufPer);
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        String errorMsg = "";
        // The switch follows ExoPlaybackException types: 0 is TYPE_SOURCE, 1 TYPE_RENDERER and 2
        // TYPE_UNEXPECTED, each read through its matching getter. Any other type leaves errorMsg
        // empty.
        switch (exception.type) {
            case 0:
                exception.getSourceException().printStackTrace();
                errorMsg = Logger.getStackTraceString(exception.getSourceException());
                break;
            case 1:
                exception.getRendererException().printStackTrace();
                errorMsg = Logger.getStackTraceString(exception.getRendererException());
                break;
            case 2:
                exception.getUnexpectedException().printStackTrace();
                errorMsg = Logger.getStackTraceString(exception.getUnexpectedException());
                break;
        }

        Logger.log(TAG, "onPlayerError type=" + exception.type + ", rendererIndex=" + exception.rendererIndex + ", msg=" + errorMsg);
        // exception.rendererIndex is passed as the renderer index, matching the log line above.
        errorListener.onError(ExoMediaPlayer.this, exception.type, exception.rendererIndex, errorMsg);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.log(TAG, "onPlaybackParametersChanged pitch=" + playbackParameters.pitch);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.log(TAG, "onVideoSizeChanged width=" + width + ", height=" + height + ", unAppliedRotationDegrees=" + unAppliedRotationDegrees + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
        // The pixel aspect ratio is logged but not forwarded. Listeners get width, height and the
        // rotation the renderer did not apply, and videoSizeListener must be set before video
        // output starts.
        videoSizeListener.onVideoSizeChanged(this, width, height, unAppliedRotationDegrees);
    }

    @Override
    public void onRenderedFirstFrame() {
        Logger.log(TAG, "onRenderedFirstFrame");
        if (infoListener != null) {
            // Rendering-start info carries 0 as its extra value.
            infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {
        // Stored for getDecoderName and getAudioTrackInfo; the listener is only told that the
        // format changed and must read details back itself.
        videoDecoderName = decoderName;
        if (infoListener != null) {
            infoListener.onVideoOutputFormatChanged();
        }
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {
        // Stored for getVideoTrackInfo, which pairs this name with the audio format.
        audioDecoderName = decoderName;
        if (infoListener != null) {
            infoListener.onAudioOutputFormatChanged();
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Logger.log(TAG, "onSurfaceSizeChanged width=" + width + ", height=" + height);
        // surfaceListener is used without a null check here and in onSurfaceCreated, so it must be
        // set before the surface changes.
        surfaceListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
        if (infoListener != null) {
            infoListener.onVideoInputFormatChanged(format);
        }
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // The scheme is null when the load has no URI. http or https in any letter case count as
        // network: HTTPS does, file or content do not.
        String scheme = loadEventInfo.uri != null ? loadEventInfo.uri.getScheme() : null;
        boolean dataInBytes = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        Logger.log(TAG, "onTransferStart isNetwork=" + dataInBytes);
        // Only the first transfer start is reported. Nothing shown clears transferStarted, so
        // later transfers on this instance never reach onTransferStart.
        if (!transferStarted) {
            transferStarted = true;
            if (infoListener != null) {
                // A missing scheme is passed on as an empty string.
                infoListener.onTransferStart(dataInBytes, scheme != null ? scheme : "");
            }
        }
    }

    @Override
    public void setOnProgressListener(ProgressListener listener) {
        this.transferListener = listener;
    }

    @Override
    public int getBufferPercentage() {
        return this.player.getBufferedPercentage();
    }

    @Override
    public Bitmap getCurrentFrame(String path, long time) {
        Bitmap bitmap = null;
        // Rotation is -1 when no video format is known; that skips the texture copy and goes
        // straight to the path-based capture.
        Format format = player != null ? player.getVideoFormat() : null;
        int rotate = format != null ? format.rotationDegrees : -1;
        // By Java precedence this reads (90 or 270 on API 21+) or 0 or 180. Upright frames are
        // copied from the TextureView whenever one is set; quarter-turned frames are copied only
        // from Lollipop on.
        if ((rotate == 90 || rotate == 270) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || rotate == 0 || rotate == 180) {
            bitmap = this.textureView != null ? this.textureView.getBitmap() : null;
        }
        if (bitmap == null) {
            // Used when the texture gave nothing; path and time matter only on this fallback.
            bitmap = FrameUtil.captureFrame(path, time, context);
        }
        return bitmap;
    }

    @Override
    public int getCurrentPosition() {
        // The engine's long milliseconds are narrowed to int, keeping the low 32 bits, so values
        // are exact only up to Integer.MAX_VALUE, about 24.8 days.
        return (int) this.player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Same int narrowing as getCurrentPosition.
        return (int) this.player.getDuration();
    }

    @Override
    public int getVideoHeight() {
        Format format = this.player.getVideoFormat();
        if (format != null) {
            int rotate = format.rotationDegrees;
            // For a 90 or 270 degree rotation, on API 21+ or with a TextureView set, width and
            // height swap to match the displayed frame: a 1920x1080 stream rotated 90 reports
            // height 1920. With no format yet the result is 0.
            if ((rotate == 90 || rotate == 270) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || this.textureView != null)) {
                return format.width;

            } else {
                Logger.log(TAG, "getVideoHeight height=" + format.height);
                return format.height;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        Format format = this.player.getVideoFormat();
        if (format != null) {
            int rotate = format.rotationDegrees;
            // Mirror of getVideoHeight: the same 1920x1080 stream rotated 90 reports width 1080.
            if ((rotate == 90 || rotate == 270) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || this.textureView != null)) {
                return format.height;

            } else {
                Logger.log(TAG, "getVideoWidth width=" + format.width);
                return format.width;
            }

        } else {
            return 0;
        }
    }

    @Override
    public void stop2() {
        Logger.log(TAG, "releaseTexture");
        if (this.player != null) {
            // Only detaches the video surface; playback state and position are untouched.
            this.player.clearVideoSurface();
        }
    }

    @Override
    public TrackInfo getAudioTrackInfo() {
        // Pairs the video decoder name with the engine's active video format, or with the first
        // video track found below. The descriptor is null when no video decoder has initialized.
        TrackDescriptor counter = describeDecoder(videoDecoderName);
        Format format = this.player.getVideoFormat();
        if (format == null) {
            TrackGroupArray tracks = this.player.getCurrentTrackGroups();
            // Fallback when no video format is active yet: take the first video track found across
            // all groups, in group order. The outer break stops at the first match. If none
            // matches, null is passed to TrackInfo.fromFormat.
            if (tracks != null && tracks.length > 0) {
                int rendererCount = tracks.length;
                for (int i = 0; i < rendererCount; i++) {
                    TrackGroup tg = tracks.get(i);
                    if (tg != null && tg.length > 0) {
                        int trackCountEachRenderer = tg.length;
                        for (int j = 0; j < trackCountEachRenderer; j++) {
                            Format f = tg.getFormat(j);
                            // sampleMimeType may be null; MimeTypes.isVideo returns false for
                            // null, so such tracks are skipped.
                            if (MimeTypes.isVideo(f.sampleMimeType)) {
                                format = f;
                                break;
                            }
                        }
                    }

                    if (format != null) {
                        break;
                    }
                }
            }
        }
        return TrackInfo.fromFormat(format, counter);
    }

    /**
     * The sample index of the loaded file. ExoPlayer's progressive source does not expose the
     * container's sample table, so there is none and readers fall back to MediaExtractor.
     */
    public ChunkIndex getAudioDecoderCounters() {
        return null;
    }

    public static TrackDescriptor describeDecoder(final String decoderName) {
        // A null name yields a null descriptor rather than one with an empty label.
        if (decoderName == null) {
            return null;
        }
        return new TrackDescriptor() {
            @Override
            public String getLabel() {
                return decoderName;
            }

            @Override
            public String getDescription() {
                return "";
            }
        };
    }

    @Override
    public TrackInfo getVideoTrackInfo() {
        // Pairs the audio decoder name with the engine's active audio format, or with the first
        // audio track in group order.
        TrackDescriptor counter = describeDecoder(audioDecoderName);
        Format format = this.player.getAudioFormat();
        if (format == null) {
            TrackGroupArray tracks = this.player.getCurrentTrackGroups();
            // Same scan as getAudioTrackInfo, but it matches audio tracks.
            if (tracks != null && tracks.length > 0) {
                int rendererCount = tracks.length;
                for (int i = 0; i < rendererCount; i++) {
                    TrackGroup tg = tracks.get(i);
                    if (tg != null && tg.length > 0) {
                        int trackCountEachRenderer = tg.length;
                        for (int j = 0; j < trackCountEachRenderer; j++) {
                            Format f = tg.getFormat(j);
                            if (MimeTypes.isAudio(f.sampleMimeType)) {
                                format = f;
                                break;
                            }
                        }
                    }

                    if (format != null) {
                        break;
                    }
                }
            }
        }
        return TrackInfo.fromFormat(format, counter);
    }

    @Override
    public boolean isLooping() {
        // True whenever a video format is active, read through getCurrentFormat; the repeat mode
        // set by setLooping is not consulted.
        return getCurrentFormat() != null;
    }

    public String getDecoderName() {
        return videoDecoderName;
    }

    public Format getCurrentFormat() {
        // Null-safe on the engine, unlike most accessors here, which use player directly.
        return this.player != null ? this.player.getVideoFormat() : null;
    }

    @Override
    public TrackGroup2 getTrackGroups() {
        return playerAdapter.getTrackGroup();
    }

    @Override
    public int getLoadingPercentage() {
        // Always 0; isSupportLoadingPercentage returns false to match.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        int state = this.player.getPlaybackState();
        // Only states 2 and 3, buffering and ready, count, and then play-when-ready decides. A
        // stalled stream set to play still reports playing, while idle and ended do not.
        if ((state > 1) && (state < 4)) {
            return this.player.getPlayWhenReady();
        } else {
            return false;
        }
    }

    public void onSurfaceCreated() {
        Logger.log(TAG, "onSurfaceCreated");
        surfaceListener.onSurfaceCreated();
    }

    @Override
    public void pause() {
        Logger.log(TAG, "pause");
        // Only clears play-when-ready; the source stays prepared and buffered, so start resumes
        // from the same position.
        this.player.setPlayWhenReady(false);
    }

    @Override
    public void prepareAsync(boolean decodeFirstFrame) {
        Logger.log(TAG, "prepareAsync");
        // Cleared before prepare so that the coming READY reports onPrepared again.
        preparedReported = false;
        // resetPosition is the inverse of decodeFirstFrame and resetState is always true, so
        // decodeFirstFrame true keeps the current position. mediaSource must already be set by
        // setDataSource.
        this.player.prepare(this.mediaSource, !decodeFirstFrame, true);
    }

    @Override
    public void release() {
        Logger.log(TAG, "release");
        // After release the field still refers to the released engine, which accepts no further
        // calls.
        this.player.release();
    }

    @Override
    public void releaseDisplay() {
        Logger.log(TAG, "releaseDisplay");
        this.player.clearVideoSurface();
    }

    @Override
    public void reset() {
        // stop(true) also resets the engine's position and state as well as stopping.
        this.player.stop(true);
    }

    @Override
    public void seekTo(int msec) {
        Logger.log(TAG, "seekTo msec=" + msec);
        this.player.seekTo((long) msec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // Converts the legacy stream type to usage and content type through Util; false means the
        // engine does not manage audio focus.
        this.player.setAudioAttributes(new AudioAttributes.Builder().setUsage(Util.getAudioUsageForStreamType(streamType)).setContentType(Util.getAudioContentTypeForStreamType(streamType)).build(), false);
    }

    @Override
    public void setDataSource(Uri[] sourceUrls, Map<String, String> headers) {
        // A single URI gets one source unless it is a local file whose cached info has audio
        // length above 0. Then the sibling video and audio files, named by appending the two
        // suffixes, are merged. An empty array goes to the merged branch with no children.
        if (sourceUrls.length == 1) {
            if (Util.isLocalFileUri(sourceUrls[0])) {
                cacheInfo = DataSourceFactory.readInfoFromUri(sourceUrls[0].getPath(), context);
                if (cacheInfo != null && cacheInfo.getAudioLen() > 0) {
                    Uri[] newUri = new Uri[2];
                    newUri[0] = Uri.parse(sourceUrls[0].toString() + ".ENCRYPT_VIDEO_SUFFIX");
                    newUri[1] = Uri.parse(sourceUrls[0].toString() + ".ENCRYPT_AUDIO_SUFFIX");
                    this.mediaSource = buildMergedMediaSource(newUri);
                    return;
                }
            }
            this.mediaSource = buildMediaSource(sourceUrls[0]);
        } else {
            // Each URI becomes its own progressive source, and they play together as one merged
            // source.
            this.mediaSource = buildMergedMediaSource(sourceUrls);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Logger.log(TAG, "setDisplay");
        this.player.setVideoSurfaceHolder(sh);
    }

    @Override
    public void setLooping(boolean isLooping) {
        Logger.log(TAG, "isLooping=" + isLooping);
        if (this.player != null) {
            // Repeat mode 1 is REPEAT_MODE_ONE, which loops the current item; 0 is
            // REPEAT_MODE_OFF.
            this.player.setRepeatMode(isLooping ? 1 : 0);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (this.player != null) {
            if (mute) {
                // Saved on every mute call: at 0.6, mute then unmute restores 0.6, but muting
                // twice stores 0, and unmute then gives full volume 1.
                savedVolume = this.player.getVolume();
                this.player.setVolume(0.0F);
            } else {
                this.player.setVolume(savedVolume > 0 ? savedVolume : 1);
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
    }

    @Override
    public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setPlaySpeed(float speed) {
        Logger.log(TAG, "setPlaySpeed=" + speed);
        // Speeds outside (0, 4] are dropped without notice: 0.5 and 4 apply, 0 and 4.5 do not.
        // Only speed is set, so pitch stays 1.
        if (this.player != null && speed > 0 && speed <= 4) {
            this.player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public boolean isSupportBufferPercentage() {
        return true;
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return false;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        Logger.log(TAG, "setVideoTextureView textureView=" + textureView);
        this.textureView = textureView;
        // Stored before being handed to the engine, so getCurrentFrame and the rotated-size checks
        // see the same view.
        this.player.setVideoTextureView(textureView);
    }

    @Override
    public void start() {
        Logger.log(TAG, "start");
        // Playback begins once the source is prepared; before prepareAsync the flag is only
        // recorded.
        this.player.setPlayWhenReady(true);
    }

    /**
     * 创建合并多个 Uri 的媒体源
     */
    public final MediaSource buildMergedMediaSource(Uri[] url) {
        Logger.log(TAG, "buildMergeMediaSource");
        // Children keep the URI order, and each buildMediaSource call overwrites lastMediaSource.
        MediaSource[] mediaSources = new MediaSource[url.length];
        for (int i = 0; i < url.length; i++) {
            mediaSources[i] = buildMediaSource(url[i]);
        }
        return new MergingMediaSource(mediaSources);
    }

    /**
     * 创建单个 Uri 的媒体源
     */
    public final MediaSource buildMediaSource(Uri uri) {
        Logger.log(TAG, "buildMediaSource uri=" + uri.toString());
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        // Connect and read timeouts are 8000 ms, no transfer listener is attached, and redirects
        // between http and https are allowed.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        // HTTP requests go through ExoSourceFactory, which receives this factory along with the
        // context.
        ExoSourceFactory cacheSourceFactory = new ExoSourceFactory(context, httpDataSourceFactory);
        lastMediaSource = new ProgressiveMediaSource.Factory(cacheSourceFactory).createMediaSource(uri);
        return lastMediaSource;
    }

    public MediaFileReader createCacheSource(Uri uri, boolean isEncrypt, String key) {
        if (uri == null) {
            return null;
        }
        // getAudioDecoderCounters returns null, so the reader always gets a null index; cacheInfo
        // is whatever setDataSource last stored.
        ChunkIndex counter = getAudioDecoderCounters();
        return new MediaFileReader(counter, uri.getPath(), isEncrypt, cacheInfo, key);
    }

    @Override
    public void setTrackVolume(int trackIndex, float volume) {
        if (player != null) {
            // trackIndex and volume become the effect id and send level of an auxiliary effect,
            // replacing any set earlier.
            AuxEffectInfo tm = new AuxEffectInfo(trackIndex, volume);
            player.setAuxEffectInfo(tm);
        }
    }
}
