/*
 * Hosts the player layout inside an activity and drives a shared PlayerController presenter
 * through full-screen, background, floating and picture-in-picture transitions. enterFullScreen
 * records the activity's orientation, system UI visibility, cutout mode and system brightness in
 * fields, gets the presenter, starts it with a bundle and registers a volume receiver.
 * exitFullScreen releases the presenter and writes those recorded values back, so the two calls
 * must come as a pair. The lifecycle methods record an integer playState, and later calls test it
 * to decide whether to log switch events or offer the float guide. Player callbacks go to an
 * optional PlayerController2 set through setCallback, and the recorded window values and UI params
 * survive recreation through the nested SavedState parcel.
 */
package com.galrifen.videoplayer.feature.player.ui.publish

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.customview.view.AbsSavedState

import app.player.base.util.ContextKt.getActivity
import app.player.control2.VideoInfo2
import player.callback.PlayerController
import player.callback.PlayerView2
import app.floatwindow.hook.FloatWindowHooks
import app.floatwindow.hook.PlayerController as PlayerController2
import app.floatwindow.permission.PlaylistManager
import app.floatwindow.permission.PlayerParams
import app.player.core.main.ui.play.util.BrightnessUtils
import app.player.core.main.ui.play.util.FloatingState
import app.settings.provider.EditorHelper
import player.control.util.Logger

import com.player.ui.R

/**
 * Acts both as the on-screen container, since getPlayerViewContainer returns itself, and as the
 * PlayerView2 target that the presenter notifies.
 */
class PlayerView : FrameLayout, PlayerView2 {
    // Window state captured when entering full screen and restored on exit.
    private var savedBrightness: Int = 0
    /**
     * Written and read only on API 28 and above, where display cutout modes exist.
     */
    private var savedCutoutMode: Int = 0
    private var savedSystemUiVisibility: Int = 0
    /**
     * Defaults to portrait, so calling exitFullScreen without a prior enterFullScreen forces
     * portrait orientation.
     */
    private var savedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Null outside the span between enterFullScreen or onNewIntent and exitFullScreen; every use
     * goes through ?. so calls made in that gap do nothing.
     */
    var mPresenter: PlayerController? = null
    private var volumeReceiver: VolumeChangeReceiver? = null
    /**
     * The setter runs on every assignment, including the one in onRestoreInstanceState. Because
     * playListItems is nulled after the transfer, assigning the same params object again leaves
     * the PlaylistManager store untouched.
     */
    var data: PlayerParams? = null
        set(value) {
            field = value

            // Hand pending playlist items over to the shared store once.
            if (value is PlayerParams.PlayerParamsImpl) {
                value.playListItems?.let { items ->
                    PlaylistManager.getInstance().items = items
                    value.playListItems = null
                }
            }
        }
    private var callback: PlayerController2? = null
    /**
     * Set by the lifecycle methods: 1 after enterFullScreen, 2 after switchToBackground, 3 after
     * onShow, 4 after exitFullScreen, 5 after enterPip and 6 after onHide. onShow and onHide read
     * it to find the previous step.
     */
    private var playState = 0
    /**
     * The broadcast action and extra name that VolumeChangeReceiver matches; the receiver is
     * registered for this action only.
     */
    private val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
    private val volumeStreamExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"

