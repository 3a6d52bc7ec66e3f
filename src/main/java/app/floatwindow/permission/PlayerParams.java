/*
 * Carries the serializable set of player-screen options, built through PlayerParamsBuilder and
 * read back as PlayerParamsImpl. Callers chain setters on the builder, call build(), and hand the
 * result to PlayerLauncher. PlayerLauncher casts it to PlayerParamsImpl, moves playListItems into
 * PlaylistManager, then serializes the object into a Bundle. The base class holds no state; every
 * field lives on the implementation. The constructor copies the builder's values once, so builder
 * changes made after build() never reach an object already built.
 */
package app.floatwindow.permission;

import android.view.ViewGroup;

import app.player.control2.VideoInfo2;

import java.io.Serializable;
import java.util.List;

public class PlayerParams implements Serializable {

    /**
     * PlayerLauncher tests for this type in clearPlaylist and casts to it in startPlayerSmart's
     * overlay branch, so params of any other PlayerParams subclass get no playlist handoff and
     * fail that cast.
     */
    public static class PlayerParamsImpl extends PlayerParams {
        /**
         * The initializer runs before the constructor body, which then replaces it with the
         * builder's floatMode, so every built object carries the builder's value.
         */
        public boolean floatMode = false;
        public int videoListIndex;
        public int playScene;
        public int playerType;
        public boolean isOrientationOpen;
        public boolean isOrientationChange;
        public boolean isPlayerContainerChange;
        public boolean isOrientationAuto;
        /**
         * Source tag that startPlayerSmart passes to FloatPlayer.startFromIntent when opening the
         * floating window.
         */
        public String from;
        /**
         * The builder has no setter for this, so it stays null unless the builder's public
         * fullContainer field is assigned directly.
         */
        public ViewGroup fullContainer;
        public boolean isShowDownload;
        public boolean isShowMusic;
        public boolean isShowShare;
        public boolean isShowDamaku;
        public boolean isHideFullScreen;
        public boolean isShowTitle;
        public boolean isShowQuality;
        public boolean isShowVideoList;
        /**
         * No builder setter feeds this, so it is 0 unless the builder's public defaultHeight is
         * assigned.
         */
        public int defaultHeight;
        public boolean isGestureSupport;
        public boolean isImmersiveSupport;
        public boolean isPhoneStateChangedHandle;
        public boolean isContinuousPlay;
        public boolean isShowFloatDialog;
        public String mediaSource;
        public boolean isShowCollection;
        public boolean isCollection;
        public boolean coverVisible;
        public boolean switchable;
        public String title;
        /**
         * Holds the same list object the builder held. PlayerLauncher.clearPlaylist hands it to
         * PlaylistManager and sets it to null before serializing, so the serialized form carries
         * null here.
         */
        public List<VideoInfo2> playListItems;
        /**
         * Copied through the builder's static getExtraInfo and left out of toString.
         */
        public String extraInfo;
        // Player controls shown on the player screen; the builder has no setters for these.
        public boolean showNightMode = true;
        /**
         * The constructor never touches these toggles, so every built object shows all of them
         * unless the public fields are changed afterwards.
         */
        public boolean showFloat = true;
        public boolean showSpeed = true;
        public boolean showSubtitle = true;
        public boolean showMore = true;
        public boolean showScreenshot = true;
        public boolean showLock = true;
        /**
         * reactive and enable360 start false, and the constructor does not assign them either.
         */
        public boolean reactive = false;
        public boolean enable360 = false;

        /**
         * Reads the builder only through its getters and static accessors and keeps no reference
         * to it, so later setter calls on the builder change nothing here. Flags with no builder
         * setter arrive at the builder's initial values, for example isShowTitle true and
         * isShowShare false.
         */
        public PlayerParamsImpl(PlayerParamsBuilder b) {
            this.videoListIndex = b.getVideoListIndex();
            this.playScene = b.getPlayScene();
            this.playerType = b.getPlayerType();
            this.isOrientationOpen = b.isOrientationOpen();
            this.isOrientationChange = b.isOrientationChange();
            this.isPlayerContainerChange = b.isPlayerContainerChange();
            this.isOrientationAuto = b.isOrientationAuto();
            this.from = b.getFrom();
            this.fullContainer = b.getFullContainer();
            this.isShowDownload = b.isShowDownload();
            this.isShowMusic = b.isShowMusic();
            this.isShowShare = b.isShowShare();
            this.isShowDamaku = b.isShowDamaku();
            this.floatMode = PlayerParamsBuilder.getFloatMode(b);
            this.isHideFullScreen = b.isHideFullScreen();
            this.isShowTitle = b.isShowTitle();
            this.isShowQuality = b.isShowQuality();
            this.isShowVideoList = b.isShowVideoList();
            this.defaultHeight = b.getDefaultHeight();
            this.isGestureSupport = b.isGestureSupport();
            this.isImmersiveSupport = b.isImmersiveSupport();
            this.isPhoneStateChangedHandle = b.isPhoneStateChangedHandle();
            this.isContinuousPlay = b.isContinuousPlay();
            this.isShowFloatDialog = b.isShowFloatDialog();
            this.mediaSource = b.getMediaSource();
            this.isShowCollection = b.isShowCollection();
            this.isCollection = b.isCollection();
            this.coverVisible = b.isCoverVisible();
            this.switchable = PlayerParamsBuilder.getSwitchable(b);
            this.title = b.getTitle();
            this.playListItems = b.getPlayListItems();
            this.extraInfo = PlayerParamsBuilder.getExtraInfo(b);
        }

