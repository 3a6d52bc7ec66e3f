package exoplayer.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.media.model.VideoMetaInfo;
import app.media.player.MediaPlayer2;
import app.media.player.PlayerCapabilities;
import app.media.source.DataSourceFactory;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import preview.decoder.MediaFileReader;
import app.media.util.FrameUtil;
import app.media.util.Logger;

import e.d.a.a.p0;
import e.d.a.a.n0;
import e.d.a.a.q0;
import e.d.a.a.a1;
import e.d.a.a.c1.b;
import e.d.a.a.c1.c_2;
import e.d.a.a.d1.j_2;
import e.d.a.a.d1.m_2;
import e.d.a.a.d1.q;
import e.d.a.a.e1.d_2;
import e.d.a.a.h1.y.k_2;
import e.d.a.a.m1.v;
import e.d.a.a.m1.w;
import e.d.a.a.o1.g_2;
import e.d.a.a.q1.r;
import e.d.a.a.r1.h0;
import e.d.a.a.r1.l_2;
import e.d.a.a.s1.s;
import e.d.a.a.x;
import e.d.a.a.x0;
import e.d.a.a.z0;
import e.d.a.a.b0;
import e.d.a.a.d0;

import java.io.IOException;
import java.util.Map;

/**
 * Bridges the playback engine to the MediaPlayer2 contract. The engine calls back through the
 * p0.b, s, c_2 and m_2 interfaces, so the many short "a(...)" overloads below are engine
 * callbacks, not public API.
 */
public class ExoMediaPlayer implements MediaPlayer2, p0.b, s, c_2, m_2 {
    public static final String TAG = "QT_" + ExoMediaPlayer.class.getSimpleName();
    public z0 player;
    public Context context;

    public TextureView textureView;
    public VideoMetaInfo cacheInfo;
    public float savedVolume = 0;

    public PlayerCapabilities playerAdapter;
    public v mediaSource;
    public e.d.a.a.m1.s lastMediaSource;

    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    public BufferingUpdateListener bufferingListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public VideoSizeChangedListener videoSizeListener;
    public SurfaceChangedListener surfaceListener;
    public ProgressListener transferListener;
    public boolean transferStarted;

    public ExoMediaPlayer(Context context) {
        this(context, true, null);
    }

    public ExoMediaPlayer(Context context, boolean enableDecoderFallback, String[] enableDecoders) {
        this.context = context;
        e.d.a.a.o1.a.d_2 videoTrackSelectionFactory = new e.d.a.a.o1.a.d_2();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // The selector parameters are built and applied once at construction, before the player
        // exists.
        trackSelector.a(new DefaultTrackSelector.d_2().a());
        // The renderers factory must be configured before it is handed over, because the player
        // builds its renderers from it.
        player = d0.a(context, createRenderersFactory(enableDecoderFallback, enableDecoders), trackSelector);
        player.a((p0.b) this);
        player.a((s) this);
        player.a(new l_2(trackSelector, this));
        player.a((m_2) this);
        // playerAdapter wraps the same trackSelector the player uses, so the track queries below
        // see the player's live selection.
        playerAdapter = new ExoTrackSelector(this.player, trackSelector);
    }

    public final x0 createRenderersFactory(boolean enableDecoderFallback, String[] enableDecoders) {
        b0 renderersFactory = new b0(context);
        // The fallback flag is passed as 1 or 0, and the decoder list is passed as given,
        // including null from the one-argument constructor.
        renderersFactory.a(enableDecoderFallback ? 1 : 0);
        renderersFactory.a(enableDecoders);
        return renderersFactory;
    }

    @Override
    public boolean isReady() {
        return playerAdapter.isLive();
    }

    @Override
    public void onProgress(int progress) {
        if (transferListener != null) {
            transferListener.onProgress(progress);
        }
    }

    @Override
    public void a() {
        Logger.log(TAG, "onPrepared");
        if (preparedListener != null) {
            preparedListener.onPrepared(ExoMediaPlayer.this);
        }
    }

    @Override
    public void a(TrackGroupArray trackGroups, g_2 trackSelections) {
        Logger.log(TAG, "onTracksChanged");
        // Track changes are forwarded only when the adapter reports the source as seekable.
        if (infoListener != null && playerAdapter.isSeekable()) {
            infoListener.onTrackChanged(isReady(), getTrackGroups());
        }
    }

