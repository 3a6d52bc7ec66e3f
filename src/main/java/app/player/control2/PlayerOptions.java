/*
 * Collects every player setting in one mutable Builder whose public fields start with defaults and
 * whose chained setters each assign one field and return the same builder. Some fields have no
 * setter, for example videoId, movieId, httpHeaders, fullContainer, taskId, videoType, playScene,
 * protocol and audioPlay, so they can only be set by assigning the public field directly. Getters
 * read the values back, and build() passes the whole builder to PlayerOptionsImpl, which copies
 * each value into fields of its own. Only PlayerOptions implements Serializable; the Builder does
 * not.
 */
package app.player.control2;

import android.view.View;
import android.view.ViewGroup;

import app.media.model.VideoMetaInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 播放器数据参数
 */
public class PlayerOptions implements Serializable {
    /**
     * Builder is the only member, and PlayerOptions holds no state of its own, so every value
     * reaches the player through the PlayerOptionsImpl that build() returns. Four flags start as
     * true (isShowTitle, gestureSupport, phoneStateHandle, fullScreenEnabled), so a caller who
     * wants them off must set them to false. Every other boolean starts false and every numeric
     * field without an initializer starts at zero. A builder can be reused: each build() takes a
     * fresh copy, so later setter calls leave options that were already built unchanged.
     */
    public static final class Builder {
        // 任务id
        public int taskId = -1;
        //电影名称
        public String title;
        //播放地址
        public String[] urls;
        /**
         * Has no setter, so assign the field directly. It is copied into PlayerOptionsImpl, but
         * PlayerUtils.buildPlayerConfig does not pass it on to PlayerConfig.
         */
        public String videoId;
        //视频类型
        public int videoType = -1;
        /**
         * PlayerUtils.buildPlayerConfig hands this object to PlayerConfig's setEncryptIndex. It is
         * the only field of this type that reaches the config.
         */
        public VideoMetaInfo dataSource;

        //播放器回调
        public VideoInfo2 playerListener;
        //wrapper回调
        public PlayerEventListener wrapperCallback;

        //控制器view点击事件
        public View.OnClickListener onClickListener;
        //是否支持重力方向
        public boolean orientationOpen = false;
        //支持重力界面是否改变
        public boolean orientationChange = false;
        //播放器窗口是否改变
        public boolean playerContainerChange = false;
        //播放器重力方向是否自动改变
        public boolean orientationAuto = false;
        //播放位置
        public int position;
        /**
         * Has no setter, so assign the map directly. The same map instance goes to
         * PlayerOptionsImpl and then to PlayerConfig, so edits made to it after build() are
         * visible in both.
         */
        public Map<String, String> httpHeaders;
        //默认高度
        public int defaultHeight;
        public String from;
        /**
         * Has no setter. This view reference is passed unchanged through PlayerOptionsImpl to
         * PlayerConfig.setFullContainer.
         */
        public ViewGroup fullContainer;
        public boolean isShowMusic = false;
        public boolean isShowShare = false;
        public String movieId;
        /**
         * Can only be read through isHideFullScreen(). No setter exists, so it stays false unless
         * the field is assigned.
         */
        public boolean isHideFullScreen = false;
        //是否显示标题
        public boolean isShowTitle = true;
        public String ccUrl;
        //是否显示视频列表
        public boolean isShowVideoList = false;
        //屏蔽导航栏
        public boolean hideNavigation = false;
        //支持手势控制
        public boolean gestureSupport = true;
        //        真全面屏手势适配
        public boolean immersiveSupport = false;
        //        处理电话状态广播
        public boolean phoneStateHandle = true;
        //全屏状态使能
        public boolean fullScreenEnabled = true;
        //播放模版
        public int playerType;
        //界面显示
        public int surfaceType = 0;
        /**
         * A long, unlike position, which is an int. buildPlayerConfig forwards position to
         * PlayerConfig but not this value.
         */
        public long startTime;
        /**
         * Has no setter and is assigned directly. toString in PlayerOptionsImpl prints it, but
         * buildPlayerConfig does not forward it.
         */
        public int playScene;
        public String mediaSource;
        public boolean keepScreenOn;
        //循环模式
        public int loopMode;
        //是否静音
        public boolean muteEnabled;
        //播放速率
        public float speedRate;
        //        当前是否被收藏
        public boolean collection;
        //是否显示收藏按钮
        public boolean showCollection;
        /**
         * Independent of isShowMusic. Each has its own setter and getter:
         * setShowMusicEntry/isShowMusicEntry here, and setShowMusic/isShowMusicFlag for the other.
         */
        public boolean showMusicEntry;
        //是否保持后台播放
        public boolean keepAlive = false;
        /**
         * Copied into PlayerOptionsImpl but not forwarded to PlayerConfig by buildPlayerConfig.
         */
        public String referer;
        /**
         * Has no setter. buildPlayerConfig forwards it to PlayerConfig.setProtocol.
         */
        public String protocol;