        /**
         * Lists the layout and feature flags. It leaves out floatMode, coverVisible, switchable,
         * title, playListItems, extraInfo and the control toggles, so two objects printing the
         * same text can still differ.
         */
        @Override
        public String toString() {
            return "playerType=" + playerType
                    + ", playScene=" + playScene
                    + ", isOrientationOpen=" + isOrientationOpen
                    + ", isOrientationChange=" + isOrientationChange
                    + ", isPlayerContainerChange=" + isPlayerContainerChange
                    + ", isOrientationAuto=" + isOrientationAuto
                    + ", fullContainer=" + fullContainer
                    + ", from=" + from
                    + ", isShowDownload=" + isShowDownload
                    + ", isShowMusic=" + isShowMusic
                    + ", isShowShare=" + isShowShare
                    + ", isShowDamaku=" + isShowDamaku
                    + ", isHideFullScreen=" + isHideFullScreen
                    + ", isShowTitle=" + isShowTitle
                    + ", isShowQuality=" + isShowQuality
                    + ", isShowVideoList=" + isShowVideoList
                    + ", defaultHeight=" + defaultHeight
                    + ", isGestureSupport=" + isGestureSupport
                    + ", isImmersiveSupport=" + isImmersiveSupport
                    + ", videoListIndex=" + videoListIndex
                    + ", isContinuousPlay=" + isContinuousPlay
                    + ", isShowFloatDialog=" + isShowFloatDialog
                    + ", mediaSource=" + mediaSource
                    + ", isCollection=" + isCollection
                    + ", isShowCollection=" + isShowCollection
                    + ", isPhoneStateChangedHandle=" + isPhoneStateChangedHandle;
        }
    }

    /**
     * Mutable builder with public fields. Setters return this for chaining, and getters exist so
     * PlayerParamsImpl can read values. floatMode, switchable and extraInfo are read instead
     * through the static accessors at the end.
     */
    public final static class PlayerParamsBuilder {
        /**
         * Fields without initializers start at Java defaults. A builder with no setter called
         * yields a null title and playlist, player type 0 and list index 0.
         */
        public boolean isCollection;
        public boolean coverVisible;
        public boolean switchable;
        public String title;
        public String extraInfo;
        public List<VideoInfo2> playList;
        public int videoListIndex;
        public int playScene;
        public int playerType;
        public int defaultHeight;
        public String from;
        public ViewGroup fullContainer;
        public String mediaSource;
        public boolean isShowCollection;

        /**
         * These flags start at the values given here. The ones with no setter
         * (isOrientationChange, isPlayerContainerChange, isOrientationAuto, isShowDownload,
         * isShowShare, isShowDamaku, isHideFullScreen, isShowTitle, isPhoneStateChangedHandle)
         * keep them unless callers assign the public fields directly. isShowTitle and
         * isGestureSupport are the only ones here that start true.
         */
        public boolean isOrientationOpen = false;
        public boolean isOrientationChange = false;
        public boolean isPlayerContainerChange = false;
        public boolean isOrientationAuto = false;
        public boolean isShowDownload = false;
        public boolean isShowMusic = false;
        public boolean isShowShare = false;
        public boolean isShowDamaku = false;
        public boolean isHideFullScreen = false;
        public boolean isShowTitle = true;
        public boolean isShowQuality = false;
        public boolean isShowVideoList = false;
        public boolean floatMode = false;
        public boolean isGestureSupport = true;
        public boolean isImmersiveSupport = false;
        public boolean isPhoneStateChangedHandle = false;
        public boolean isContinuousPlay = false;
        public boolean isShowFloatDialog = false;

        /**
         * Ints are stored as given, with no range check on the type or, below, the list index.
         */
        public PlayerParamsBuilder setPlayerType(int type) {
            this.playerType = type;
            return this;
        }

        public PlayerParamsBuilder setVideoListIndex(int index) {
            this.videoListIndex = index;
            return this;
        }

        /**
         * The constructor reads this back through the static getSwitchable, not through an
         * instance getter.
         */
        public PlayerParamsBuilder setSwitchable(boolean switchable) {
            this.switchable = switchable;
            return this;
        }

        public PlayerParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Defaults to true, so this call only changes anything when passing false.
         */
        public PlayerParamsBuilder setGestureSupport(boolean b) {
            this.isGestureSupport = b;
            return this;
        }