    @Override
    public boolean isPathSupported(String path) {
        return playerAdapter.isFormatSupported(path);
    }

    @Override
    public void a(boolean isLoading) {
        int bufPer = player.z();
        Logger.log(TAG, "onLoadingChanged isLoading=" + isLoading + " bufferPercentage=" + bufPer);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Logger.log(TAG, "onPlayerStateChanged playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);

        // States follow ExoPlayer's numbering: 2 buffering, 3 ready, 4 ended.
        switch (playbackState) {
            case 2:
                int bufferPercentage = this.player.z();
                bufferingListener.onBufferingUpdate(this, bufferPercentage);
                if (infoListener != null) {
                    // 701 and 702 match Android MediaPlayer's MEDIA_INFO_BUFFERING_START and
                    // MEDIA_INFO_BUFFERING_END, so existing MediaPlayer listeners understand them.
                    infoListener.onInfo(this, 701, bufferPercentage);
                }
                Logger.log(TAG, "onPlayerStateChanged BUFFERING_START bufferPercentage=" + bufferPercentage);
                break;
            case 4:
                completionListener.onCompletion(this);
                break;
            case 3:
                int bufPer = this.player.z();
                if (infoListener != null) {
                    infoListener.onInfo(this, 702, bufPer);
                }
                Logger.log(TAG, "onPlayerStateChanged BUFFERING_END bufferPercentage=" + bufPer);
                break;
        }
    }

    @Override
    public void a(ExoPlaybackException exception) {
        String errorMsg = "";
        // Type 0 is a source error, 1 a renderer error and 2 an unexpected error, each with its
        // own cause getter. Any other type leaves errorMsg empty, but the error is still reported.
        switch (exception.a) {
            case 0:
                exception.b().printStackTrace();
                errorMsg = Logger.getStackTrace(exception.b());
                break;
            case 1:
                exception.a().printStackTrace();
                errorMsg = Logger.getStackTrace(exception.a());
                break;
            case 2:
                exception.c().printStackTrace();
                errorMsg = Logger.getStackTrace(exception.c());
                break;
        }

        Logger.log(TAG, "onPlayerError type=" + exception.a + ", rendererIndex=" + exception.b + ", msg=" + errorMsg);
        // exception.b is passed as the renderer index, matching the log line above.
        errorListener.onError(ExoMediaPlayer.this, exception.a, exception.b, errorMsg);
    }

    @Override
    public void a(n0 playbackParameters) {
        Logger.log(TAG, "onPlaybackParametersChanged pitch=" + playbackParameters.b);
    }

    @Override
    public void a(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.log(TAG, "onVideoSizeChanged width=" + width + ", height=" + height + ", unAppliedRotationDegrees=" + unAppliedRotationDegrees + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
        videoSizeListener.onVideoSizeChanged(this, width, height, unAppliedRotationDegrees);
    }

    @Override
    public void d() {
        Logger.log(TAG, "onRenderedFirstFrame");
        if (infoListener != null) {
            // Reported once per first rendered frame, with extra 0.
            infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void e() {
        if (infoListener != null) {
            infoListener.onStart();
        }
    }

    @Override
    public void f() {
        if (infoListener != null) {
            infoListener.onStop();
        }
    }

    @Override
    public void a(int width, int height) {
        Logger.log(TAG, "onSurfaceSizeChanged width=" + width + ", height=" + height);
        surfaceListener.onSurfaceChanged(width, height);
    }

    @Override
    public void a(Format format) {
        if (infoListener != null) {
            infoListener.onFormatChanged(format);
        }
    }

    @Override
    public void a(c_2.a eventTime, e.d.a.a.q1.k_2 dataSpec, e.d.a.a.q1.l_2 dataType, boolean dataInBytes) {
        Logger.log(TAG, "onTransferStart isNetwork=" + dataInBytes);
        // Only the first transfer start is reported. Nothing shown clears transferStarted, so
        // later transfers on this instance never reach onMessage.
        if (!transferStarted) {
            transferStarted = true;
            if (infoListener != null) {
                // An empty string is sent when there is no dataSpec, so the listener never
                // receives null here.
                infoListener.onMessage(dataInBytes, dataSpec != null ? dataSpec.a() : "");
            }
        }
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.transferListener = listener;
    }

    @Override
    public int getBufferPercentage() {
        return this.player.z();
    }

    @Override
    public Bitmap getCurrentFrame(String path, long time) {
        Bitmap bitmap = null;
        Format format = player != null ? player.H() : null;
        int rotate = format != null ? format.t : -1;
        // && binds tighter than ||. So the texture snapshot is used for rotation 0 or 180 on any
        // API, and for 90 or 270 only on Lollipop and above. Any other value, including -1 when
        // there is no format, skips it. A missing textureView or a null bitmap falls back to
        // FrameUtil.captureFrame.
        if ((rotate == 90 || rotate == 270) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || rotate == 0 || rotate == 180) {
            bitmap = this.textureView != null ? this.textureView.getBitmap() : null;
        }
        if (bitmap == null) {
            bitmap = FrameUtil.captureFrame(path, time, context);
        }
        return bitmap;
    }

    @Override
    public int getCurrentPosition() {
        return (int) this.player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) this.player.getDuration();
    }

    @Override
    public int getVideoHeight() {
        Format format = this.player.H();
        if (format != null) {
            int rotate = format.t;
            // Width and height are swapped for portrait rotation on Lollipop and above, or when a
            // TextureView is attached. For example, a 1920x1080 stream with rotation 90 reports
            // height 1920. getVideoWidth must apply the same condition, or the aspect ratio comes
            // out inverted.
            if ((rotate == 90 || rotate == 270) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || this.textureView != null)) {
                return format.q;

            } else {
                Logger.log(TAG, "getVideoHeight height=" + format.r);
                return format.r;
            }
        } else {
            // Zero means no video format is known yet, for example before prepare.
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        Format format = this.player.H();
        if (format != null) {
            int rotate = format.t;
            // Mirror of getVideoHeight. The 1920x1080 rotation-90 example reports width 1080 here.
            if ((rotate == 90 || rotate == 270) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || this.textureView != null)) {
                return format.r;

            } else {
                Logger.log(TAG, "getVideoWidth width=" + format.q);
                return format.q;
            }

        } else {
            return 0;
        }
    }

    @Override
    public void stop2() {
        Logger.log(TAG, "releaseTexture");
        if (this.player != null) {
            this.player.J();
        }
    }

    @Override
    public TrackInfo getAudioTrackInfo() {
        x counter = this.player.G();
        Format format = this.player.H();
        if (format == null) {
            TrackGroupArray tracks = this.player.s();
            // Fallback when no audio format is active yet: take the first audio track found across
            // all groups, in group order. The outer break stops at the first match. If none
            // matches, null is passed to TrackInfo.fromFormat.
            if (tracks != null && tracks.a > 0) {
                int rendererCount = tracks.a;
                for (int i = 0; i < rendererCount; i++) {
                    TrackGroup tg = tracks.a(i);
                    if (tg != null && tg.a > 0) {
                        int trackCountEachRenderer = tg.a;
                        for (int j = 0; j < trackCountEachRenderer; j++) {
                            Format f = tg.a(j);
                            if (e.d.a.a.r1.s.k(f.l)) {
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

    public e.d.a.a.j1.a getAudioDecoderCounters() {
        // Null until a media source has been built.
        return (lastMediaSource != null) ? lastMediaSource.f() : null;
    }

    @Override
    public TrackInfo getVideoTrackInfo() {
        x counter = this.player.E();
        Format format = this.player.F();
        if (format == null) {
            TrackGroupArray tracks = this.player.s();
            // Same scan as getAudioTrackInfo, but it matches video tracks.
            if (tracks != null && tracks.a > 0) {
                int rendererCount = tracks.a;
                for (int i = 0; i < rendererCount; i++) {
                    TrackGroup tg = tracks.a(i);
                    if (tg != null && tg.a > 0) {
                        int trackCountEachRenderer = tg.a;
                        for (int j = 0; j < trackCountEachRenderer; j++) {
                            Format f = tg.a(j);
                            if (e.d.a.a.r1.s.i(f.l)) {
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
        return getCurrentFormat() != null;
    }

    public String getDecoderName() {
        return k_2.a();
    }

    public Format getCurrentFormat() {
        return this.player != null ? this.player.H() : null;
    }

    @Override
    public TrackGroup2 getTrackGroups() {
        return playerAdapter.getTrackGroup();
    }

    @Override
    public int getLoadingPercentage() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        int state = this.player.o();
        // Only states 2 and 3 count, which are buffering and ready in ExoPlayer's numbering. Idle
        // (1) and ended (4) always report false, whatever playWhenReady is.
        if ((state > 1) && (state < 4)) {
            return this.player.d();
        } else {
            return false;
        }
    }

    @Override
    public void onSurfaceCreated() {
        Logger.log(TAG, "onSurfaceCreated");
        surfaceListener.onSurfaceReleased();
    }

    @Override
    public void pause() {
        Logger.log(TAG, "pause");
        this.player.c(false);
    }

    @Override
    public void prepareAsync(boolean decodeFirstFrame) {
        Logger.log(TAG, "prepareAsync");
        // The queued mediaSource from setDataSource is used, so setDataSource must run first.
        this.player.a(this.mediaSource, !decodeFirstFrame, true);
    }

    @Override
    public void release() {
        Logger.log(TAG, "release");
        this.player.release();
    }

    @Override
    public void releaseDisplay() {
        Logger.log(TAG, "releaseDisplay");
        this.player.D();
    }

    @Override
    public void reset() {
        this.player.b(true);
    }

    @Override
    public void seekTo(int msec) {
        Logger.log(TAG, "seekTo msec=" + msec);
        this.player.a((long) msec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.player.c(streamType);
    }

    @Override
    public void setDataSource(Uri[] sourceUrls, Map<String, String> headers) {
        if (sourceUrls.length == 1) {
            if (h0.a(sourceUrls[0])) {
                cacheInfo = DataSourceFactory.readInfoFromUri(sourceUrls[0].getPath(), context);
                if (cacheInfo != null && cacheInfo.getAudioLen() > 0) {
                    // Split playback. When the cached info shows a separate audio stream (audio
                    // length > 0), the file is played as two sibling uris, a video one and an
                    // audio one, merged into one source. Any other single uri plays directly.
                    Uri[] newUri = new Uri[2];
                    newUri[0] = Uri.parse(sourceUrls[0].toString() + ".ENCRYPT_VIDEO_SUFFIX");
                    newUri[1] = Uri.parse(sourceUrls[0].toString() + ".ENCRYPT_AUDIO_SUFFIX");
                    this.mediaSource = buildMergedMediaSource(newUri);
                    return;
                }
            }
            this.mediaSource = buildMediaSource(sourceUrls[0]);
        } else {
            // Two or more uris are merged as given. An empty array also lands here, because its
            // length is not 1, and a merging source with zero children is built.
            this.mediaSource = buildMergedMediaSource(sourceUrls);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Logger.log(TAG, "setDisplay");
        this.player.b(sh);
    }

    @Override
    public void setLooping(boolean isLooping) {
        Logger.log(TAG, "isLooping=" + isLooping);
        if (this.player != null) {
            // The looping flag maps to the repeat values 1 and 0.
            this.player.b(isLooping ? 1 : 0);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (this.player != null) {
            if (mute) {
                // Mute saves the current volume before zeroing it. Muting twice saves 0. Unmuting
                // then restores 1 instead of staying silent, because any saved value of 0 or less
                // maps to full volume.
                savedVolume = this.player.getVolume();
                this.player.a(0.0F);
            } else {
                this.player.a(savedVolume > 0 ? savedVolume : 1);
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
        // Only speeds in (0, 4] are applied. Zero, negatives and anything above 4 are ignored
        // without notice.
        if (this.player != null && speed > 0 && speed <= 4) {
            this.player.a(new n0(speed));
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
        // The field is kept so that getCurrentFrame can snapshot it and the rotation checks can
        // see that a TextureView is attached.
        this.player.setVideoTextureView(textureView);
    }

    @Override
    public void start() {
        Logger.log(TAG, "start");
        this.player.c(true);
    }

    /**
     * 创建合并多个 Uri 的媒体源
     */
    public final v buildMergedMediaSource(Uri[] url) {
        Logger.log(TAG, "buildMergeMediaSource");
        // One child source is built per uri, in array order. The order decides which source
        // lastMediaSource ends up holding.
        v[] mediaSources = new v[url.length];
        for (int i = 0; i < url.length; i++) {
            mediaSources[i] = buildMediaSource(url[i]);
        }
        return new MergingMediaSource(mediaSources);
    }

    /**
     * 创建单个 Uri 的媒体源
     */
    public final v buildMediaSource(Uri uri) {
        Logger.log(TAG, "buildMediaSource uri=" + uri.toString());
        String userAgent = h0.a(context, context.getPackageName());
        // Both 8000 values are in milliseconds.
        r httpDataSourceFactory = new r(userAgent, null, 8000, 8000, true);
        ExoSourceFactory cacheSourceFactory = new ExoSourceFactory(context, httpDataSourceFactory);
        // Overwritten on every call. After buildMergedMediaSource it holds the source of the last
        // uri. For the split case that is the audio uri, which is the one getAudioDecoderCounters
        // reads.
        lastMediaSource = new e.d.a.a.m1.s.b(cacheSourceFactory).a(uri);
        return lastMediaSource;
    }

    /**
     * Returns null for a null uri. Otherwise the reader gets the cached info from the last
     * setDataSource, plus the decoder counters of the most recently built source, which may be
     * null.
     */
    public MediaFileReader createCacheSource(Uri uri, boolean isEncrypt, String key) {
        if (uri == null) {
            return null;
        }
        e.d.a.a.j1.a counter = getAudioDecoderCounters();
        return new MediaFileReader(counter, uri.getPath(), isEncrypt, cacheInfo, key);
    }

    @Override
    public void setTrackVolume(int trackIndex, float volume) {
        if (player != null) {
            q tm = new q(trackIndex, volume);
            player.a(tm);
        }
    }

    /**
     * The callbacks from here down forward unchanged to the interfaces' static helpers. Put custom
     * handling in a callback in place of its forward, not in addition to it.
     */
    @Override
    public void a(float volume) {
        e.d.a.a.d1.l_2.a(this, volume);
    }

    @Override
    public void a(int reason) {
        q0.c(this, reason);
    }

    @Override
    public void a(a1 timeline, int reason) {
        q0.a(this, timeline, reason);
    }

    @Override
    @Deprecated
    public void a(a1 timeline, Object manifest, int reason) {
        q0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(c_2.a eventTime) {
        b.i(this, eventTime);
    }

    @Override
    public void a(c_2.a eventTime, float volume) {
        b.a(this, eventTime, volume);
    }

    @Override
    public void a(c_2.a eventTime, int reason) {
        b.d(this, eventTime, reason);
    }

    @Override
    public void a(c_2.a eventTime, int oldState, int newState) {
        b.a(this, eventTime, oldState, newState);
    }

    @Override
    public void a(c_2.a eventTime, int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        b.a(this, eventTime, width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void a(c_2.a eventTime, int reason, long positionMs) {
        b.a(this, eventTime, reason, positionMs);
    }

    @Override
    public void a(c_2.a eventTime, int oldState, long positionMs,
                                       long bufferedPositionMs) {
        b.b(this, eventTime, oldState, positionMs,
                bufferedPositionMs);
    }

    @Override
    public void a(c_2.a eventTime, int reason, Format format) {
        b.a(this, eventTime, reason, format);
    }

    @Override
    public void a(c_2.a eventTime, int state, d_2 counters) {
        b.b(this, eventTime, state, counters);
    }

    @Override
    public void a(c_2.a eventTime, int trackType, String decoderName, long initializationDurationMs) {
        b.a(this, eventTime, trackType, decoderName, initializationDurationMs);
    }

    @Override
    public void a(c_2.a eventTime, Surface surface) {
        b.a(this, eventTime, surface);
    }

    @Override
    public void a(c_2.a eventTime, ExoPlaybackException error) {
        b.a(this, eventTime, error);
    }

    @Override
    public void a(c_2.a eventTime, Metadata metadata) {
        b.a(this, eventTime, metadata);
    }

    @Override
    public void a(c_2.a eventTime, TrackGroupArray trackGroups,
                                       g_2 trackSelections) {
        b.a(this, eventTime, trackGroups, trackSelections);
    }

    @Override
    public void a(c_2.a eventTime, j_2 audioAttributes) {
        b.a(this, eventTime, audioAttributes);
    }

    @Override
    public void a(c_2.a eventTime, w.b loadEventInfo, w.c_2 mediaLoadData) {
        b.b(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void a(c_2.a eventTime, w.b loadEventInfo,
                                           w.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
        b.a(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void a(c_2.a eventTime, w.c_2 mediaLoadData) {
        b.a(this, eventTime, mediaLoadData);
    }

    @Override
    public void a(c_2.a eventTime, n0 playbackParameters) {
        b.a(this, eventTime, playbackParameters);
    }

    @Override
    public void a(c_2.a eventTime, Exception e) {
        b.a(this, eventTime, e);
    }

    @Override
    public void a(c_2.a eventTime, boolean shuffleModeEnabled) {
        b.b(this, eventTime, shuffleModeEnabled);
    }

    @Override
    public void a(c_2.a eventTime, boolean isLoading, int loadType) {
        b.a(this, eventTime, isLoading, loadType);
    }

    @Override
    public void a(j_2 mediaAttributes) {
        e.d.a.a.d1.l_2.a(this, mediaAttributes);
    }

    @Override
    public void b() {
        q0.a(this);
    }

    @Override
    public void b(c_2.a eventTime) {
        b.g(this, eventTime);
    }

    @Override
    public void b(c_2.a eventTime, int newState) {
        b.c(this, eventTime, newState);
    }

    @Override
    public void b(c_2.a eventTime, int state,
                                       long totalLoadTimeMs,
                                       long totalBytesLoaded) {
        b.a(this, eventTime, state, totalLoadTimeMs,
                totalBytesLoaded);
    }

    @Override
    public void b(c_2.a eventTime, int state, d_2 counters) {
        b.a(this, eventTime, state, counters);
    }

    @Override
    public void b(c_2.a eventTime, w.b loadEventInfo, w.c_2 mediaLoadData) {
        b.a(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void b(c_2.a eventTime, boolean isPlaying) {
        b.c(this, eventTime, isPlaying);
    }

    @Override
    public void b(boolean isLoading) {
        q0.c(this, isLoading);
    }

    @Override
    public void c(int repeatMode) {
        q0.a(this, repeatMode);
    }

    @Override
    public void c(c_2.a eventTime) {
        b.d(this, eventTime);
    }

    @Override
    public void c(c_2.a eventTime, int sessionId) {
        b.g(this, eventTime, sessionId);
    }

    @Override
    public void c(c_2.a eventTime, w.b loadEventInfo, w.c_2 mediaLoadData) {
        b.c(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void c(c_2.a eventTime, boolean playWhenReady) {
        b.a(this, eventTime, playWhenReady);
    }

    @Override
    public void c(boolean shuffleModeEnabled) {
        q0.a(this, shuffleModeEnabled);
    }

    @Override
    public void d(int sessionId) {
        q0.b(this, sessionId);
    }

    @Override
    public void d(c_2.a eventTime) {
        b.b(this, eventTime);
    }

    @Override
    public void d(c_2.a eventTime, int videoScalingMode) {
        b.e(this, eventTime, videoScalingMode);
    }

    @Override
    public void e(c_2.a eventTime) {
        b.f(this, eventTime);
    }

    @Override
    public void e(c_2.a eventTime, int skippedFrames) {
        b.a(this, eventTime, skippedFrames);
    }

    @Override
    public void f(c_2.a eventTime) {
        b.a(this, eventTime);
    }

    @Override
    public void f(c_2.a eventTime, int count) {
        b.f(this, eventTime, count);
    }

    @Override
    public void g(c_2.a eventTime) {
        b.e(this, eventTime);
    }

    @Override
    public void g(c_2.a eventTime, int state) {
        b.b(this, eventTime, state);
    }

    @Override
    public void h(c_2.a eventTime) {
        b.j(this, eventTime);
    }

    @Override
    public void i(c_2.a eventTime) {
        b.c(this, eventTime);
    }

    @Override
    public void j(c_2.a eventTime) {
        b.h(this, eventTime);
    }
}