    constructor(context: Context): this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)

    /**
     * Saving is enabled so that onSaveInstanceState and onRestoreInstanceState run. The layout is
     * inflated without attaching, then added as a child of this frame.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int): super(context, attributeSet, defStyle) {
        setSaveEnabled(true)
        LayoutInflater.from(context).inflate(R.layout.view_player, this, false).apply {
            addView(this)
        }
    }

    fun setCallback(callback: PlayerController2?) {
        this.callback = callback
    }

    override fun getPlayerViewContainer(): FrameLayout? {
        return this
    }

    override fun onError() {
        FloatWindowHooks.onAttach(this)
    }

    override fun onBufferingStart() {
        callback?.prepare()
    }

    override fun onBufferingEnd() {
        callback?.start3()
    }

    override fun returnToFullScreen() {
        callback?.mute()
    }

    override fun onVideoChanged() {
        callback?.unmute()
    }

    override fun onAutoFloat() {
        callback?.release()
    }

    override fun onPlay() {
        callback?.resumePlayback()
        // The !! requires the view's context to resolve to an activity and throws otherwise. The
        // keep-screen-on flag added here is cleared again in onPause and in exitFullScreen.
        val activity = getActivity(context)!!
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        callback?.pausePlayback()
        val activity = getActivity(context)!!
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun seekToStart() {
        callback?.seekToStart()
    }

    override fun release2() {

    }

    fun destroyPresenter() {
        mPresenter?.onPausePlayer()
    }

    /**
     * Worked case: after switchToBackground sets playState to 2, onShow with no active floating
     * window logs switch_back, then sets the state to 3 and restarts the presenter.
     */
    fun onShow() {
        FloatingState.setFloatingFlag(false)
        if (this.playState == 2 && !FloatingState.isFloatingActive()) {
            reportSwitchBack()
        }
        this.playState = 3
        mPresenter?.onRestart(context, this)
    }

    /**
     * The float guide is offered only when the last recorded step was onShow (3) and no floating
     * window is active. The state then becomes 6, so a second onHide in a row does not offer it
     * again.
     */
    fun onHide() {
        FloatingState.setFloatingFlag(false)
        mPresenter?.onResumePlayer()
        if (!FloatingState.isFloatingActive() && 3 == this.playState) {
            mPresenter?.tryShowFloatGuide(context)
        }
        this.playState = 6
    }


    /**
     * Logs switch_outside unless a floating window is active, then sets state 2 so the next onShow
     * can log the return.
     */
    fun switchToBackground() {
        if (!FloatingState.isFloatingActive()) {
            reportSwitchOutside()
        }
        this.playState = 2
        mPresenter?.onStop()
    }

    /**
     * Writes the type and act keys to the editor opened under play_action and applies them.
     */
    fun reportSwitchOutside() {
        EditorHelper.openEditor("play_action").run {
            putString("type", "video")
            putString("act", "switch_outside")
            apply()
        }
    }

    fun reportSwitchBack() {
        EditorHelper.openEditor("play_action").run {
            putString("type", "video")
            putString("act", "switch_back ")
            apply()
        }
    }

    /**
     * Each window value is read before it is changed so exitFullScreen can restore the earlier
     * window. On API 28+ the cutout mode is set to short edges so video can draw into the cutout
     * area. Brightness comes from the system setting, with -1 as the fallback when that setting is
     * absent.
     */
    fun enterFullScreen() {
        val activity = getActivity(context)!!
        savedOrientation = activity.requestedOrientation
        savedSystemUiVisibility = activity.window.decorView.systemUiVisibility
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            savedCutoutMode = activity.window.attributes.layoutInDisplayCutoutMode
            activity.window.attributes = activity.window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        (savedBrightness) = (Settings.System.getInt(
            this@PlayerView.context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            -1
        ))
        // The presenter is the shared singleton, and by default it gets the current params under
        // ui_params.
        mPresenter = PlayerController.getInstance()
        var bundle = Bundle().apply {
            putSerializable("ui_params", this@PlayerView.data)
        }
        this@PlayerView.data?.let {
            // Entering from the floating window replaces the UI params with an enter flag.
            if (it is PlayerParams.PlayerParamsImpl && it.floatMode) {
                bundle = Bundle().apply {
                    putInt("play_enter_flag", 3)
                }
            }
        }
        mPresenter?.onFloatCreate(
            this@PlayerView.context,
            bundle,
            this
        )
        // Paired with the unregister in exitFullScreen; the reference is kept so that call can
        // pass the same instance.
        this@PlayerView.volumeReceiver = VolumeChangeReceiver()
        this@PlayerView.context.registerReceiver(
            this@PlayerView.volumeReceiver, IntentFilter(
                this@PlayerView.volumeChangedAction
            )
        )
        // Marks full screen as entered and logs a page_view event for the video_play page.
        this@PlayerView.playState = 1
        EditorHelper.openEditor("page_view").run {
            putString("page", "video_play")
            apply()
        }
    }

    /**
     * The presenter is released before its reference is cleared. The receiver is unregistered only
     * while one is held, so a second call does not unregister twice.
     */
    fun exitFullScreen() {
        playState = 4
        mPresenter?.onFullScreenResourceRelease()
        this@PlayerView.mPresenter = null
        if (this@PlayerView.volumeReceiver != null) {
            this@PlayerView.context.unregisterReceiver(this@PlayerView.volumeReceiver)
            this@PlayerView.volumeReceiver = null
        }
        val activity = getActivity(context)!!
        activity.requestedOrientation = (savedOrientation)
        activity.window.decorView.systemUiVisibility =
                (savedSystemUiVisibility)
        Logger.log(Companion.TAG, savedSystemUiVisibility.toString())
        activity.window.attributes = activity.window.attributes.apply {
            // Converts the saved system value to the window's 0..1 scale: a saved 128 with a
            // maximum of 255 gives about 0.50. The -1 fallback yields a negative value, which the
            // window treats as no override.
            screenBrightness = (this@PlayerView.savedBrightness).toFloat() / BrightnessUtils.getMaxBrightness()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = (savedCutoutMode)
            }

        }
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // FLAG_TRANSLUCENT_NAVIGATION exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun onCompletion() {
        FloatWindowHooks.onDismiss(this)
    }

    /**
     * Stops and releases any current presenter, then gets the singleton again and starts it from
     * the intent rather than from a bundle.
     */
    fun onNewIntent(intent: Intent) {
        if (mPresenter != null) {
            mPresenter?.onStop(true)
            mPresenter?.onFullScreenResourceRelease()
        }
        this@PlayerView.mPresenter = PlayerController.getInstance()
        this@PlayerView.mPresenter?.onFloatCreate(
            this@PlayerView.context,
            intent,
            this
        )
    }

    /**
     * Sets state 5 and the floating flag before asking the singleton to handle back, and returns
     * its result. It calls getInstance directly, so it works even when mPresenter is null.
     */
    fun enterPip(): Boolean {
        playState = 5
        FloatingState.setFloatingFlag(true)
        return PlayerController.getInstance().onBackPressed()
    }

    fun onReset() {

    }

    /**
     * Forwards orientation changes to the presenter only while one is held.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mPresenter?.onOrientationChanged(newConfig)
    }

    /**
     * The parcel slots are shifted against the fields: playState holds savedOrientation,
     * savedOrientation holds savedSystemUiVisibility, savedUiVisibility holds savedBrightness and
     * savedBrightness holds savedCutoutMode. onRestoreInstanceState reads the same slots back, so
     * both methods must change together. The cast requires data to be null or a PlayerParamsImpl.
     * callbackState and isShared keep their defaults here, and the presenter gets the object
     * afterwards through saveState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()!!.let {
            SavedState(it).apply {
                playState = this@PlayerView.savedOrientation
                savedOrientation = this@PlayerView.savedSystemUiVisibility
                savedUiVisibility = this@PlayerView.savedBrightness
                savedBrightness = this@PlayerView.savedCutoutMode
                uiParams = this@PlayerView.data as PlayerParams.PlayerParamsImpl?
            }
        }.also {
            this@PlayerView.mPresenter?.saveState(it)
        }
    }

    /**
     * The cast throws if the state is not a SavedState. Assigning data goes through its setter, so
     * any playlist items in the restored params move to PlaylistManager. The superclass is
     * restored last, from the unwrapped superState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as SavedState
        savedOrientation = savedState.playState
        savedSystemUiVisibility = savedState.savedOrientation
        savedBrightness = savedState.savedUiVisibility
        savedCutoutMode = savedState.savedBrightness
        data = savedState.uiParams
        mPresenter?.updateVideoItem(savedState)
        super.onRestoreInstanceState(savedState.superState)
    }

    /**
     * The Parcel constructor must read fields in exactly the order writeToParcel writes them,
     * because values are read back by position. The boolean travels as a single byte, 1 or 0.
     */
    class SavedState : AbsSavedState {
        @JvmField
        var playState = 1

        @JvmField
        var savedOrientation = 0

        @JvmField
        var savedUiVisibility = 0

        @JvmField
        var savedBrightness = 0

        @JvmField
        var savedCutoutMode = 0

        @JvmField
        var callbackState: VideoInfo2? = null

        @JvmField
        var uiParams: PlayerParams.PlayerParamsImpl? = null

        @JvmField
        var isShared = false

        constructor(source: Parcel, loader: ClassLoader?): super(source, loader) {
            playState = (source.readInt())
            savedOrientation = (source.readInt())
            savedUiVisibility = (source.readInt())
            savedBrightness = (source.readInt())
            savedCutoutMode = (source.readInt())
            callbackState = (source.readSerializable() as VideoInfo2?)
            uiParams = (source.readSerializable() as PlayerParams.PlayerParamsImpl?)
            isShared = (source.readByte() != 0.toByte())
        }

        constructor(superState: Parcelable): super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(playState)
            out.writeInt(savedOrientation)
            out.writeInt(savedUiVisibility)
            out.writeInt(savedBrightness)
            out.writeInt(savedCutoutMode)
            out.writeSerializable(callbackState)
            out.writeSerializable(uiParams)
            out.writeByte((if (isShared) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = (object: Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return (arrayOfNulls<SavedState>(size))
                }
            })
        }
    }

    /**
     * Active only while enterFullScreen's registration stands.
     */
    inner class VolumeChangeReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && context != null) {
                // Mirror the music stream's mute state to the player.
                if ((this@PlayerView.volumeChangedAction == intent.action)
                    && intent.getIntExtra(
                        this@PlayerView.volumeStreamExtra,
                        -1
                    ) == AudioManager.STREAM_MUSIC
                ) {
                    // A missing stream extra yields -1, which never equals STREAM_MUSIC, so such
                    // broadcasts are ignored. The presenter is muted when the music stream volume
                    // reaches 0 and unmuted at any other level.
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        this@PlayerView.mPresenter?.setMuted(true)
                    } else {
                        this@PlayerView.mPresenter?.setMuted(false)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The log tag used when exitFullScreen logs the restored system UI visibility.
         */
        private val TAG = PlayerView::class.java.simpleName
    }
}
