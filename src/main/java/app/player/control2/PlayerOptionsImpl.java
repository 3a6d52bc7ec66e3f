/*
 * Holds a fixed snapshot of the settings in a PlayerOptions.Builder. The constructor copies each
 * builder value into a matching public field, mostly through the builder's getters, and for fields
 * without a getter by reading the builder's public fields. After construction the two objects are
 * not linked, so later builder changes are not seen here. Arrays, maps, views and listeners,
 * however, remain the same instances. PlayerUtils.buildPlayerConfig reads these fields to set up a
 * PlayerConfig, and toString produces a one-line text dump.
 */
package app.player.control2;

import android.view.View;
import android.view.ViewGroup;

import app.media.model.VideoMetaInfo;

import java.util.Map;

/**
 * Every option is redeclared here as a field, because PlayerOptions itself has none. A new option
 * has to be added to the Builder, to this field list and to the constructor. Otherwise it keeps
 * the Java default here whatever the builder holds.
 */
public class PlayerOptionsImpl extends PlayerOptions  {
    public VideoInfo2 playerListener;
    public int playerType;
    public String[] urls;
    public PlayerEventListener wrapperCallback;
    public boolean orientationChange;
    public boolean orientationAuto;
    public boolean orientationOpen;
    public Map<String, String> httpHeaders;
    public String title;
    public String from;
    public boolean gestureSupport;
    public String videoId;
    public boolean isShowTitle;
    public String mediaSource;
    public boolean muteEnabled;
    public float speedRate;
    public boolean showCollection;
    public View.OnClickListener onClickListener;
    public boolean keepAlive;
    public boolean playerContainerChange;
    public ViewGroup fullContainer;
    public String ccUrl;
    public long startTime;
    public boolean keepScreenOn;
    public boolean phoneStateHandle;
    public boolean showMusicEntry;
    public boolean isShowMusic;
    public boolean isShowShare;
    public boolean isHideFullScreen;
    public String protocol;
    public int playScene;
    public int loopMode;
    public String movieId;
    public int videoType;
    public boolean isShowVideoList;
    public boolean hideNavigation;
    public int surfaceType;
    public int defaultHeight;
    public int taskId;
    public String referer;
    public int position;
    public VideoMetaInfo dataSource;
    public boolean immersiveSupport;
    public boolean collection;
    public boolean fullScreenEnabled;
    public boolean audioPlay;
    public boolean showMore;
    public boolean showNightMode;
    public boolean showFloat;
    public boolean showSpeed;
    public boolean showSubtitle;
    public boolean showScreenshot;
    public boolean showLock;
    public boolean enable360;
    public boolean reactive;
    public boolean autoPlay;
    public int displayMode;
    public boolean online;
    /**
     * Expects a non-null builder. Each assignment is independent of the others, so their order
     * does not matter.
     */
    public PlayerOptionsImpl(PlayerOptions.Builder builder){
        playerListener      = builder.getPlayerListener();
        playScene           = builder.getPlayScene();
        playerType          = builder.getPlayerType();
        urls                = builder.getUrls();
        movieId             = builder.getMovieId();
        videoId             = builder.getVideoId();
        wrapperCallback     = builder.getWrapperCallback();
        onClickListener     = builder.getOnClickListener();
        orientationOpen     = builder.isOrientationOpen();
        orientationChange   = builder.isOrientationChange();
        playerContainerChange   = builder.isPlayerContainerChange();
        orientationAuto     = builder.isOrientationAuto();
        httpHeaders         = builder.getHttpHeaders();
        title               = builder.getTitle();
        position            = builder.getPosition();
        from                = builder.getFrom();
        fullContainer       = builder.getFullContainer();
        // The builder getter is named isShowMusicFlag, and the same naming applies to
        // isShowVideoListFlag below. Both read the builder's isShowMusic and isShowVideoList
        // fields.
        isShowMusic         = builder.isShowMusicFlag();
        isShowShare         = builder.isShowShare();
        isHideFullScreen    = builder.isHideFullScreen();
        taskId              = builder.getTaskId();
        videoType           = builder.getVideoType();
        isShowTitle         = builder.isShowTitle();
        ccUrl               = builder.getCcUrl();
        isShowVideoList     = builder.isShowVideoListFlag();
        defaultHeight       = builder.getDefaultHeight();
        gestureSupport      = builder.isGestureSupport();
        immersiveSupport    = builder.isImmersiveSupport();
        phoneStateHandle    = builder.isPhoneStateHandle();
        surfaceType         = builder.getSurfaceType();
        startTime           = builder.getStartTime();
        keepScreenOn        = builder.isKeepScreenOn();
        hideNavigation      = builder.isHideNavigation();
        mediaSource         = builder.getMediaSource();
        loopMode            = builder.getLoopMode();
        muteEnabled         = builder.isMuteEnabled();
        speedRate           = builder.getSpeedRate();
        collection          = builder.getCollection();
        showCollection      = builder.isShowCollection();
        fullScreenEnabled   = builder.isFullScreenEnabled();
        showMusicEntry      = builder.isShowMusicEntry();
        referer             =builder.getReferer();
        dataSource         = builder.getDataSource();
        keepAlive   =  builder.isKeepAlive();
        protocol = builder.getProtocol();
        // Read directly from the builder's fields, because the builder offers no getter for
        // audioPlay or any of the fields after it.
        audioPlay = builder.audioPlay;
        showMore = builder.showMore;
        showNightMode = builder.showNightMode;
        showFloat = builder.showFloat;
        showSpeed = builder.showSpeed;
        showSubtitle = builder.showSubtitle;
        showScreenshot = builder.showScreenshot;
        showLock = builder.showLock;
        enable360 = builder.enable360;
        reactive = builder.reactive;
        autoPlay = builder.autoPlay;
        displayMode = builder.displayMode;
        online = builder.online;
    }
    @Override
    public String toString() {
        // Prints only part of the fields. playerListener, keepAlive, referer, dataSource,
        // fullScreenEnabled, showMusicEntry, hideNavigation, keepScreenOn and audioPlay through
        // online are left out. Some labels differ from the field names, such as isMute for
        // muteEnabled and isPhoneStateChangedHandle for phoneStateHandle. urls is concatenated as
        // an array, so the output shows the array's type and hash rather than the URLs.
        return "playerType=" + playerType + ", playScene=" + playScene + ", urls=" + urls
                + ", orientationOpen=" + orientationOpen + ", orientationChange=" + orientationChange
                + ", playerContainerChange=" + playerContainerChange + ", orientationAuto=" + orientationAuto
                + ", position=" + position + ", ccUrl=" + ccUrl + ", movieId=" + movieId
                + ", fullContainer=" + fullContainer + ", wrapperCallback=" + wrapperCallback
                + ", onClickListener=" + onClickListener + ", httpHeaders=" + httpHeaders + ", title=" + title
                + ", from=" + from + ", isShowMusic=" + isShowMusic + ", isShowShare=" + isShowShare
                + ", isHideFullScreen=" + isHideFullScreen + ", taskId=" + taskId + ", videoType=" + videoType
                + ", isShowTitle=" + isShowTitle + ", isShowVideoList=" + isShowVideoList
                + ", defaultHeight=" + defaultHeight + ", isGestureSupport=" + gestureSupport
                + ", isImmersiveSupport=" + immersiveSupport + ", isPhoneStateChangedHandle=" + phoneStateHandle
                + ", videoId=" + videoId + ", startTime=" + startTime + ", mediaSource=" + mediaSource
                + ", isMute=" + muteEnabled + ", loopMode=" + loopMode + ", speedRate=" + speedRate
                + ", isCollection=" + collection + ", isShowCollection=" + showCollection
                + ", surfaceType=" + surfaceType + ", protocol=" + protocol;
    }
}
