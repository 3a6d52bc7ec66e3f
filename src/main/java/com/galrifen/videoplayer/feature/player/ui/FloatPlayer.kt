/*
 * Shows a draggable floating video window driven by the shared PlayerController singleton. The
 * companion entry points decide whether to build a new FloatPlayer or pass a bundle to the window
 * already showing. Construction removes any window under the same tag, posts EventBus strings and
 * statistics, builds the window, and registers a volume receiver. The window's bounds listener
 * reports its size to the controller and recomputes zoomState, which onControlsShown uses to step
 * through the three ZOOM_RATIOS sizes. Player callbacks update the controller view, and onDismiss
 * logs the session duration and unregisters the receiver.
 */
package com.galrifen.videoplayer.feature.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import app.common.AppHolder
import app.common.config.ConfigStore
import app.common.util.DensityUtils
import player.control.util.Logger
import app.player.base.util.AppManager
import app.core.lib.main.feature.player.floating.FloatWindowManager
import app.player.core.main.ui.play.permission.settings.SettingsLauncher
import app.floatwindow.FloatListener
import app.floatwindow.FloatWindowContract
import app.player.core.main.ui.play.util.FloatPreferences
import player.callback.PlayerController
import player.callback.PlayerView2
import app.settings.provider.EditorHelper
import com.galrifen.videoplayer.feature.player.ui.floatwindow.FloatPlayerControllerView
import org.greenrobot.eventbus.EventBus

/**
 * All setup runs in the constructor, so creating an instance builds and registers the window;
 * enterFrom is only used as the "from" value of the enter statistics.
 */
