/*
 * Shows and edits the player's audio effects (equalizer bands, style presets, bass boost,
 * virtualizer and reverb) through the shared EqualizerPresenter. The dialog registers itself as
 * the presenter's EqualizerView in initViews, and the presenter's callbacks build the adapters and
 * attach the slider and click listeners. Dragging a slider applies the value to the effect at
 * once, while releasing it saves the value to the "equalizer" SharedPreferences and sets changed.
 * Band levels are shown shifted by bandLevelMin so that seekbar progress starts at zero. On
 * dismiss the listener is cleared, and a "3" state event is written only if something changed.
 */
package app.player.base.equalizer

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.galrifen.videoplayer.feature.player.base.R
import com.galrifen.videoplayer.feature.player.base.equalizer.EqualizerAdapter
import com.galrifen.videoplayer.feature.player.base.equalizer.EqualizerStyleAdapter
import com.galrifen.player.utils.crash.CatchGridLayoutManager as VideoCatchGridLayout
import com.galrifen.player.utils.crash.CatchLinearLayoutManager as VideoCatchLinearLayout

import app.common.util.DensityUtils
import app.player.base.dialog.BackToDialogPopup
import app.player.base.dialog.PlayerDialog
import app.player.base.util.isRtl
import app.settings.provider.EditorHelper
import app.equalizer.presenter.EqualizerPresenter
import app.equalizer.presenter.EqualizerView
import player.control.util.Logger

import kotlinx.android.synthetic.main.dialog_equalizer.*

/**
 * Equalizer dialog: band levels, style presets, bass boost, virtualizer and reverb.
 */
class EqualizerDialog(context: Context, b: PlayerDialog?=null, autoDismiss: Boolean = true, audioMode: Boolean = false) : BackToDialogPopup(context, b, autoDismiss), EqualizerAdapter.EqualizerSeekListener,EqualizerView {
    // Replaced by a new popup on each tap of the reverb row.
    private var spinnerDialog: ReverbPopupDialog? = null
    private var audioMode = audioMode
    // Shared instance: the dialog registers itself as its listener in initViews and unregisters in
    // dismiss and onDetachedFromWindow.
    private val presenter: EqualizerPresenter = EqualizerPresenter.getInstance()
    // Assigned in onStylesChanged before loadBands first reads it.
    private lateinit var eqAdapter: EqualizerAdapter
    // Lower bound of the equalizer's bandLevelRange, subtracted to turn a band level into seekbar
    // progress. With a range of [-1500, 1500], a level of -300 shows as progress 1200 out of a max
    // of 3000.
    private var bandLevelMin: Short = 0
    private var bandCount: Short = 0
    override fun getLayoutId(): Int {
        return R.layout.dialog_equalizer
    }

    override fun getDialogWidth(): Int {
        // In landscape the dialog takes half the screen width, plus 20dp on low-density screens
        // where half is too narrow.
        return if (isPortrait()) WindowManager.LayoutParams.MATCH_PARENT else
            if (context.resources.displayMetrics.density <= 1.5f)
                DensityUtils.getScreenWidth(context) / 2 + DensityUtils.dpToPx(context, 20f)
            else
                DensityUtils.getScreenWidth(context) / 2
    }

    override fun getDialogHeight(): Int {
        return if (isPortrait()) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
    }

