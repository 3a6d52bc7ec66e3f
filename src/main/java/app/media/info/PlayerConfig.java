/*
 * Collects media player settings through PlayerConfigBuilder and turns them into a
 * PlayerConfigImpl. Callers chain the builder's setters, each of which stores one value and
 * returns the same builder, and then call build(). build() hands the builder to the
 * PlayerConfigImpl constructor, which reads each value back through the builder's static getters
 * into its own public field. Primitive and String values are copied, so later setter calls on the
 * builder do not change a config that is already built. The urls array, header map, container
 * view, callback and meta info object are shared by reference between the builder and every config
 * built from it.
 */
package app.media.info;

import android.view.ViewGroup;

import app.media.model.VideoMetaInfo;
import app.player.control.PlayerControl;

import java.util.Map;

/**
 * Declared return type of build(). Its body holds only the two nested classes, so callers cast the
 * result to PlayerConfigImpl to read the settings.
 */
public class PlayerConfig {
    /**
     * Built config whose settings are public, non-final fields, so any code holding the object can
     * still change them after construction.
     */
    public static class PlayerConfigImpl extends PlayerConfig {
        /**
         * The constructor does not fill this field, so it stays null until something assigns it
         * directly.
         */
        public String[] backupUrls;
        public int playerType;
        public boolean exoEnable;
        public String[] urls;
        public PlayerControl callBack;
        public boolean orientationChange;
        public boolean playerContainerChange;
        public boolean orientationAuto;
        public Map<String, String> httpHeaders;
        public int position;
        public String ccUrl;
        public ViewGroup fullContainer;
        public String movieId;
        public String mediaSource;
        public boolean pureAudioMode;
        public boolean orientationOpen;
        public int surfaceType;
        public int audioVisualizeMode;
        public boolean phoneStateInternalHandle;
        public boolean headsetHandle;
        public VideoMetaInfo encryptIndex;
        public boolean fixedFullscreen;
        public boolean videoToAudio;
        public String protocol;

        /**
         * Copies all builder values through the static getters, so the builder must be non-null.
         * Calling build() twice on one builder gives two configs with equal primitive values that
         * share the same array, map and object references.
         */
        public PlayerConfigImpl(PlayerConfigBuilder builder) {
            playerType = PlayerConfigBuilder.getPlayerType(builder);
            urls = PlayerConfigBuilder.getUrls(builder);
            callBack = PlayerConfigBuilder.getCallBack(builder);
            exoEnable = PlayerConfigBuilder.getExoEnable(builder);
            orientationChange = PlayerConfigBuilder.getOrientationChange(builder);
            playerContainerChange = PlayerConfigBuilder.getPlayerContainerChange(builder);
            orientationAuto = PlayerConfigBuilder.getOrientationAuto(builder);
            // getHttpHeaders returns a raw Map, so this assignment is unchecked. The field
            // receives the builder's own map instance, not a copy.
            httpHeaders = PlayerConfigBuilder.getHttpHeaders(builder);
            position = PlayerConfigBuilder.getPosition(builder);
            ccUrl = PlayerConfigBuilder.getCcUrl(builder);
            fullContainer = PlayerConfigBuilder.getFullContainer(builder);
            movieId = PlayerConfigBuilder.getMovieId(builder);
            mediaSource = PlayerConfigBuilder.getMediaSource(builder);
            pureAudioMode = PlayerConfigBuilder.getPureAudioMode(builder);
            orientationOpen = PlayerConfigBuilder.getOrientationOpen(builder);
            surfaceType = PlayerConfigBuilder.getSurfaceType(builder);
            audioVisualizeMode = PlayerConfigBuilder.getAudioVisualizeMode(builder);
            phoneStateInternalHandle = PlayerConfigBuilder.getPhoneStateInternalHandle(builder);
            headsetHandle = PlayerConfigBuilder.getHeadsetHandle(builder);
            encryptIndex = PlayerConfigBuilder.getEncryptIndex(builder);
            fixedFullscreen = PlayerConfigBuilder.getFixedFullscreen(builder);
            videoToAudio = PlayerConfigBuilder.getVideoToAudio(builder);
            protocol = PlayerConfigBuilder.getProtocol(builder);
        }