        /**
         * This listener stays in the built options only. buildPlayerConfig passes the
         * PlayerControl, not this listener, as the config callback.
         */
        public Builder setPlayerListener(VideoInfo2 playerListener1) {
            playerListener = playerListener1;
            return this;
        }

        /**
         * Forwarded to PlayerConfig, as is surfaceType. Both are plain ints with no range check
         * here.
         */
        public Builder setPlayerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setImmersiveSupport(boolean immersiveSupport) {
            this.immersiveSupport = immersiveSupport;
            return this;
        }

        /**
         * Kept in the built options but not forwarded to PlayerConfig by buildPlayerConfig.
         */
        public Builder setMuteEnabled(boolean muteEnabled) {
            this.muteEnabled = muteEnabled;
            return this;
        }

        public Builder setFullScreenEnabled(boolean fullScreenEnabled) {
            this.fullScreenEnabled = fullScreenEnabled;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        /**
         * Defaults to true. buildPlayerConfig forwards the value as
         * PlayerConfig.setPhoneStateInternalHandle.
         */
        public Builder setPhoneStateHandle(boolean phoneStateHandle) {
            this.phoneStateHandle = phoneStateHandle;
            return this;
        }

        public Builder setOrientationAuto(boolean orientationAuto) {
            this.orientationAuto = orientationAuto;
            return this;
        }

        /**
         * buildPlayerConfig forwards this together with orientationAuto. It also forwards
         * orientationChange and playerContainerChange, but those two have no setters here and stay
         * false unless assigned directly.
         */
        public Builder setOrientationOpen(boolean orientationOpen) {
            this.orientationOpen = orientationOpen;
            return this;
        }

        public Builder setShowMusicEntry(boolean showMusicEntry) {
            this.showMusicEntry = showMusicEntry;
            return this;
        }

        public Builder setShowCollection(boolean showCollection) {
            this.showCollection = showCollection;
            return this;
        }

        public Builder setHideNavigation(boolean hideNavigation) {
            this.hideNavigation = hideNavigation;
            return this;
        }

        public Builder setShowMusic(boolean isShowMusic) {
            this.isShowMusic = isShowMusic;
            return this;
        }

        public Builder setShowShare(boolean isShowShare) {
            this.isShowShare = isShowShare;
            return this;
        }

        public Builder setShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
            return this;
        }