        public PlayerParamsBuilder setImmersiveSupport(boolean b) {
            this.isImmersiveSupport = b;
            return this;
        }

        public PlayerParamsBuilder setOrientationOpen(boolean orientationOpen) {
            isOrientationOpen = orientationOpen;
            return this;
        }

        public PlayerParamsBuilder setShowCollection(boolean showCollection) {
            isShowCollection = showCollection;
            return this;
        }

        public PlayerParamsBuilder setShowFloatDialog(boolean showFloatDialog) {
            isShowFloatDialog = showFloatDialog;
            return this;
        }

        /**
         * Read back through the static getFloatMode; there is no instance getter for it.
         */
        public PlayerParamsBuilder setFloatMode(boolean floatMode) {
            this.floatMode = floatMode;
            return this;
        }

        public PlayerParamsBuilder setShowMusic(boolean showMusic) {
            isShowMusic = showMusic;
            return this;
        }

        public PlayerParamsBuilder setShowVideoList(boolean showVideoList) {
            isShowVideoList = showVideoList;
            return this;
        }

        public PlayerParamsBuilder setShowQuality(boolean showQuality) {
            isShowQuality = showQuality;
            return this;
        }

        public PlayerParamsBuilder setCoverVisible(boolean coverVisible) {
            this.coverVisible = coverVisible;
            return this;
        }

        public PlayerParamsBuilder setCollection(boolean collection) {
            isCollection = collection;
            return this;
        }

        public PlayerParamsBuilder setContinuousPlay(boolean continuousPlay) {
            isContinuousPlay = continuousPlay;
            return this;
        }

        public PlayerParamsBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public PlayerParamsBuilder setFrom(String from) {
            this.from = from;
            return this;
        }

        public PlayerParamsBuilder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy. That list later reaches PlaylistManager,
         * where updateItem edits the entries in place, so the caller's entries see those changes.
         */
        public PlayerParamsBuilder setPlayList(List<VideoInfo2> playList) {
            this.playList = playList;
            return this;
        }

        /**
         * Getters return the current field values, so the PlayerParamsImpl constructor sees every
         * setter call made before build().
         */
        public boolean isCollection() {
            return isCollection;
        }

        public boolean isShowQuality() {
            return isShowQuality;
        }

        public boolean isShowShare() {
            return isShowShare;
        }

        public boolean isShowTitle() {
            return isShowTitle;
        }

        public boolean isShowVideoList() {
            return isShowVideoList;
        }

        public boolean isContinuousPlay() {
            return isContinuousPlay;
        }

        public boolean isGestureSupport() {
            return isGestureSupport;
        }

        public boolean isHideFullScreen() {
            return isHideFullScreen;
        }

        public boolean isImmersiveSupport() {
            return isImmersiveSupport;
        }

        public boolean isOrientationAuto() {
            return isOrientationAuto;
        }

        public boolean isOrientationChange() {
            return isOrientationChange;
        }

        public boolean isOrientationOpen() {
            return isOrientationOpen;
        }

        public boolean isPhoneStateChangedHandle() {
            return isPhoneStateChangedHandle;
        }

        public boolean isPlayerContainerChange() {
            return isPlayerContainerChange;
        }

        public String getFrom() {
            return from;
        }

        public boolean isShowDamaku() {
            return isShowDamaku;
        }

        public int getDefaultHeight() {
            return defaultHeight;
        }

        public int getPlayScene() {
            return playScene;
        }

        public int getPlayerType() {
            return playerType;
        }

        public boolean isCoverVisible() {
            return coverVisible;
        }

        public boolean isShowCollection() {
            return isShowCollection;
        }

        public boolean isShowDownload() {
            return isShowDownload;
        }

        public boolean isShowFloatDialog() {
            return isShowFloatDialog;
        }

        public boolean isShowMusic() {
            return isShowMusic;
        }

        public int getVideoListIndex() {
            return videoListIndex;
        }

        public String getMediaSource() {
            return mediaSource;
        }

        public String getTitle() {
            return title;
        }

        public ViewGroup getFullContainer() {
            return fullContainer;
        }

        /**
         * Maps the builder's playList onto the built object's playListItems.
         */
        public List<VideoInfo2> getPlayListItems() {
            return playList;
        }

        /**
         * Declared to return the base type, so callers needing the fields must cast to
         * PlayerParamsImpl, as PlayerLauncher does. Each call builds a new object from the
         * builder's current state.
         */
        public PlayerParams build() {
            return new PlayerParamsImpl(this);
        }

        /**
         * Static accessors taking the builder as an argument; the constructor uses them for
         * floatMode, switchable and extraInfo in place of instance getters.
         */
        public static boolean getFloatMode(PlayerParamsBuilder a) {
            return a.floatMode;
        }

        public static boolean getSwitchable(PlayerParamsBuilder a) {
            return a.switchable;
        }

        public static String getExtraInfo(PlayerParamsBuilder a) {
            return a.extraInfo;
        }
    }
}