        /**
         * Builds a one-line description for logging. urls is an array, so concatenation prints its
         * type and identity hash rather than its entries. Null references such as ccUrl print as
         * null, while encryptIndex is tested explicitly before its toString is called.
         */
        @Override
        public String toString() {
            return "playerType=" + playerType +
                    ", exoEnable=" + exoEnable +
                    ", orientationChange=" + orientationChange +
                    ", playerContainerChange=" + playerContainerChange +
                    ", orientationAuto=" + orientationAuto +
                    ", position=" + position +
                    ", ccUrl=" + ccUrl +
                    ", movieId=" + movieId +
                    ", fullContainer=" + fullContainer +
                    ", mediaSource=" + mediaSource +
                    ", urls=" + urls +
                    ", callBack=" + callBack +
                    ", httpHeaders=" + httpHeaders +
                    ", orientationOpen=" + orientationOpen +
                    ", isPureAudioMode=" + pureAudioMode +
                    ", surfaceType=" + surfaceType +
                    ", audioVisualizeMode=" + audioVisualizeMode +
                    ", phoneStateInternalHandle=" + phoneStateInternalHandle +
                    ", headsetHandle=" + headsetHandle +
                    ", encryptIndex=" + (encryptIndex == null ? "null" : encryptIndex.toString())+
                    ",videoToAudio="+videoToAudio+
                    ", protocol=" + protocol +
                    ", fixedFullscreen=" + fixedFullscreen;
        }
    }

    /**
     * Mutable builder whose fields are public, so values can be set by plain assignment as well as
     * by the setters. One instance can be reused for several build() calls.
     */
    public final static class PlayerConfigBuilder {
        public int playerType;
        /**
         * exoEnable and headsetHandle are the only flags that default to true. Every other boolean
         * here starts false, and every int starts at 0.
         */
        public boolean exoEnable = true;
        public String[] urls;
        public PlayerControl callBack;
        public boolean orientationChange = false;
        public boolean playerContainerChange = false;
        public boolean orientationAuto = false;
        public Map<String, String> httpHeaders;
        public int position;
        public String ccUrl;
        public ViewGroup fullContainer;
        public String movieId;
        public String mediaSource;
        public boolean pureAudioMode = false;
        public boolean orientationOpen = false;
        public int surfaceType = 0;
        /**
         * There is no setter for audioVisualizeMode, so a non-zero mode can only be given by
         * assigning this field before build().
         */
        public int audioVisualizeMode = 0;
        public boolean phoneStateInternalHandle = false;
        public boolean headsetHandle = true;
        /**
         * fixedFullscreen also has no setter, so it must be assigned directly to take effect.
         * ScreenController.isFullScreen accepts it in place of playerContainerChange.
         */
        public boolean fixedFullscreen = false;
        public boolean videoToAudio = false;
        public String protocol;

        /**
         * Passed through by reference. The built config's toString calls this object's toString
         * only when it is non-null.
         */
        public VideoMetaInfo encryptIndex;

        public PlayerConfigBuilder setPlayerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public PlayerConfigBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public PlayerConfigBuilder setMovieId(String movieId) {
            this.movieId = movieId;
            return this;
        }

        public PlayerConfigBuilder setPureAudioMode(boolean pureAudioMode) {
            this.pureAudioMode = pureAudioMode;
            return this;
        }

        public PlayerConfigBuilder setOrientationAuto(boolean orientationAuto) {
            this.orientationAuto = orientationAuto;
            return this;
        }

        public PlayerConfigBuilder setOrientationChange(boolean orientationChange) {
            this.orientationChange = orientationChange;
            return this;
        }

        public PlayerConfigBuilder setPhoneStateInternalHandle(boolean phoneStateInternalHandle) {
            this.phoneStateInternalHandle = phoneStateInternalHandle;
            return this;
        }

        public PlayerConfigBuilder setPlayerContainerChange(boolean playerContainerChange) {
            this.playerContainerChange = playerContainerChange;
            return this;
        }

        public PlayerConfigBuilder setVideoToAudio(boolean videoToAudio){
            this.videoToAudio = videoToAudio;
            return this;
        }
        /**
         * Stores the caller's array itself, so changing its elements after build() is visible
         * through every config built from this builder.
         */
        public PlayerConfigBuilder setUrls(String[] urls) {
            this.urls = urls;
            return this;
        }

        public PlayerConfigBuilder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        public PlayerConfigBuilder setOrientationOpen(boolean orientationOpen) {
            this.orientationOpen = orientationOpen;
            return this;
        }

