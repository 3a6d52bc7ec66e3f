/*
 * Plays video in a floating window registered with FloatWindowManager under the tag "float",
 * sharing one PlayerPresenter singleton with the other player screens. The companion builds a new
 * instance only when no window is showing; otherwise it passes the new bundle to the presenter.
 * Construction destroys any old "float" window, posts EventBus events, sends an analytics event,
 * builds the window from saved or default geometry, attaches the presenter and registers a volume
 * receiver. The presenter's PlayerView callbacks update controllerView, and controller callbacks
 * go back to the presenter. onDismiss sends the exit event and unregisters the receiver, and the
 * companion's lastShowTime and lastAction carry state from one window to the next.
 */
package com.ixnobex.feature.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout

import app.core.feature.analytics.report.Analytics
import app.core.feature.player.base.activity.ActivityStack
import app.core.feature.player.ui.FloatWindowSizeListener
import app.core.feature.player.ui.config.PlayerConfig
import app.core.feature.player.ui.floating.FloatWindowManager
import app.core.feature.player.ui.floating.touch.FloatTouchState
import app.core.feature.player.ui.floating.window.FloatViewListener
import app.core.feature.player.ui.floating.window.FloatWindow
import app.core.feature.player.ui.presenter.PlayerPresenter
import app.core.feature.player.ui.presenter.PlayerView

import app.core.library.common.CommonEnv
import app.core.library.common.storage.PrefStore
import app.core.library.common.util.DisplayUtils
import app.core.library.tools.log.Logger

import com.ixnobex.feature.player.ui.floatwindow.FloatPlayerControllerView

import org.greenrobot.eventbus.EventBus

