/*
 * A FrameLayout player view that the host activity drives by forwarding its lifecycle calls into a
 * shared PlayerPresenter; the presenter talks back through the PlayerContract methods, which are
 * relayed to an optional PlayerCallback. onCreate must run first: it captures the activity's
 * orientation, system UI visibility and cutout mode, which onDestroy puts back, and mPresenter is
 * set only between the two. A private lifecycleState, together with PlayerFlags.isSwitching,
 * decides whether playback resumes and which statistics events are sent. A volume receiver mirrors
 * music-stream mute into the presenter, and SavedState parcels the captured values across
 * recreation.
 */
package com.ixnobex.feature.player.ui.publish

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

import app.core.kit.stats.report.Stats
import app.core.kit.media.base.util.ActivityUtils
import app.core.kit.media.player.PlaybackSnapshot
import app.core.kit.media.player.callback.PlayerCallback
import app.core.kit.media.player.callback.PlayerViewHelper
import app.core.kit.media.player.presenter.PlayerContract
import app.core.kit.media.player.presenter.PlayerPresenter
import app.core.kit.media.player.data.MediaShare
import app.core.kit.media.player.data.PlayerData
import app.core.kit.media.player.data.PlayerData.MediaData
import app.core.kit.media.player.data.SavedStateCreator
import app.core.kit.media.player.config.PlayerFlags
import app.core.common.tools.log.Logger

import com.player.ui.R

class PlayerView : FrameLayout, PlayerContract {
    companion object {
        private val TAG = PlayerView::class.java.simpleName

        /**
         * Values for lifecycleState; onCreate sets it to 1, which has no named constant here.
         * onRestart sends the switch-back stat only when the previous state is PLAY_STOPPED, and
         * onResume calls resumeIfNeeded only when the previous state is PLAY_RESTARTED.
         */
        private const val PLAY_STOPPED = 2
        private const val PLAY_RESTARTED = 3
        private const val PLAY_DESTROYED = 4
        private const val PLAY_BACKED = 5
        private const val PLAY_RESUME = 6
    }

    // region: lifecycle state
    private var lifecycleState: Int = 0
    // endregion

    // region: presenter
    var mPresenter: PlayerPresenter? = null
    // endregion

    // region: callback
    private var callback: PlayerCallback? = null
    // endregion

    // region: data
    var data: PlayerData? = null
        set(data) {
            // MediaData with pending shareData is handed to the MediaShare singleton and then
            // cleared, so assigning the same object again, as onRestoreInstanceState does, does
            // not share it a second time.
            field = data
            if (data is MediaData) {
                val shareData = data.shareData
                if (shareData != null) {
                    val mediaShare = MediaShare.getInstance()
                    mediaShare.shareMedia(shareData)
                    data.shareData = null
                }
            }
        }
    // endregion

    // region: system
    private var savedOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    /**
     * These hold the activity's window settings captured in onCreate, so onDestroy can reapply
     * them; they also travel through SavedState.
     */
    private var savedSystemUiVisibility: Int = 0
    private var savedBrightness: Int = 0
    private var savedCutoutMode: Int = 0
    // endregion