class FloatPlayer(
    private val playBundle: Bundle,
    private var enterFrom: String,
) : PlayerView2, FloatPlayerControllerView.FloatControllerCallback, FloatListener {

    private val controllerView = FloatPlayerControllerView(AppHolder.getContext(), null)
    /**
     * Written only by updateZoomState and read only by onControlsShown to pick the next size.
     */
    private var zoomState = 1  // 1=smallest, 2=medium, 3=largest
    private var playerWindow: FloatWindowContract? = null
    private var playerPresenter: PlayerController? = null

    // System broadcast sent when a stream volume changes, and the extra naming that stream
    private val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    private val CHANGE_EXTRA = "android.media.EXTRA_VOLUME_STREAM_TYPE"

    /**
     * Registered in init and unregistered then set to null in onDismiss.
     */
    private var volumeReceiver: VolumeChangeReceiver? = null

    companion object {
        const val WINDOW_TAG = "float"

        private const val KEY_TAG = "QT_PlayerPresenterSingleInstance"
        private const val TAG = "FloatPlayer"
        private const val KEY_PLAY_FLAG = "play_enter_flag"
        private const val KEY_FLOAT_FIRST = "first_enter_float_window"
        private const val KEY_FLOAT_ENTER = "enter_float_window"
        private const val KEY_BACK = "player_float_back"
        private const val KEY_DIS_FLOAT = "float_window_dismiss"

        /**
         * Lives in the companion, so it is shared by every instance. It is set in initWindow and
         * reset to 0 in onDismiss, and it drives both the 800 ms click debounce and the reported
         * session duration.
         */
        private var openTime: Long = 0
        /**
         * Exit reason sent with the exit statistics. Close, zoom and double-click set it, and
         * onDismiss resets it to "auto" after logging it.
         */
        @JvmField
        var exitFrom: String = "auto"

        /** Window sizes as (width, height) ratios of the screen width, one per zoom state. */
        private val ZOOM_RATIOS = listOf(
            0.64f to 0.36f,   // zoom 1 (smallest)
            0.80f to 0.45f,   // zoom 2 (medium)
            1.00f to 0.5625f  // zoom 3 (largest, full screen width)
        )

        /**
         * Returns false when no window is registered under WINDOW_TAG, otherwise whatever that
         * window reports.
         */
        @JvmStatic
        fun isShowing(): Boolean = FloatWindowManager.getWindow(WINDOW_TAG)?.isShowing() ?: false

        @JvmStatic
        fun startFromIntent(intent: Intent?, from: String) {
            startWithBundle(intent?.extras, from)
        }

        /**
         * A null bundle while hidden opens a window with flag 2. A non-null bundle while hidden
         * gets flag 1 written into the caller's bundle and opens a window. A bundle while showing
         * is restored into the controller instead. A null bundle while showing does nothing.
         */
        @JvmStatic
        @JvmOverloads
        fun startWithBundle(bundle: Bundle? = null, from: String) {
            if (bundle == null) {
                if (!isShowing()) {
                    val fromNothing = Bundle().apply {
                        putInt(KEY_PLAY_FLAG, 2)
                    }
                    FloatPlayer(fromNothing, from)
                }
            } else {
                if (!isShowing()) {
                    bundle.putInt(KEY_PLAY_FLAG, 1)
                    FloatPlayer(bundle, from)
                } else {
                    PlayerController.getInstance().restoreFromBundle(bundle)
                }
            }
        }

        /**
         * Removing the window always happens; the controller's float teardown runs only when
         * disposeController is true.
         */
        @JvmStatic
        @JvmOverloads
        fun close(disposeController: Boolean = false) {
            FloatWindowManager.removeWindow(WINDOW_TAG)
            if (disposeController) {
                PlayerController.getInstance().onFloatDestroy()
            }
        }

        /**
         * Only pauses playback while the window is showing; the window itself stays registered.
         */
        fun dismiss() {
            if (isShowing()) {
                PlayerController.getInstance().pause()
            }
        }
    }

    /**
     * The old window must be removed before initWindow builds a new one under the same tag.
     */
    init {
        if (FloatWindowManager.getWindow(WINDOW_TAG) != null)
            FloatWindowManager.removeWindow(WINDOW_TAG)
        // The first-entry flag is cleared at once, so only the first construction reports "1" as
        // "new".
        val isFirstTimeFloat = if (FloatPreferences.isFirstEnterFloatMode()) {
            FloatPreferences.setFirstEnterFloatMode(false)
            EventBus.getDefault().post(KEY_FLOAT_FIRST)
            "1"
        } else "0"
        EventBus.getDefault().post(KEY_FLOAT_ENTER)
        // Statistics: enter_float_play
        EditorHelper.openEditor("enter_float_play").apply {
            putString("from", enterFrom)
            putString("type", "float")
            putString("new", isFirstTimeFloat)
            apply()
        }
        // The window and controller are set up before the receiver exists, because onReceive
        // dereferences playerPresenter.
        initWindow()
        volumeReceiver = VolumeChangeReceiver()
        AppHolder.getContext().registerReceiver(volumeReceiver, IntentFilter(VOLUME_CHANGE_ACTION))
    }

    fun initWindow() {
        playerWindow = FloatWindowManager.newBuilder(AppHolder.getContext())
            .setMargins(0)
            .setDraggable(true)
            .setTag(WINDOW_TAG)
            .setContentView(controllerView)
            .setBoundsListener { _, _, width, height ->
                playerPresenter?.setVideoSize(width, height)
                // Keeps zoomState matching the real width after every bounds change, including
                // drags and showAt resizes.
                updateZoomState(width)
            }
            .setListener(this)
            .setRatioWidth(0, ZOOM_RATIOS[0].first)
            .setRatioHeight(0, ZOOM_RATIOS[0].second)
            .let { builder ->
                // Try to restore saved position/size; fall back to default ratios.
                val savedX = ConfigStore.getInt("x", -1)
                val savedY = ConfigStore.getInt("y", -1)
                val savedW = ConfigStore.getInt("width", -1)
                val savedH = ConfigStore.getInt("height", -1)
                // Only x is tested against the -1 sentinel; when it is present, y, width and
                // height are used as stored, and zoomState is derived from the saved width before
                // the window is built.
                if (savedX != -1) {
                    updateZoomState(savedW)
                    builder.setX(savedX).setY(savedY).setWidth(savedW).setHeight(savedH)
                } else {
                    builder
                        .setXRatio(0, ZOOM_RATIOS[0].first)
                        .setYRatio(0, ZOOM_RATIOS[0].second)
                        .setRightRatio(0, 1f - ZOOM_RATIOS[0].first)
                        .setBottomRatio(1, 0.65f)
                }
            }
            .build()
        Logger.info(KEY_TAG, "initWindow")

        // The presenter is assigned here; later non-null assertions rely on this having run during
        // init.
        PlayerController.getInstance().also { instance ->
            playerPresenter = instance
            instance.onFloatCreate(
                AppHolder.getContext(),
                playBundle,
                this
            )
        }

        // Controller events are handled by this player
        controllerView.setControllerCallback(this)

        // Record open time for the debounce and the session duration
        openTime = System.currentTimeMillis()
        // Wrapper playback shows the loading state; otherwise the play icon follows isPlaying.
        if (playerPresenter!!.isWrapperPlaying()) {
            showLoading()
        } else {
            hideLoading()
            if (playerPresenter!!.isPlaying()) {
                controllerView.setPlayStatus(true)
            } else {
                controllerView.setPlayStatus(false)
            }
        }
        controllerView.setMuteStatus(playerPresenter!!.isMuted())
    }

    override fun onCloseClick() {
        exitFrom = "close"
        // Statistics: close click
        EditorHelper.openEditor("play_action").apply {
            putString("type", "video")
            putString("from", "float_play")
            putString("act", "exit")
            apply()
        }
        // Close the full-screen player if it is on top
        (AppManager.getInstance().getTopActivity() as? PlayerActivity)?.finish()
        playerPresenter?.onFloatDestroy()
        EventBus.getDefault().post(KEY_BACK)
        FloatWindowManager.removeWindow(WINDOW_TAG)
    }

    override fun onPlayPauseClick() {
        playerPresenter?.togglePlayFrom("float_play")
    }

    override fun onZoomClick() {
        // Ignore while launching or within 800 ms of opening
        if (SettingsLauncher.launching) return
        // Example: opened at t=10000 ms, a click at 10500 gives 500 < 800 and is ignored.
        if (System.currentTimeMillis() - openTime < 800) return
        EditorHelper.openEditor("play_action").apply {
            putString("type", "video")
            putString("from", "float_play")
            putString("act", "click_full")
            apply()
        }
        exitFrom = "button"
        playerPresenter?.exitFloatClick()
    }

    /**
     * Mute clicks go through attachPlayer, which toggles mute and refreshes the icon.
     */
    override fun onMuteClick() {
        attachPlayer()
    }

    override fun getPlayerViewContainer(): FrameLayout {
        // Casts the window's view; this throws if the window was not built or its view is not a
        // FrameLayout.
        return playerWindow!!.getView() as FrameLayout
    }

    /**
     * Failures from toggling or from a null presenter are caught and printed, so a click never
     * crashes here.
     */
    fun attachPlayer() {
        try {
            playerPresenter?.toggleMute("float_play")
            controllerView.setMuteStatus(playerPresenter!!.isMuted())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLoading() {
        // With looping enabled on API < 21 the play status is hidden instead of showing loading
        if (playerPresenter!!.isLoopEnabled() && Build.VERSION.SDK_INT < 21) {
            controllerView.setPlayStatusVisiable(false)
            return
        }
        controllerView.setLoadingStatus(true)
    }

    fun hideLoading() {
        controllerView.setLoadingStatus(false)
    }

    private fun updateZoomState(width: Int) {
        // Worked example with a 1080 px screen: 1080 × 0.99 = 1069.2, and the medium threshold is
        // 1080 × 0.78 = 842.4. A width of 1080 gives state 3, 864 gives state 2, and 691 gives
        // state 1.
        val maxForScreen = DensityUtils.getScreenWidth(AppHolder.getContext()) * 0.99

        when {
            width >= maxForScreen -> {
                zoomState = 3
                controllerView.setZoomStatus(true)
            }

            // The 0.02 margin lets a window slightly under the medium ratio still count as medium.
            width >= DensityUtils.getScreenWidth(AppHolder.getContext()) * (ZOOM_RATIOS[1].first - 0.02f) -> {
                zoomState = 2
                controllerView.setZoomStatus(false)
            }

            else -> {
                zoomState = 1
                controllerView.setZoomStatus(false)
            }
        }
    }

    inner class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || context == null) return
            // Only music-stream changes matter. Volume 0 mutes, and any other level unmutes, so
            // raising the volume clears a manual mute.
            if (VOLUME_CHANGE_ACTION == intent.action) {
                val streamType = intent.getIntExtra(CHANGE_EXTRA, -1)
                if (streamType == AudioManager.STREAM_MUSIC) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        playerPresenter!!.setMuteWithSource(true, "float_play")
                        controllerView.setMuteStatus(true)
                    } else {
                        playerPresenter!!.setMuteWithSource(false, "float_play")
                        controllerView.setMuteStatus(false)
                    }
                }
            }
        }
    }

    /**
     * Attaches the window first and then shows it.
     */
    override fun release2() {
        Logger.info(KEY_TAG, "onAddPlayerView")
        playerWindow?.attach()
        playerWindow!!.show()
    }

    override fun seekToStart() {
    }

    /**
     * Pausing also makes the window non-interactive; onPlay turns interaction back on.
     */
    override fun onPause() {
        controllerView.setPlayStatus(false)
        playerWindow?.setInteractive(false)
    }

    override fun onPlay() {
        Logger.info(KEY_TAG, "onPlayerPlay")
        Logger.info(TAG, "onPlayerPlay")
        controllerView.setLoadingStatus(false)
        controllerView.setPlayStatus(true)
        playerWindow?.setInteractive(true)
        hideLoading()
    }

    override fun onBufferingEnd() {
        Logger.info(TAG, "onMediaInfoBufferingEnd")
        hideLoading()
    }

    override fun onBufferingStart() {
        Logger.info(TAG, "onMediaInfoBufferingStart")
        showLoading()
    }

    /**
     * On completion the loading indicator is shown.
     */
    override fun onCompletion() {
        showLoading()
    }

    /**
     * The duration is measured from the shared openTime; for example, opened at 10000 and
     * dismissed at 70000 reports "60000". Afterwards the statics are reset for the next window.
     */
    override fun onDismiss() {
        super<FloatListener>.onDismiss()
        val duration = System.currentTimeMillis() - openTime
        EditorHelper.openEditor("exit_float_play").apply {
            putString("from", exitFrom)
            putString("duration", duration.toString())
            apply()
        }
        exitFrom = "auto"
        openTime = 0L
        EventBus.getDefault().post(KEY_DIS_FLOAT)
        // Unregisters with the same receiver instance that init registered, then clears it.
        AppHolder.getContext().unregisterReceiver(volumeReceiver!!)
        volumeReceiver = null
    }

    /**
     * Uses the same 800 ms debounce as onZoomClick, but records the exit as a double click.
     */
    override fun onFullScreenClick() {
        // Ignore while launching or within 800 ms of opening
        if (SettingsLauncher.launching) return
        if (System.currentTimeMillis() - openTime < 800) return
        EditorHelper.openEditor("play_action").apply {
            putString("type", "video")
            putString("from", "float_play")
            putString("act", "double_click")
            apply()
        }
        exitFrom = "double_click"
        playerPresenter?.exitFloatClick()
        // Remember that the float window has been double-clicked
        FloatPreferences.getBooleanPrefValue("has_double_click_float", true)
    }

    /**
     * Cycles through the sizes: state 1 grows to medium (reports "2"), 2 grows to largest ("3"),
     * and 3 shrinks to smallest ("1"). With w=1080, state 1 calls showAt(864, 486). zoomState is
     * not changed here; it follows from the widths reported to the bounds listener.
     */
    override fun onControlsShown() {
        val w = DensityUtils.getScreenWidth(AppHolder.getContext())
        var method = "1"
        when (zoomState) {
            1 -> {
                playerWindow?.showAt((w * ZOOM_RATIOS[1].first).toInt(), (w * ZOOM_RATIOS[1].second).toInt(), PointF(0f, 0f))
                method = "2"
            }
            2 -> {
                playerWindow?.showAt((w * ZOOM_RATIOS[2].first).toInt(), (w * ZOOM_RATIOS[2].second).toInt(), PointF(0f, 0f))
                method = "3"
            }
            3 -> {
                playerWindow?.showAt((w * ZOOM_RATIOS[0].first).toInt(), (w * ZOOM_RATIOS[0].second).toInt(), PointF(0f, 0f))
            }
        }
        EditorHelper.openEditor("play_action").apply {
            putString("type", "video")
            putString("from", "float_play")
            putString("act", "magnifier")
            putString("state", method)
            apply()
        }
    }
}