        public PlayerConfigBuilder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public PlayerConfigBuilder setCallBack(PlayerControl callBack) {
            this.callBack = callBack;
            return this;
        }

        public PlayerConfigBuilder setHeadsetHandle(boolean headsetHandle) {
            this.headsetHandle = headsetHandle;
            return this;
        }

        public PlayerConfigBuilder setSurfaceType(int surfaceType) {
            this.surfaceType = surfaceType;
            return this;
        }

        public PlayerConfigBuilder setExoEnable(boolean exoEnable) {
            this.exoEnable = exoEnable;
            return this;
        }

        /**
         * Keeps the given map instance unchanged, and a null map is stored as null.
         */
        public PlayerConfigBuilder setHttpHeaders(Map<String, String> httpHeaders) {
            this.httpHeaders = httpHeaders;
            return this;

        }

        public PlayerConfigBuilder setCcUrl(String ccUrl) {
            this.ccUrl = ccUrl;
            return this;
        }

        public PlayerConfigBuilder setFullContainer(ViewGroup fullContainer) {
            this.fullContainer = fullContainer;
            return this;
        }

        public PlayerConfigBuilder setEncryptIndex(VideoMetaInfo encryptIndex) {
            this.encryptIndex = encryptIndex;
            return this;
        }

        /**
         * Creates a new PlayerConfigImpl on each call but declares it as the base type, so callers
         * must cast to reach the fields.
         */
        public PlayerConfig build() {
            return new PlayerConfigImpl(this);
        }

        /**
         * Static accessors that take the builder as an argument. The PlayerConfigImpl constructor
         * reads every value through them rather than through the fields.
         */
        public static int getPlayerType(PlayerConfigBuilder builder) {
            return builder.playerType;
        }

        public static String[] getUrls(PlayerConfigBuilder builder) {
            return builder.urls;
        }

        public static ViewGroup getFullContainer(PlayerConfigBuilder builder) {
            return builder.fullContainer;
        }

        public static String getMovieId(PlayerConfigBuilder builder) {
            return builder.movieId;
        }

        public static String getMediaSource(PlayerConfigBuilder builder) {
            return builder.mediaSource;
        }

        public static boolean getPureAudioMode(PlayerConfigBuilder builder) {
            return builder.pureAudioMode;
        }

        public static boolean getOrientationOpen(PlayerConfigBuilder builder) {
            return builder.orientationOpen;
        }

        public static int getSurfaceType(PlayerConfigBuilder builder) {
            return builder.surfaceType;
        }

        public static int getAudioVisualizeMode(PlayerConfigBuilder builder) {
            return builder.audioVisualizeMode;
        }

        public static boolean getPhoneStateInternalHandle(PlayerConfigBuilder builder) {
            return builder.phoneStateInternalHandle;
        }

        public static boolean getHeadsetHandle(PlayerConfigBuilder builder) {
            return builder.headsetHandle;
        }

        public static VideoMetaInfo getEncryptIndex(PlayerConfigBuilder builder) {
            return builder.encryptIndex;
        }

        public static PlayerControl getCallBack(PlayerConfigBuilder builder){
            return builder.callBack;
        }

        public static boolean getFixedFullscreen(PlayerConfigBuilder builder){
            return builder.fixedFullscreen;
        }

        public static boolean getVideoToAudio(PlayerConfigBuilder builder){
            return builder.videoToAudio;
        }

        public static String getProtocol(PlayerConfigBuilder builder) {
            return builder.protocol;
        }

        public static boolean getExoEnable(PlayerConfigBuilder builder) {
            return builder.exoEnable;
        }

        public static boolean getOrientationChange(PlayerConfigBuilder builder) {
            return builder.orientationChange;
        }

        public static boolean getPlayerContainerChange(PlayerConfigBuilder builder) {
            return builder.playerContainerChange;
        }

        public static boolean getOrientationAuto(PlayerConfigBuilder builder) {
            return builder.orientationAuto;
        }

        /**
         * Raw Map return type, which the constructor assigns into its Map<String, String> field
         * without a check.
         */
        public static Map getHttpHeaders(PlayerConfigBuilder builder) {
            return builder.httpHeaders;
        }

        public static int getPosition(PlayerConfigBuilder builder) {
            return builder.position;
        }

        public static String getCcUrl(PlayerConfigBuilder builder) {
            return builder.ccUrl;
        }

    }

}
