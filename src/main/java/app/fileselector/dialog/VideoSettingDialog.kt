/*
 * Builds the video player's settings dialog: a grid of action tiles, a brightness slider,
 * night-mode and decoder radio groups, and a row of sleep-timer choices. show() binds the dialog
 * to the shared PlayerController as its state listener, and dismiss() unbinds it. initViews sets
 * up the grid and adapter and then calls initItems, which rebuilds the tile list from player state
 * and DecoderSupport flags. Tile taps, timer taps and decoder changes go to SettingListener
 * callbacks, SleepTimer or VideoDecoderPresenter, and most also write a "play_action" record
 * through EditorHelper. Player callbacks such as onVideoChanged and onSpeedChanged push new state
 * into the adapter and refresh it.
 */
package app.fileselector.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtils
import app.floatwindow.permission.DecoderSupport
import app.player.base.dialog.BackToDialogPopup
import app.player.base.dialog.BaseDialog
import app.player.base.equalizer.EqualizerDialog
import app.player.core.main.ui.play.util.BrightnessUtils
import app.player.base.util.ToastUtils
import app.player.sleep.SleepCustomDialog
import app.player.sleep.SleepTimer
import module.service.base.locator.ServiceLocator
import app.settings.provider.EditorHelper
import com.player.ui.R
import com.galrifen.videoplayer.feature.player.ui.ui.adapter.VideoSettingAdapter
import player.callback.PlayerController
import player.callback.PlayerStateListener
import player.callback.VideoDecoderPresenter
import subtitle.style.SubtitleCustomization
import java.util.ArrayList

class VideoSettingDialog(context: Context) : BaseDialog(context), PlayerStateListener, View.OnClickListener {

    /**
     * Holds a value only between show() and dismiss(); several methods dereference it with !!, so
     * they must run while the dialog is shown.
     */
    private var presenter: PlayerController? = null
    private var adapter: VideoSettingAdapter? = null
    var listener: SettingListener? = null
    private var favoriteEnabled: Boolean = false
    private var loopEnabled: Boolean = false
    private var featureEnabled: Boolean = false
    private var playerControls: BackToDialogPopup? = null
    private var bottomDialog: EqualizerDialog? = null
    private var subtitleDialog: SubtitleDialog? = null
    private var customTimerDialog: SleepCustomDialog? = null

    /**
     * Kept as fields rather than locals so the click handler can compare a tapped tile's label
     * against them.
     */
    private var screenshotItem: VideoSettingAdapter.SettingItem? = null
    private var audioTrackItem: VideoSettingAdapter.SettingItem? = null
    private var abRepeatItem: VideoSettingAdapter.SettingItem? = null
    private var items: MutableList<VideoSettingAdapter.SettingItem> = ArrayList()
    /**
     * Each of these defaults to true and is overwritten in initItems from DecoderSupport; if that
     * service is absent, every flag stays true.
     */
    private var abRepeatEnabled = true
    private var timerEnabled = true
    private var shareEnabled = true
    private var subtitleEnabled = true
    private var decoderEnabled = true

    private var nightMode: Boolean = PlayerController.getInstance().isMuted()
    private var selectedIndex = PlayerController.getInstance().getPlayMode()
    /**
     * The 1003 check in the tile click handler compares against this value; onSpeedChanged and
     * setTimerState overwrite it.
     */
    private var timerState: Int = 1004

    /**
     * Unregisters from the controller and clears presenter, pairing with show(), so a dismissed
     * dialog no longer receives player callbacks.
     */
    override fun dismiss() {
        super.dismiss()
        presenter?.removeViewListener()
        presenter = null
    }

    /**
     * Stores the mode so a later initViews can hand it to a new adapter, and pushes it to the
     * current adapter if one exists.
     */
    fun updateSelectedIndex(i: Int) {
        selectedIndex = i
        adapter?.setLoopMode(i)
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.player_dialog_video_setting
    }