class FloatPlayer(bundle: Bundle, enterFrom: String) : PlayerView, FloatPlayerControllerView.FloatControllerCallback,
        FloatViewListener {

    companion object {

        // width and height of the window as fractions of the screen width, one pair per zoom level
        private val zoomRatios = listOf(Pair(0.64f,0.36f),Pair(0.8f,0.45f),Pair(1f,0.5625f))
        /**
         * Set in initWindow. The 800 ms tap guard and the exit duration are measured from it, and
         * onDismiss resets it to 0.
         */
        private var lastShowTime = 0L
        /**
         * Reported as "from" in the exit event, then reset to "auto" in onDismiss, so a window
         * that closes without a tracked action reports "auto".
         */
        private var lastAction = "auto"

        /**
         * With no bundle, a new bundle with play_enter_flag 2 is used. A caller's bundle gets flag
         * 1 written into it. If a window is already showing, a null bundle does nothing, while a
         * non-null bundle updates the current playback instead of opening a window. Creating the
         * instance is enough, because init builds and attaches everything.
         */
        fun show(bundle: Bundle? = null, enterFrom: String) {
            if (bundle == null) {
                if (!isShowing()) {
                    val bundle = Bundle()
                    bundle.putInt("play_enter_flag", 2)
                    FloatPlayer(bundle, enterFrom)
                }
            } else {
                if (!isShowing()) {
                    bundle.putInt("play_enter_flag", 1)
                    FloatPlayer(bundle, enterFrom)
                } else {
                    val playPresenter = PlayerPresenter.getInstance()
                    playPresenter.updatePlayData(bundle)
                }
            }
        }

        @JvmStatic
        fun showFromIntent(intent: Intent?, enterFrom: String) {
            // When the intent has no extras, intent.extras is null and this takes the same path as
            // a null intent.
            if (intent == null) {
                show(null, enterFrom)
            } else {
                show(intent.extras, enterFrom)
            }
        }

        @JvmStatic
        fun showFrom(enterFrom: String) {
            show(null, enterFrom)
        }

        fun refreshPlayback() {
            // Does nothing when no floating window is showing.
            if (isShowing()) {
                val playPresenter = PlayerPresenter.getInstance()
                playPresenter.refresh()
            }
        }

        @JvmStatic
        fun isShowing(): Boolean {
            // Returns false when no window is registered under "float".
            return FloatWindowManager.get("float")?.isShowing() ?: false
        }

        @JvmStatic
        fun close(pause: Boolean = false) {
            FloatWindowManager.destroy("float")
            if (pause) {
                PlayerPresenter.getInstance().release()
            }
        }

        @JvmStatic
        fun dismiss() {
            close()
        }

    }

    private var playerPresenter: PlayerPresenter? = null
    private val enterBundle: Bundle = bundle
    private var enterFrom: String = enterFrom
    /**
     * Created with the application context when the object is built, before the window exists.
     */
    private val controllerView = FloatPlayerControllerView(CommonEnv.getContext())
    private var floatWindow: FloatWindow? = null
    private var volumeReceiver: VolumeChangeReceiver? = null
    private val volumeChangedAction: String = "android.media.VOLUME_CHANGED_ACTION"
    private val volumeStreamKey: String = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    // 1 to 3, the position in zoomRatios of the current window size plus one
    private var zoomLevel = 1


    init {
        // Removes any earlier "float" window first, so only one window exists under that tag.
        FloatWindowManager.get("float")?.let {
            FloatWindowManager.destroy("float")
        }

        // "1" is sent only on the first entry ever, because the flag is cleared right away and
        // later entries send "0".
        var isNew = "0"
        if (PlayerConfig.isFirstEnterFloat()) {
            PlayerConfig.setFirstEnterFloat(false)
            EventBus.getDefault().post("first_enter_float_window")
            isNew = "1"
        }
        EventBus.getDefault().post("enter_float_window")
        val event = Analytics.event("enter_float_play")
        event.put("from", enterFrom)
        event.put("type", "float")
        event.put("new", isNew)
        event.send()
        initWindow()
        // Registered once here; onDismiss unregisters it and sets it to null.
        volumeReceiver = VolumeChangeReceiver()
        val intentFilter = IntentFilter(volumeChangedAction)
        CommonEnv.getContext().registerReceiver(volumeReceiver, intentFilter);
    }

    fun initWindow() {
        val builder = FloatWindowManager.with(CommonEnv.getContext())
        builder.setGravity(Gravity.NO_GRAVITY)
        builder.setMovable(true)
        builder.setTag("float")
        builder.setView(controllerView)
        builder.setSizeListener(FloatWindowSizeListener(this))
        builder.setViewListener(this)
        // The smallest zoom ratio (0.64 by 0.36) is also the minimum size of the window.
        builder.setMinWidthRatio(0,zoomRatios[0].first)
        builder.setMinHeightRatio(0,zoomRatios[0].second)
        // restore the last saved position and size, if there is one
        val x = PrefStore.getInt("x", -1)
        val y = PrefStore.getInt("y", -1)
        val w = PrefStore.getInt("width", -1)
        val h = PrefStore.getInt("height", -1)
        if (x != -1) {
            // Derives zoomLevel from the stored width, so the next zoom step continues from the
            // restored size.
            applyZoomLevel(w)
            builder.setX(x)
            builder.setY(y)
            builder.setWidth(w)
            builder.setHeight(h)
        } else {
            builder.setWidthRatio(0,zoomRatios[0].first)
            builder.setHeightRatio(0,zoomRatios[0].second)
            // The x ratio is 1 minus the width ratio (1 − 0.64 = 0.36), so x plus width makes up
            // the whole ratio.
            builder.setXRatio(0,1-zoomRatios[0].first)
            builder.setYRatio(1,0.65f)
        }
        // The window must be built before attach, because this object is passed as the PlayerView,
        // and getPlayerViewContainer dereferences floatWindow.
        floatWindow = builder.build()

        Logger.e("QT_PlayerPresenterSingleInstance","initWindow")
        playerPresenter = PlayerPresenter.getInstance()
        playerPresenter!!.attach(CommonEnv.getContext(),enterBundle,this)

        controllerView.setControllerCallback(this)
        // Starts both the 800 ms guard against early taps and the time span that onDismiss
        // reports.
        lastShowTime = System.currentTimeMillis()

        // Sets the controller to the presenter's current state: loading while buffering, otherwise
        // a play status that mirrors isPlaying.
        if (playerPresenter!!.isBuffering()) {
            updateLoadingState()
        } else {
            hideLoading()
            if (playerPresenter!!.isPlaying()) {
                controllerView.setPlayStatus(true)
            } else {
                controllerView.setPlayStatus(false)
            }
        }
        controllerView.setMuteStatus(playerPresenter!!.isMute())
    }


    override fun onMediaInfoBufferingStart() {
        Logger.e("FloatPlayer", "onMediaInfoBufferingStart")
        updateLoadingState()
    }

    override fun onMediaInfoBufferingEnd() {
        Logger.e("FloatPlayer", "onMediaInfoBufferingEnd")
        hideLoading()
    }

    override fun onPlayerLoading() {
        updateLoadingState()
    }

    override fun onZoomClicked() {
        // Ignored while the window is being dragged or within 800 ms of showing; for example, a
        // tap 500 ms after initWindow does nothing.
        if (FloatTouchState.isMoving) return
        if (System.currentTimeMillis() - lastShowTime < 800) return
        val event = Analytics.event("play_action")
        event.put("type", "video")
        event.put("from", "float_play")
        event.put("act", "click_full")
        event.send()
        lastAction = "button"
        playerPresenter?.switchToFullScreen()
    }

    /**
     * Same guards as onZoomClicked, and it also records has_double_click_float in PlayerConfig.
     */
    override fun onFullScreenClicked() {
        if (FloatTouchState.isMoving) return
        if (System.currentTimeMillis() - lastShowTime < 800) return
        val event = Analytics.event("play_action")
        event.put("type", "video")
        event.put("from", "float_play")
        event.put("act", "double_click")
        event.send()
        lastAction = "double_click"
        playerPresenter?.switchToFullScreen()
        PlayerConfig.putBoolean("has_double_click_float",true)
    }

    /**
     * Ends floating playback: it finishes the top activity if that is a PlayerActivity, releases
     * the presenter and destroys the window. lastAction "close" is what onDismiss reports.
     */
    override fun onMuteClicked() {
        lastAction = "close"
        val event = Analytics.event("play_action")
        event.put("type", "video")
        event.put("from", "float_play")
        event.put("act", "exit")
        event.send()
        val activity = ActivityStack.getInstance().getTopActivity()
        if (activity is PlayerActivity) {
            activity.finish()
        }
        playerPresenter?.release()
        EventBus.getDefault().post("player_float_back")
        FloatWindowManager.destroy("float")
    }

    /**
     * Cycles the size 1→2→3→1 using the next ratio times the screen width. On a 1080 px screen
     * this is 864×486, then 1080×607, then 691×388, with toInt truncating. The state sent is the
     * new level, with "1" for the wrap. zoomLevel is not written here; only applyZoomLevel writes
     * it.
     */
    override fun onUserActivity() {
        val baseLength = DisplayUtils.getScreenWidth(CommonEnv.getContext())
        var action = "1"
        when (zoomLevel) {
            1 -> {
                floatWindow?.resize((baseLength * zoomRatios[1].first).toInt(), (baseLength * zoomRatios[1].second).toInt(), PointF(0f,0f))
                action = "2"
            }
            2 -> {
                floatWindow?.resize((baseLength * zoomRatios[2].first).toInt(), (baseLength * zoomRatios[2].second).toInt(), PointF(0f,0f))
                action = "3"
            }
            3 -> {
                floatWindow?.resize((baseLength * zoomRatios[0].first).toInt(), (baseLength * zoomRatios[0].second).toInt(), PointF(0f,0f))
            }
        }
        val event = Analytics.event("play_action")
        event.put("type", "video")
        event.put("from", "float_play")
        event.put("act", "magnifier")
        event.put("state", action)
        event.send()

    }

    override fun onAddPlayerView() {
        Logger.e("QT_PlayerPresenterSingleInstance","onAddPlayerView")
        // Refreshes the window before showing it.
        floatWindow?.refresh()
        floatWindow!!.show()
    }

    override fun onPlayClicked() {
        playerPresenter?.togglePlay("float_play")
    }

    override fun onPlayerPause() {
        controllerView.setPlayStatus(false)
        floatWindow?.setPlaying(false)
    }

    /**
     * A stop leaves the controller and the window unchanged.
     */
    override fun onPlayerStop() {

    }

    override fun onCloseClicked() {
        // Toggles mute through updateMuteState.
        updateMuteState()
    }

    override fun getPlayerViewContainer(): FrameLayout {
        // Requires a built window whose view is a FrameLayout; otherwise the cast or the !!
        // throws.
        return floatWindow!!.getView() as FrameLayout
    }

    override fun onPlayerPlay() {
        Logger.e("QT_PlayerPresenterSingleInstance", "onPlayerPlay")
        Logger.e("FloatPlayer", "onPlayerPlay")
        controllerView.setLoadingStatus(false)
        controllerView.setPlayStatus(true)
        floatWindow?.setPlaying(true)
        hideLoading()
    }

    /**
     * Maps a width to a zoom level using tolerances that absorb rounding from resize. On a 1080 px
     * screen, w ≥ 1069.2 gives 3, w ≥ 842.4 (0.78 × 1080) gives 2, and anything smaller gives 1,
     * so 864 gives 2. Zoom status is true only at level 3.
     */
    fun applyZoomLevel(w: Int) {
        val baseLength = DisplayUtils.getScreenWidth(CommonEnv.getContext())
        when {
            w >= baseLength.toDouble() * 0.99 -> {
                zoomLevel = 3
                controllerView.setZoomStatus(true)
            }
            w >= baseLength * (zoomRatios[1].first - 0.02f) -> {
                zoomLevel = 2
                controllerView.setZoomStatus(false)
            }
            else -> {
                zoomLevel = 1
                controllerView.setZoomStatus(false)
            }
        }
    }

    fun updateLoadingState() {
        // Below API 21, when the presenter asks for the play status to be hidden, it hides the
        // play status and skips the loading indicator; in every other case loading is shown.
        if (playerPresenter!!.shouldHidePlayStatus()) {
            if (Build.VERSION.SDK_INT < 21) {
                controllerView.setPlayStatusVisiable(false)
                return
            }
        }
        controllerView.setLoadingStatus(true)
    }

    fun hideLoading() {
        controllerView.setLoadingStatus(false)
    }

    fun updateMuteState() {
        // Toggles mute, then reads the result back from the presenter. An exception is printed and
        // swallowed, so the controller can then keep its old mute icon.
        try {
            playerPresenter?.toggleMute("float_play")
            controllerView.setMuteStatus(playerPresenter!!.isMute())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && context != null && volumeChangedAction == intent.getAction()) {
                // Only changes to the music stream count; a missing extra reads as −1 and never
                // matches.
                if (intent.getIntExtra(volumeStreamKey, -1) == AudioManager.STREAM_MUSIC) {
                    val am: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val ringVolume: Int = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume 0 mutes and any other level unmutes, so raising the volume also
                    // clears a mute set from the controller.
                    if (ringVolume == 0) {
                        playerPresenter!!.setMute(true, "float_play")
                        controllerView.setMuteStatus(true)
                    } else {
                        playerPresenter!!.setMute(false, "float_play")
                        controllerView.setMuteStatus(false)
                    }
                }
            }
        }
    }

    override fun onDismiss() {
        super<FloatViewListener>.onDismiss()
        // Measured from lastShowTime. Both companion fields are reset afterwards so the next
        // window starts fresh.
        val duration = System.currentTimeMillis() - lastShowTime
        val event = Analytics.event("exit_float_play")
        event.put("from", lastAction)
        event.put("duration", duration.toString())
        event.send()
        lastAction = "auto"
        lastShowTime = 0L
        EventBus.getDefault().post("float_window_dismiss")
        val context = CommonEnv.getContext()
        // Pairs with the registration in init; volumeReceiver!! requires that registration to
        // still be in place.
        context.unregisterReceiver(volumeReceiver!!);
        volumeReceiver = null
    }


}