    // region: receiver
    private var volumeReceiver: VolumeChangeReceiver? = null
    private val volumeChangedAction: String
    private val streamTypeExtra: String
    // endregion

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so its root
     * becomes a child of this frame. Enabling save lets the framework call onSaveInstanceState and
     * onRestoreInstanceState, provided the view has an id.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isSaveEnabled = true
        val playerView = LayoutInflater.from(context).inflate(R.layout.view_player, this, false)
        this.addView(playerView)
        volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
        streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }

    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    // region: external interface
    fun onCreate() {
        // findActivity is force-unwrapped, so the view must sit inside an Activity context or this
        // throws.
        val activity = ActivityUtils.findActivity(context)
        savedOrientation = activity!!.requestedOrientation
        val decorView = activity.window.decorView
        savedSystemUiVisibility = decorView.systemUiVisibility
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The cutout-mode attribute exists from API 28; the old mode is saved and replaced with
        // SHORT_EDGES so content can extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            savedCutoutMode = activity.window.attributes.layoutInDisplayCutoutMode
            val attr = activity.window.attributes
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attr
        }
        // Falls back to -1 when the brightness setting cannot be read.
        savedBrightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)
        mPresenter = PlayerPresenter.getInstance()
        // The bundle normally carries data under "ui_params"; for shared MediaData it is replaced
        // by a fresh bundle holding only "play_enter_flag", so the presenter then gets no
        // ui_params.
        var bundle = Bundle()
        bundle.putSerializable("ui_params", data)
        val data = data
        if (data is MediaData) {
            if (data.fromShare) {
                bundle = Bundle()
                bundle.putInt("play_enter_flag", 3)
            }
        }
        mPresenter!!.start(context, bundle, this)
        volumeReceiver = VolumeChangeReceiver()
        val filter = IntentFilter(volumeChangedAction)
        context.registerReceiver(volumeReceiver, filter)
        lifecycleState = 1
        val event = Stats.create("page_view")
        event.put("page", "video_play")
        event.send()
    }

    fun onStart() {
    }

    fun onResume() {
        // The flag is cleared before the presenter's onResume, so the check below sees true only
        // if that call sets it again.
        PlayerFlags.isSwitching = false
        mPresenter!!.onResume()
        if (!PlayerFlags.isSwitching) {
            if (PLAY_RESTARTED == lifecycleState) {
                mPresenter!!.resumeIfNeeded(context)
            }
        }
        lifecycleState = PLAY_RESUME
    }

    fun onRestart() {
        PlayerFlags.isSwitching = false
        // Because the flag was just reset, the stat depends only on the previous state: a stop
        // followed by a restart sends switch_back.
        if ((lifecycleState == PLAY_STOPPED) && (!PlayerFlags.isSwitching)) {
            sendSwitchBackStat()
        }
        lifecycleState = PLAY_RESTARTED
        mPresenter!!.restart(context, this)
    }

    fun onPause() {
        mPresenter!!.onPause()
    }

    fun onStop() {
        // handleBackPressed sets isSwitching, so a stop after a back press skips switch_outside,
        // while leaving the app without one sends it.
        if (!PlayerFlags.isSwitching) {
            sendSwitchOutsideStat()
        }
        lifecycleState = PLAY_STOPPED
        mPresenter!!.onStop()
    }

    /**
     * After this, methods that use mPresenter!! must not run until onCreate or onNewIntent assigns
     * a presenter again.
     */
    fun onDestroy() {
        lifecycleState = PLAY_DESTROYED
        mPresenter!!.release()
        mPresenter = null
        // volumeReceiver is set only in onCreate, so this guards the case where onCreate never
        // ran.
        if (null != volumeReceiver) {
            context.unregisterReceiver(volumeReceiver)
        }

        val activity = ActivityUtils.findActivity(context)
        activity!!.requestedOrientation = savedOrientation
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = savedSystemUiVisibility
        Logger.e(TAG, savedSystemUiVisibility.toString())
        val attr = activity.window.attributes
        // A value of -1 removes the window's brightness override and hands control back to the
        // system setting.
        attr.screenBrightness = -1f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attr.layoutInDisplayCutoutMode = savedCutoutMode
        }
        activity.window.attributes = attr
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mPresenter!!.updateConfiguration(newConfig)
    }

    /**
     * Any current presenter is marked as exiting before release, then a fresh instance is started
     * with the Intent instead of a Bundle.
     */
    fun onNewIntent(intent: Intent) {
        if (mPresenter != null) {
            mPresenter!!.setExiting(true)
            mPresenter!!.release()
        }
        mPresenter = PlayerPresenter.getInstance()
        mPresenter!!.start(context, intent, this)
    }

    /**
     * The captured values and data are restored before super gets the wrapped superState;
     * assigning data here passes through its setter.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val myState = state as SavedState
        savedOrientation = myState.savedOrientation
        savedSystemUiVisibility = myState.savedSystemUiVisibility
        savedBrightness = myState.savedBrightness
        savedCutoutMode = myState.savedCutoutMode
        data = myState.mediaData
        if (null != mPresenter) {
            mPresenter!!.restoreState(myState)
        }
        super.onRestoreInstanceState(myState.superState)
    }

    /**
     * data must be null or MediaData here, because the cast below throws for any other PlayerData
     * type.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState!!)
        state.savedOrientation = savedOrientation
        state.savedSystemUiVisibility = savedSystemUiVisibility
        state.savedBrightness = savedBrightness
        state.savedCutoutMode = savedCutoutMode
        state.mediaData = data as MediaData?
        if (null != mPresenter) {
            // The presenter receives the same SavedState object and can store its own values in
            // it.
            mPresenter!!.saveState(state)
        }
        return state
    }
    // endregion

    // region: callback
    override fun onBindPlayer() {
        // Binding is delegated to PlayerViewHelper with this view as the key.
        PlayerViewHelper.bind(this)
    }

    override fun onUnbindPlayer() {
        PlayerViewHelper.unbind(this)
    }

    /**
     * Each onPlay method forwards to the callback only when one has been set.
     */
    override fun onPlayStart() {
        if (null != callback) {
            callback!!.onPlayStart()
        }
    }

    override fun onPlayPause() {
        if (null != callback) {
            callback!!.onPlayPause()
        }
    }

    override fun onPlayResume() {
        if (null != callback) {
            callback!!.onPlayResume()
        }
    }

    override fun onPlayStop() {
        if (null != callback) {
            callback!!.onPlayStop()
        }
    }

    override fun onPlayRelease() {
        if (null != callback) {
            callback!!.onPlayRelease()
        }
    }

    override fun onPlayDestroy() {
        if (null != callback) {
            callback!!.onPlayDestroy()
        }
    }

    override fun onPlayerReady() {}

    /**
     * Notifies the callback and also sets the window flag directly; releaseScreenOn mirrors this
     * by clearing it.
     */
    override fun keepScreenOn() {
        if (null != callback) {
            callback!!.keepScreenOn()
        }
        val activity = ActivityUtils.findActivity(context)
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun releaseScreenOn() {
        if (null != callback) {
            callback!!.releaseScreenOn()
        }
        val activity = ActivityUtils.findActivity(context)
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getPlayerViewContainer(): FrameLayout {
        return this
    }
    // endregion

    fun handleBackPressed(): Boolean {
        lifecycleState = PLAY_BACKED
        PlayerFlags.isSwitching = true
        return PlayerPresenter.getInstance().onBackPressed()
    }

    // region: receiver
    private fun sendSwitchOutsideStat() {
        // Both stat helpers send a play_action event of type video and differ only in their act
        // value.
        val event = Stats.create("play_action")
        event.put("type", "video")
        event.put("act", "switch_outside")
        event.send()
    }

    private fun sendSwitchBackStat() {
        val event = Stats.create("play_action")
        event.put("type", "video")
        event.put("act", "switch_back ")
        event.send()
    }

    /**
     * An inner class so it can reach mPresenter. A missing stream extra yields -1, which never
     * equals STREAM_MUSIC. A music volume of 0 mutes, and any other level, such as 3, unmutes.
     */
    private inner class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (null != intent && null != context) {
                if (volumeChangedAction == intent.action) {
                    // react to music stream changes only
                    val streamType = intent.getIntExtra(streamTypeExtra, -1)
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val volume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                        if (0 == volume) {
                            mPresenter!!.setMuted(true)
                        } else {
                            mPresenter!!.setMuted(false)
                        }
                    }
                }
            }
        }
    }
    // endregion

    class SavedState : AbsSavedState {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }

        var savedOrientation = Configuration.ORIENTATION_PORTRAIT
        var savedSystemUiVisibility = 0
        var savedBrightness = 0
        var savedCutoutMode = 0
        /**
         * PlayerView itself never sets extraInt, serializableData or flag; they are carried for
         * the presenter's saveState and restoreState.
         */
        var extraInt = 0

        var serializableData: PlaybackSnapshot? = null
        var mediaData: MediaData? = null

        var flag = false

        constructor(superState: Parcelable) : super(superState) {}
        /**
         * The read order must match writeToParcel exactly: five ints, two serializables, then one
         * byte. A new field has to be added in both places.
         */
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            savedOrientation = source.readInt()
            savedSystemUiVisibility = source.readInt()
            savedBrightness = source.readInt()
            savedCutoutMode = source.readInt()
            extraInt = source.readInt()
            serializableData = source.readSerializable() as PlaybackSnapshot?
            mediaData = source.readSerializable() as MediaData?
            flag = source.readByte() != 0.toByte()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(savedOrientation)
            out.writeInt(savedSystemUiVisibility)
            out.writeInt(savedBrightness)
            out.writeInt(savedCutoutMode)
            out.writeInt(extraInt)
            out.writeSerializable(serializableData)
            out.writeSerializable(mediaData)
            // The boolean is written as byte 1 or 0 and read back as true for any nonzero byte.
            out.writeByte((if (flag) 1 else 0).toByte())
        }
    }
}