    private lateinit var styleAdapter: EqualizerStyleAdapter
    // Holds style_name, slide1 to slide5, selected_reverb, bbslider and virslider.
    private val prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE)
    // Indexed by reverb position; position 0 turns reverb off in the selection listener.
    private val reverbPresets = context.resources.getStringArray(R.array.player_reverb)
    // The presenter's list; selected flags are changed in place and then the style adapter is
    // notified.
    private var styles: MutableList<EqualizerStyleAdapter.StyleItem> = arrayListOf()

    // Reads the live level of every band and rebuilds the slider data; it returns without changes
    // when the presenter has no equalizer.
    private fun loadBands() {
        val equalizer = presenter.getEqualizer() ?: return
        bandCount = equalizer.numberOfBands
        val sliders: MutableList<Pair<String, Int>> =ArrayList()
        for (i in 0 until bandCount) {
            // getCenterFreq returns milliHertz, so 60000 becomes the label "60Hz".
            val freq = (presenter.getEqualizer()?.getCenterFreq(i.toShort())!! / 1000).toString() + "Hz"
            // slider positions are relative to the lowest supported band level
            val level: Int = presenter.getEqualizer()!!.getBandLevel(i.toShort()) - bandLevelMin
            sliders.add(Pair(freq,level))
        }
        // One grid column per band keeps all the sliders in a single row.
        rvEqualizer.layoutManager = VideoCatchGridLayout(context, sliders.size)
        eqAdapter.setNewData(sliders)
    }
    // Applies the level live while dragging but saves nothing; errors thrown by the effect are
    // ignored.
    override fun onProgressChanged(band: Int, seekBar: SeekBar?,level:Int, fromUser: Boolean) {
        Logger.d("Equalizer", "band=$band--value=${bandLevelMin + level}")
        try {
            presenter.getEqualizer()?.setBandLevel(band.toShort(), (level + bandLevelMin).toShort())
        } catch (e: Exception) {
        }
    }

    override fun onStartTrackingTouch(band: Int, seekBar: SeekBar?) {

    }

    // On release, any manual band edit switches the style to the custom entry and saves the band's
    // absolute level.
    override fun onStopTrackingTouch(band: Int,seekBar: SeekBar?) {
        changed = true
        if (presenter.getCurrentStyleName() != context.getString(R.string.video_custom)){
            presenter.setCurrentStyleName(context.getString(R.string.video_custom))
            prefs.edit().putString("style_name", context.getString(R.string.video_custom))
                    .apply()
            // Only the custom entry stays selected; it is at position 0, which is why the list
            // scrolls there.
            for (style in styles) style.selected =
                    style.name == presenter.getCurrentStyleName()
            styleAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rvStyle).scrollToPosition(0)

        }
        // Converts progress back to an absolute level, for example progress 1200 with a min of
        // -1500 gives -300.
        val level = seekBar!!.progress + bandLevelMin
        Logger.d("Equalizer", "band=$band--value=$level")
        try {
            presenter.getEqualizer()?.setBandLevel(band.toShort(), level.toShort())
        } catch (e: Exception) {
        }
        // Only bands 0 to 4 are saved, as slide1 to slide5; a higher band index is applied but not
        // stored.
        when (band) {
            0 -> prefs.edit().putInt("slide1", level).apply()
            1 -> prefs.edit().putInt("slide2", level).apply()
            2 -> prefs.edit().putInt("slide3", level).apply()
            3 -> prefs.edit().putInt("slide4", level).apply()
            4 -> prefs.edit().putInt("slide5", level).apply()
        }
    }

    override fun initViews() {
        // The listener is set before refresh so that callbacks from the refresh can reach this
        // dialog.
        presenter.setListener(this)
        presenter.refresh(false)
        findViewById<SwitchCompat>(R.id.switchEqualizer).isChecked = presenter.isSwitchOn()
        // When the switch is off the panel is dimmed to 0.2 alpha and disableView is shown over
        // it.
        setPanelEnabled(presenter.isSwitchOn())
        findViewById<TextView>(R.id.tvSwitch).text =
                if (presenter.isSwitchOn()) context.getString(R.string.video_on) else context.getString(
                        R.string.video_off)
        // In landscape the side margins are set by layout direction so the bars and labels keep
        // the same spacing in RTL and LTR.
        if (!isPortrait()) {
            val bbLp =
                    seekBarBassBooster.layoutParams as ViewGroup.MarginLayoutParams
            if (context.isRtl()) bbLp.leftMargin =
                    DensityUtils.dpToPx(context, 2f) else bbLp.rightMargin =
                    DensityUtils.dpToPx(context, 2f)
            seekBarBassBooster.layoutParams = bbLp
            val tvLp = tvBassBooster.layoutParams as ViewGroup.MarginLayoutParams
            if (context.isRtl()) tvLp.rightMargin =
                    DensityUtils.dpToPx(context, 12f) else tvLp.leftMargin =
                    DensityUtils.dpToPx(context, 12f)
            tvBassBooster.layoutParams = tvLp
            val vzLp = seekVirtualizer.layoutParams as ViewGroup.MarginLayoutParams
            if (context.isRtl()) vzLp.leftMargin =
                    DensityUtils.dpToPx(context, 2f) else vzLp.rightMargin =
                    DensityUtils.dpToPx(context, 2f)
            seekVirtualizer.layoutParams = vzLp
            val vfLp = tvVirtualizer.layoutParams as ViewGroup.MarginLayoutParams
            if (context.isRtl()) vfLp.rightMargin =
                    DensityUtils.dpToPx(context, 12f) else vfLp.leftMargin =
                    DensityUtils.dpToPx(context, 12f)
            tvVirtualizer.layoutParams = vfLp
        }
    }

    override fun onSetupComplete() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // Toggling updates the presenter and label, logs state "1" for on or "2" for off, then
        // enables or dims the panel.
        switchEqualizer.setOnCheckedChangeListener { buttonView, isChecked ->
            presenter.setSwitchOn(isChecked)
            val action: String
            if (isChecked) {
                findViewById<TextView>(R.id.tvSwitch).text = context.getString(R.string.video_on)
                action = "1"
            } else {
                findViewById<TextView>(R.id.tvSwitch).text = context.getString(R.string.video_off)
                action = "2"
            }
            EditorHelper.openEditor("play_action").apply {
                putString("type", "video")
                putString("from", getPlayType())
                putString("act", "equalizer")
                putString("state",action)
            }.apply()
            setPanelEnabled(isChecked)
        }
    }


    override fun dismiss() {
        // Unregisters after super.dismiss; the "3" event is written at most once per batch of
        // changes because changed is reset.
        super.dismiss()
        presenter.setListener(null)
        if (changed) {
            EditorHelper.openEditor("play_action").apply {
                putString("type", "video")
                putString("from", getPlayType())
                putString("act", "equalizer")
                putString("state", "3")
            }.apply()
            changed = false
        }
    }
    // A translucent dialog reports audio_play or video_play depending on audioMode; otherwise it
    // reports music_play.
    fun getPlayType(): String {
        return if (isTranslucent()) {
            if (audioMode) "audio_play" else "video_play"
        } else {
            "music_play"
        }
    }

    override fun onDetachedFromWindow() {
        // Also clears the listener when the view leaves the window without dismiss.
        super.onDetachedFromWindow()
        presenter.setListener(null)
    }

    // Shows the reverb name at the given position and makes the row open a new popup on each tap.
    override fun onReverbChanged(position: Int) {
        findViewById<TextView>(R.id.tvSpinner).text = reverbPresets[position]
        findViewById<LinearLayout>(R.id.llSpinner).setOnClickListener {
            spinnerDialog = ReverbPopupDialog(context, findViewById<LinearLayout>(R.id.llSpinner), reverbPresets, isTranslucent())
            // Position 0 disables reverb; any other position enables it and uses that position as
            // the preset number, then saves it.
            spinnerDialog!!.setOnItemSelectedListener { position ->
                changed = true
                findViewById<TextView>(R.id.tvSpinner).text = reverbPresets[position]
                presenter.getPresetReverb()?.setEnabled(position != 0)
                presenter.getPresetReverb()?.preset = position.toShort()
                prefs.edit().putInt("selected_reverb", position).apply()
            }
            spinnerDialog!!.show()
        }
    }

    // Set by any user edit to a slider, style, reverb or switch-independent control; read and
    // reset in dismiss.
    var changed = false

    // Restores the saved strength on a 0 to 1000 scale and applies it immediately; drags apply
    // live and a release saves.
    override fun onBassBoostChanged() {
        seekBarBassBooster.max = 1000
        val progress = prefs.getInt("bbslider", 0)
        seekBarBassBooster.progress = progress
        presenter.getBassBoost()?.setStrength(progress.toShort())
        seekBarBassBooster.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                try {
                    presenter.getBassBoost()?.setStrength(progress.toShort())
                } catch (e: Exception) {

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                prefs.edit().putInt("bbslider", seekBar.progress).apply()
                changed = true
            }
        })
    }

    override fun onVirtualizerChanged() {
        // The saved value only positions the bar, since the listener is attached afterwards;
        // strength is sent only when the effect reports strengthSupported.
        seekVirtualizer.max = 1000
        val progress = prefs.getInt("virslider", 0)
        seekVirtualizer.progress = progress
        seekVirtualizer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                try {
                    if (presenter.getVirtualizer()?.strengthSupported == true) {
                        presenter.getVirtualizer()?.setStrength(progress.toShort())
                    }
                } catch (e: Exception) {
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                changed = true
                prefs.edit().putInt("virslider", seekBar.progress).apply()
            }
        })
    }

    // Rebuilds both lists from the styles the presenter supplies; bandLevelMin and eqAdapter must
    // be set before loadBands runs.
    override fun onStylesChanged(equalizerStyles: MutableList<EqualizerStyleAdapter.StyleItem>, defaultIndex: Int) {
        this.styles = equalizerStyles
        eqAdapter = EqualizerAdapter()
        rvEqualizer.adapter = eqAdapter
        val bandLevelMax = presenter.getEqualizer()!!.bandLevelRange[1]
        bandLevelMin = presenter.getEqualizer()!!.bandLevelRange[0]
        // Seekbar max is the width of the range, for example 1500 - (-1500) = 3000.
        eqAdapter.maxProgress = bandLevelMax - bandLevelMin
        val styleLayoutManager = VideoCatchLinearLayout(context)
        styleLayoutManager.orientation = RecyclerView.HORIZONTAL
        rvStyle.layoutManager = styleLayoutManager
        styleAdapter = EqualizerStyleAdapter()
        rvStyle.adapter = styleAdapter

        // Scrolls the style row so that the default style starts at its left edge.
        styleLayoutManager.scrollToPositionWithOffset(defaultIndex, 0)
        loadBands()
        styleAdapter.setNewData(styles)
        // Position 0 is the custom entry and applies the stored custom levels; position n uses
        // equalizer preset n - 1, then the sliders are reloaded to show the new levels.
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            changed = true
            for (i in 0 until styles.size) if (i != position)
                styles[i].selected = false
            styles[position].selected = true
            presenter.setCurrentStyleName(styles[position].name)
            prefs.edit().putString("style_name", styles[position].name).apply()
            if (position == 0) {
                presenter.getEqualizer()?.let { EqualizerExtensionsKt.useCustom(it,context) }
            } else {
                presenter.getEqualizer()?.usePreset((position - 1).toShort())
            }
            styleAdapter.notifyDataSetChanged()
            loadBands()
        }
        // Attached last, so slider events only start after the adapter holds the loaded bands.
        eqAdapter.listener = this
    }

    // Toggles the panel between full opacity and 0.2 alpha, with disableView covering it while it
    // is off.
    fun setPanelEnabled(isEnabled: Boolean) {
        if (!isEnabled) {
            clPanel.alpha=0.2f
            disableView.visibility = View.VISIBLE
        } else {
            clPanel.alpha=1f
            disableView.visibility = View.GONE
        }
    }

}