        public Builder setShowVideoList(boolean isShowVideoList) {
            this.isShowVideoList = isShowVideoList;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public int getTaskId() {
            return this.taskId;
        }

        public String getTitle() {
            return this.title;
        }

        public String[] getUrls() {
            return this.urls;
        }

        public String getVideoId() {
            return this.videoId;
        }

        public VideoInfo2 getPlayerListener() {
            return this.playerListener;
        }

        public int getVideoType() {
            return this.videoType;
        }

        public PlayerEventListener getWrapperCallback() {
            return this.wrapperCallback;
        }

        public Builder setLoopMode(int loopMode) {
            this.loopMode = loopMode;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setGestureSupport(boolean gestureSupport) {
            this.gestureSupport = gestureSupport;
            return this;
        }

        /**
         * Starts at 0 and is forwarded to PlayerConfig.setSurfaceType.
         */
        public Builder setSurfaceType(int surfaceType) {
            this.surfaceType = surfaceType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getFrom() {
            return this.from;
        }

        public ViewGroup getFullContainer() {
            return this.fullContainer;
        }

        public Map<String, String> getHttpHeaders() {
            return this.httpHeaders;
        }

        public String getMediaSource() {
            return this.mediaSource;
        }

        public String getMovieId() {
            return this.movieId;
        }

        public View.OnClickListener getOnClickListener() {
            return this.onClickListener;
        }

        public int getPlayScene() {
            return this.playScene;
        }

        public int getPlayerType() {
            return this.playerType;
        }

        public int getPosition() {
            return this.position;
        }

        public int getDefaultHeight() {
            return this.defaultHeight;
        }

        public VideoMetaInfo getDataSource() {
            return this.dataSource;
        }

        public String getCcUrl() {
            return this.ccUrl;
        }

        public int getLoopMode() {
            return this.loopMode;
        }

        public String getProtocol() {
            return this.protocol;
        }

        public String getReferer() {
            return this.referer;
        }

        public float getSpeedRate() {
            return this.speedRate;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public int getSurfaceType() {
            return this.surfaceType;
        }

        /**
         * This is the only setter whose name does not follow the field name. speedRate has no
         * initializer, so it is 0.0f until this is called.
         */
        public Builder setSpeedRateValue(float speedRate) {
            this.speedRate = speedRate;
            return this;
        }

        /**
         * Forwarded to PlayerConfig.setMediaSource.
         */
        public Builder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        public Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public boolean getCollection() {
            return this.collection;
        }

        public Builder setCollection(boolean collection) {
            this.collection = collection;
            return this;
        }

        /**
         * Stores the array reference, and build() copies only that reference. Changing elements of
         * the array later therefore also changes the URLs the built options, and the PlayerConfig
         * made from them, see.
         */
        public Builder setUrls(String[] urls) {
            this.urls = urls;
            return this;
        }

        public Builder setWrapperCallback(PlayerEventListener wrapperCallback) {
            this.wrapperCallback = wrapperCallback;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCcUrl(String ccUrl) {
            this.ccUrl = ccUrl;
            return this;
        }

        public Builder setStartTime(long start1) {
            this.startTime = start1;
            return this;
        }

        public Builder setDataSource(VideoMetaInfo dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /**
         * The result is declared as PlayerOptions but is always a PlayerOptionsImpl.
         * PlayerUtils.buildPlayerConfig takes PlayerOptionsImpl, so callers cast the result. Every
         * field is copied once here, including the ones that have no getter.
         */
        public PlayerOptions build() {
            return new PlayerOptionsImpl(this);
        }

        public boolean isPlayerContainerChange() {
            return this.playerContainerChange;
        }

        public boolean isOrientationAuto() {
            return this.orientationAuto;
        }

        public boolean isOrientationChange() {
            return this.orientationChange;
        }

        public boolean isOrientationOpen() {
            return this.orientationOpen;
        }

        public boolean isGestureSupport() {
            return this.gestureSupport;
        }

        public boolean isHideNavigation() {
            return this.hideNavigation;
        }

        public boolean isHideFullScreen() {
            return this.isHideFullScreen;
        }

        public boolean isImmersiveSupport() {
            return this.immersiveSupport;
        }

        public boolean isPhoneStateHandle() {
            return this.phoneStateHandle;
        }

        public boolean isShowMusicFlag() {
            return this.isShowMusic;
        }

        public boolean isShowShare() {
            return this.isShowShare;
        }

        public boolean isShowTitle() {
            return this.isShowTitle;
        }

        public boolean isShowVideoListFlag() {
            return this.isShowVideoList;
        }

        public boolean isMuteEnabled() {
            return this.muteEnabled;
        }

        public boolean isShowCollection() {
            return this.showCollection;
        }

        public boolean isShowMusicEntry() {
            return this.showMusicEntry;
        }

        public boolean isKeepScreenOn() {
            return this.keepScreenOn;
        }

        public boolean isFullScreenEnabled() {
            return this.fullScreenEnabled;
        }

        public boolean isKeepAlive() {
            return this.keepAlive;
        }

        // 音频模式（统计用）
        public boolean audioPlay;
        //是否显示更多按钮
        public boolean showMore;
        /**
         * This field and the ones after it, through online, have no getters, so PlayerOptionsImpl
         * reads them straight from the builder's fields. Like audioPlay, they are copied into the
         * built options but not forwarded by buildPlayerConfig.
         */
        public boolean showNightMode;
        public boolean showFloat;
        public boolean showSpeed;
        public boolean showSubtitle;
        public boolean showScreenshot;
        public boolean showLock;
        //360度全景播放
        public boolean enable360;
        public boolean reactive;
        public boolean autoPlay;
        /**
         * An int with no initializer, so it stays 0 unless displayMode(int) is called.
         */
        public int displayMode;
        public boolean online;

        /**
         * From here on the setters drop the set prefix and are named after the field they assign.
         */
        public Builder showMore(boolean showMore) {
            this.showMore = showMore;
            return this;
        }

        public Builder showNightMode(boolean showNightMode) {
            this.showNightMode = showNightMode;
            return this;
        }

        public Builder showFloat(boolean showFloat) {
            this.showFloat = showFloat;
            return this;
        }

        public Builder showSpeed(boolean showSpeed) {
            this.showSpeed = showSpeed;
            return this;
        }

        public Builder showSubtitle(boolean showSubtitle) {
            this.showSubtitle = showSubtitle;
            return this;
        }

        public Builder showScreenshot(boolean showScreenshot) {
            this.showScreenshot = showScreenshot;
            return this;
        }

        public Builder showLock(boolean showLock) {
            this.showLock = showLock;
            return this;
        }

        public Builder enable360(boolean enable360) {
            this.enable360 = enable360;
            return this;
        }

        public Builder reactive(boolean reactive) {
            this.reactive = reactive;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder online(boolean online) {
            this.online = online;
            return this;
        }

        // 保留的空设置，不做任何处理
        public Builder setIgnoredFlag(boolean isHomePage) {
            return this;
        }

        // 保留的空设置，不做任何处理
        public Builder setIgnoredOption(boolean isOnStart) {
            return this;
        }
    }

}