    /**
     * In landscape the dialog takes half the screen width, plus 20 dp on screens with density 1.5
     * or lower; for example, a 1280 px wide screen gives 640 px before that margin.
     */
    override fun getDialogWidth(): Int {
        return if (isPortrait()) ViewGroup.LayoutParams.MATCH_PARENT else
            (if (context.resources.displayMetrics.density <= 1.5) {
                DensityUtils.getScreenWidth(context) / 2 + DensityUtils.dpToPx(context, 20f)
            } else {
                DensityUtils.getScreenWidth(context) / 2
            })
    }

    override fun onSetupComplete() {
        findViewById<SeekBar>(R.id.pbBrightness).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            // fromUser is not checked, so progress set from code is forwarded to the presenter as
            // well as user drags.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                presenter?.setBrightness(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun initViews() {
        val p16 = DensityUtils.dpToPx(context, 16f)
        val p10 = DensityUtils.dpToPx(context, 10f)

        // Screens above density 1.5 get four columns with 16 dp padding; the rest get three
        // columns with 10 dp padding.
        if (context.resources.displayMetrics.density > 1.5) {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(context, 4)
            findViewById<RecyclerView>(R.id.recyclerView).setPadding(p16, p16, p16, p16)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(context, 3)
            findViewById<RecyclerView>(R.id.recyclerView).setPadding(p10, p10, p10, p10)
        }
        // The adapter receives the items list itself, and initItems fills that list afterwards;
        // the flags are pushed first so the first bind already reflects current state.
        adapter = VideoSettingAdapter(items)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter!!.setFavorited(loopEnabled)
        adapter!!.setToggleChanged(nightMode)
        adapter!!.setSelectionChanged(featureEnabled)
        adapter!!.setLoopMode(selectedIndex)
        adapter!!.setPlaybackMode(timerState)
        initItems()

        updateWindowPosition()

        findViewById<SeekBar>(R.id.pbBrightness).max = BrightnessUtils.getMaxBrightness()
        findViewById<SeekBar>(R.id.pbBrightness).progress = presenter!!.getBrightness()
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        // The initial check is set before the listener below is attached, so restoring the state
        // does not call toggleNightMode.
        if (presenter!!.isNightMode()) {
            findViewById<RadioButton>(R.id.rbNightOn).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.rbNightOff).isChecked = true
        }
        // Every change toggles night mode without looking at checkedId; with two buttons, each
        // change is a flip between them.
        findViewById<RadioGroup>(R.id.rgNightMode).setOnCheckedChangeListener { group, checkedId ->
            presenter!!.toggleNightMode()
        }
    }

    /**
     * Each timer option starts SleepTimer with a fixed duration and records a state code: 15 min =
     * 900000 ms logs 1, 30 min logs 2, 45 min logs 3, 60 min logs 4, and turn-off and custom log
     * 0.
     */
    override fun onClick(view: View?) {
        val beforeId = view!!.id
        var value = 0
        if (beforeId == R.id.rbTurnOff) {
            SleepTimer.INSTANCE.reset()
            listener?.onDismissRequested()
            value = 0
        } else if (beforeId == R.id.rbCustom) {
            var calculator: ((Long, Boolean) -> Unit)? = null
            // Runs later, when the custom dialog reports a duration; it logs state "5" with the
            // duration in seconds, so 600000 ms is recorded as "600".
            calculator = { duration: Long, isAtEnd: Boolean ->
                startSleepTimer(duration)
                listener?.onDismissRequested()

                val infoc3 =
                    EditorHelper.openEditor("play_action")
                infoc3.putString("type", "video")
                infoc3.putString("from", PlayerController.getInstance().getPlayType())
                infoc3.putString("act", "sleep_timer")
                infoc3.putString("state", "5")
                infoc3.putString("duration", (duration / 1000L).toString())
                infoc3.apply()
            }
            // The custom dialog is created with this dialog and the landscape flag, and it keeps
            // the callback after this dialog is dismissed just below.
            customTimerDialog = SleepCustomDialog(context, this, !isPortrait(), calculator)
            customTimerDialog!!.show()

            // The record at the end of this method is still written straight away with state 0;
            // the custom duration is logged separately once the callback fires.
            dismiss()
            value = 0
        } else if (beforeId == R.id.rbMin30) {
            startSleepTimer(1800000L)
            listener?.onDismissRequested()
            value = 2
        } else if (beforeId == R.id.rbMin45) {
            startSleepTimer(2700000L)
            listener?.onDismissRequested()
            value = 3
        } else if (beforeId == R.id.rbMin60) {
            startSleepTimer(3600000L)
            listener?.onDismissRequested()
            value = 4
        } else if (beforeId == R.id.rbMin15) {
            startSleepTimer(900000L)
            listener?.onDismissRequested()
            value = 1
        }

        // Written for every click, including views whose id matches none of the branches, in which
        // case the state is 0.
        val infoc3 = EditorHelper.openEditor("play_action")
        infoc3.putString("type", "video")
        infoc3.putString("from", PlayerController.getInstance().getPlayType())
        infoc3.putString("act", "sleep_timer")
        infoc3.putString("state", "$value")
        infoc3.apply()
    }

    fun getTimerType(): Int {
        return timerState
    }

    /**
     * Only hides the child dialogs; the references are kept, so a dialog hidden here can be shown
     * again.
     */
    fun hideDialogs() {
        bottomDialog?.hide()
        playerControls?.hide()
        subtitleDialog?.hide()
        subtitleDialog?.hidePopup()
        customTimerDialog?.hide()
    }

    @SuppressLint("ResourceAsColor")
    fun initItems() {

        // Its context is checked on every tap; a null context makes the click handler return
        // before any dispatch or adapter refresh.
        val locked = PlayerController.getInstance()

        // Starts the tile list from empty so repeated calls, for example from onVideoChanged,
        // rebuild it instead of appending duplicates.
        items.clear()
        val loop = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_loop_none,
            context.getString(R.string.video_setting_loop)
        )
        val favorite = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_movie_uncollection,
            context.getString(R.string.video_setting_favorite)
        )
        audioTrackItem = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_audio_track,
            context.getString(R.string.video_setting_audio_track)
        )
        abRepeatItem = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_ab,
            context.getString(R.string.video_setting_ab_repeat)
        )
        screenshotItem = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_screenshot,
            context.getString(R.string.video_setting_screenshot)
        )
        val share = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_share,
            context.getString(R.string.video_setting_share)
        )
        val subtitle = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_subtitle,
            context.getString(R.string.video_setting_subtitle)
        )
        val tutorials = VideoSettingAdapter.SettingItem(
            R.drawable.video_ic_tutorials,
            context.getString(R.string.video_setting_tutorials)
        )
        // Needs adapter to be set, so initItems must run after initViews has created it. The
        // handler dispatches by label text, not by position, because which tiles are present
        // changes with player state.
        adapter!!.setOnItemClickListener { baseAdapter, view, i ->

            if (locked.context == null) {
                return@setOnItemClickListener
            }
            // If two templates shared the same label, the first matching branch below would always
            // win.
            val s: String = items[i].getDisplayText()
            if (s == loop.getDisplayText()) {
                presenter?.switchPlayMode("more")
            } else if (s == favorite.getDisplayText()) {
                view.id = R.id.movie_collection
                listener?.onFavoriteClicked(view)
            } else if (s == audioTrackItem!!.getDisplayText()) {
                // When timerState is 1003 the audio-track and A-B tiles show a toast and do not
                // reach the listener.
                if (getTimerType() == 1003) {
                    ToastUtils.showToast(R.string.video_tip_sw_not_support)
                } else {
                    listener?.onAudioTrackClicked(view)
                }
            } else if (s == abRepeatItem!!.getDisplayText()) {
                if (getTimerType() == 1003) {
                    ToastUtils.showToast(R.string.video_tip_sw_not_support)
                } else {
                    view.id = R.id.player_ab_repeat
                    listener?.onActionClicked(view)
                }
            } else if (s == screenshotItem!!.getDisplayText()) {
                view.id = R.id.player_screenshot
                listener?.onActionClicked(view)
            } else if (s == share.getDisplayText()) {
                view.id = R.id.player_share
                listener?.onActionClicked(view)
            } else if (s == subtitle.getDisplayText()) {
                val infoc1 = EditorHelper.openEditor("play_action")
                infoc1.putString("type", "video")
                infoc1.putString("from", locked.getPlayType())
                infoc1.putString("act", "subtitle")
                infoc1.apply()

                // These callbacks reuse the tapped view as the carrier: the id selects the action
                // and the tag holds the offset or the style passed to onActionClicked.
                var calculator: ((Long) -> Unit)? = null
                calculator = { value ->
                    view.id = R.id.subtitle_offset_update
                    view.tag = value
                    listener?.onActionClicked(view)
                }
                var calculator2: ((SubtitleCustomization) -> Unit)? = null

                calculator2 = { value ->
                    view.id = R.id.subtitle_customization_update
                    view.tag = value
                    listener?.onActionClicked(view)
                }
                val subtitleDialog = SubtitleDialog(
                    context,
                    this@VideoSettingDialog,
                    calculator,
                    calculator2,
                    true
                )

                subtitleDialog.show()
                this@VideoSettingDialog.subtitleDialog = subtitleDialog
                // The subtitle dialog is shown and stored before this dialog is dismissed, so
                // hideDialogs can still reach it.
                dismiss()
            } else if (s == tutorials.getDisplayText()) {
                view.id = R.id.tutorials
                listener?.onActionClicked(view)
            }
            // Runs after every dispatched tap, so the tile redraws with whatever state the adapter
            // now holds.
            baseAdapter.notifyItemChanged(i)
        }
        // loadConfig is called before the flag getters so they read the loaded configuration.
        val decoderSupportApi = ServiceLocator.getService(DecoderSupport::class.java)
        decoderSupportApi?.loadConfig()
        abRepeatEnabled = decoderSupportApi?.isAbRepeatEnabled() ?: true
        timerEnabled = decoderSupportApi?.isSleepTimerEnabled() ?: true
        shareEnabled = decoderSupportApi?.isShareEnabled() ?: true
        subtitleEnabled = decoderSupportApi?.supportsSubtitle() ?: true
        decoderEnabled = decoderSupportApi?.isDecoderEnabled() ?: true
        // Tile order: loop, subtitle, favorite, then A-B repeat, audio track and screenshot for
        // non-audio media, then share and tutorials. A streaming video with all flags true and
        // favorite off yields loop, audio track, share, tutorials.
        items.add(loop)
        if (subtitleEnabled) {
            if (!presenter!!.isStreaming()) {
                items.add(subtitle)
            }
        }
        if (favoriteEnabled) items.add(favorite)
        if (!presenter!!.isAudioOnly()) {
            if (abRepeatEnabled) {
                if (!presenter!!.isStreaming()) {
                    if (!presenter!!.isAbRepeatDisabled()) {
                        items.add(abRepeatItem!!)
                    }
                }
            }
            items.add(audioTrackItem!!)
            if (!presenter!!.isStreaming()) {
                items.add(screenshotItem!!)
            }
        }
        if (shareEnabled) items.add(share)
        items.add(tutorials)
        // Uses the non-short-circuit `and`, so isStreaming and isDecoderFixed are called even when
        // the earlier operand is false.
        val enable =
            decoderEnabled and !presenter!!.isStreaming()
        // The decoder row appears only when decoding is enabled, the media is not streaming and
        // the decoder is not fixed.
        if (enable and !presenter!!.isDecoderFixed()) {
            findViewById<LinearLayout>(R.id.llDecoder).visibility = View.VISIBLE
            // 2: hardware decoding, 1: software decoding
            if (VideoDecoderPresenter.getInstance()
                    .getDecodeType() == 2
            ) {
                findViewById<RadioButton>(R.id.rbHW).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rbSW).isChecked = true
            }
            // The listener is attached after the initial check is set, so showing the current
            // decoder does not call updateProgress.
            findViewById<RadioGroup>(R.id.rgDecoder).setOnCheckedChangeListener(DecoderListener)
        } else {
            findViewById<LinearLayout>(R.id.llDecoder).visibility = View.GONE
        }
        if (timerEnabled) {
            findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
            // Turn-off is highlighted in the primary color while no timer runs and shown white
            // while one is running.
            if (!SleepTimer.isRunning()) {
                findViewById<TextView>(R.id.rbTurnOff).setTextColor(context.resources.getColor(R.color.colorPrimary))
            } else findViewById<TextView>(R.id.rbTurnOff).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.rbTurnOff).setOnClickListener(this)
            findViewById<TextView>(R.id.rbMin15).setOnClickListener(this)
            findViewById<TextView>(R.id.rbMin30).setOnClickListener(this)
            findViewById<TextView>(R.id.rbMin45).setOnClickListener(this)
            findViewById<TextView>(R.id.rbMin60).setOnClickListener(this)
            findViewById<TextView>(R.id.rbCustom).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
        }
    }

    /**
     * The presenter is assigned and registered before super.show(), so it is non-null for the rest
     * of the showing lifetime.
     */
    override fun show() {
        presenter = PlayerController.getInstance().also { view -> view.setViewListener(this) }
        super.show()
    }

    fun setLoopEnabled(n: Boolean) {
        loopEnabled = n
        adapter?.setFavorited(n)
        adapter?.notifyDataSetChanged()
    }

    fun setNightMode(o: Boolean) {
        nightMode = o
        adapter?.setToggleChanged(o)
        adapter?.notifyDataSetChanged()
    }

    fun setFeatureEnabled(q: Boolean) {
        featureEnabled = q
        adapter?.setSelectionChanged(q)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only stores the flag; the favorite tile is added or removed the next time initItems runs.
     */
    fun setFavoriteEnabled(h: Boolean) {
        favoriteEnabled = h
    }

    override fun getDialogHeight(): Int {
        return if (isPortrait()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * The false argument is passed unchanged to SleepTimer; every timer choice in this dialog,
     * including custom, goes through this method and shows the same toast.
     */
    private fun startSleepTimer(time: Long) {
        SleepTimer.INSTANCE.start(time, false)
        ToastUtils.showToast(com.galrifen.videoplayer.feature.player.base.R.string.player_ui_sleep_is_set)
    }

    fun setTimerState(y: Int) {
        timerState = y
    }

    /**
     * Feeds both the adapter and getTimerType, so a change here also affects the 1003 checks in
     * the tile click handler.
     */
    override fun onSpeedChanged(i: Int) {
        timerState = i
        adapter?.setPlaybackMode(i)
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayModeChanged(i: Int) {
        updateSelectedIndex(i)
    }

    /**
     * Rebuilds the tile list for the new media, then applies the new flag from z and clears the
     * feature flag, refreshing the adapter twice.
     */
    override fun onVideoChanged(z: Boolean, i: Int, z2: Boolean, z3: Boolean) {
        initItems()
        setLoopEnabled(z)
        setFeatureEnabled(false)
    }

    override fun onMuteChanged(z: Boolean) {
        setNightMode(z)
    }

    /**
     * Callbacks for the hosting player screen; most actions arrive through onActionClicked with
     * the view id set to the requested action.
     */
    open interface SettingListener {
        fun onActionClicked(view: View)
        fun onFavoriteClicked(view: View)
        fun onAudioTrackClicked(view: View)
        fun onDismissRequested()
    }

    /**
     * Stateless and shared by all instances; it switches the decoder through the singleton
     * presenter, and its record always uses "video_play" as the source.
     */
    private object DecoderListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, i: Int) {
            // The recorded state is "2" only when software decoding is selected; hardware or any
            // other id records "1".
            var to = "1"
            if (i == R.id.rbHW) {
                VideoDecoderPresenter.getInstance()
                    .updateProgress(2)
            } else if (i == R.id.rbSW) {
                VideoDecoderPresenter.getInstance()
                    .updateProgress(1)
                to = "2"
            }
            val infoc3 = EditorHelper.openEditor("play_action")
            infoc3.putString("type", "video")
            infoc3.putString("from", "video_play")
            infoc3.putString("act", "decoder")
            infoc3.putString("state", to)
            infoc3.apply()
        }
    }
}
