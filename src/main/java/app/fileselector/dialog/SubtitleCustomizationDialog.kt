/*
 * Shows a panel where the user picks the subtitle text size with a seek bar and the color from a
 * fixed palette, and applies each change at once. The init block loads the starting size and color
 * from one of two places, chosen by a preference flag. They come either from the global
 * preferences or from the current video item. It then builds the palette list with the matching
 * color marked as selected. initViews wires the size labels, the color grid and the seek bar.
 * Every size or color change goes through notifySubtitleStyle, which pushes both values to
 * PlayerController and to the listener passed in.
 */
package app.fileselector.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtils
import app.player.base.dialog.BackToDialogPopup
import app.player.base.dialog.PlayerDialog
import app.settings.provider.EditorHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.player.ui.R
import com.galrifen.videoplayer.feature.player.ui.ui.adapter.SubtitleColorAdapter
import player.callback.PlayerController
import player.control.util.PrefStore
import subtitle.style.SubtitleColor
import subtitle.style.SubtitleCustomization

/**
 * 字幕定制弹窗
 * 用于调整字幕文字大小和颜色
 */
internal class SubtitleCustomizationDialog(
    context: Context,
    parentDialog: PlayerDialog?,
    isBackEnabled: Boolean,
    private var customizationListener: (SubtitleCustomization) -> Unit
) : BackToDialogPopup(context, parentDialog, isBackEnabled) {

    /**
     * Size limits in the same unit as textSize. They are used both for the min/max labels and for
     * mapping seek bar progress to a size.
     */
    companion object {
        // 文字大小范围
        private const val maxTextSize = 50
        private const val minTextSize = 15
    }

    // 颜色列表
    private val colorList = listOf(
        "#FFFFFF".toColorInt(),
        "#8E8E93".toColorInt(),
        "#FF3B30".toColorInt(),
        "#FF9500".toColorInt(),
        "#FFCC00".toColorInt(),
        "#4CD964".toColorInt(),
        "#5AC8FA".toColorInt(),
        "#007AFF".toColorInt(),
        "#5856D6".toColorInt()
    )

    /**
     * Default size 20, kept when the preference has no value or the video's stored size is 0.
     */
    private var textSize = 20     // 当前字体大小
    private var textColor = "#FFFFFF".toColorInt()   // 当前颜色 默认白色
    /**
     * Assigned in init, so it already exists when initViews attaches it to the RecyclerView.
     */
    private val colorAdapter: SubtitleColorAdapter

    init {
        // 从本地缓存读取已有的设置
        val isAllSubtitle = PrefStore.getBoolean("key_is_subtitle_customization_all", true)
        if (isAllSubtitle) {
            // 本地存储的全局设置
            textSize = PrefStore.getInt("key_subtitle_text_size", textSize)
            textColor = PrefStore.getInt("key_subtitle_text_color", textColor)
        } else {
            // 当前视频的设置
            val playerController = PlayerController.getInstance()
            val videoInfo = playerController.videoItem
            // A value of 0 counts as unset for the video, so the defaults above are kept.
            if (videoInfo.subtitleTextSize != 0) {
                textSize = videoInfo.subtitleTextSize
            }
            if (videoInfo.subtitleColor != 0) {
                textColor = videoInfo.subtitleColor
            }
        }

        // 初始化颜色选项
        val subtitleColorList = mutableListOf<SubtitleColor>()
        for (color in colorList) {
            // If the loaded color matches none of the nine entries, no item starts selected.
            if (color == textColor) {
                subtitleColorList.add(SubtitleColor(color, true))
            } else {
                subtitleColorList.add(SubtitleColor(color, false))
            }
        }

        // 初始化颜色选择器
        colorAdapter = SubtitleColorAdapter(subtitleColorList)
        colorAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // 切换选中颜色
                for (colorItem in colorAdapter.data) {
                    colorItem.isSelect = false
                }
                colorAdapter.data[position].isSelect = true
                colorAdapter.notifyDataSetChanged()

                // textColor is updated before notifying, so the notification carries the new color
                // with the current size.
                textColor = colorAdapter.data[position].color
                    notifySubtitleStyle()

                // 埋点
                EditorHelper.openEditor("subtitle_action").apply {
                    putString("act", "customization")
                    // Reports the 1-based palette position. For example, tapping the first (white)
                    // entry sends "1".
                    putString("state", (position+1).toString())
                }.apply()
            }

        })
    }

    override fun getDialogHeight(): Int {
        return if (isPortrait()) {
            // Portrait uses half the screen height; landscape fills the window.
            DensityUtils.getScreenHeight(context) / 2
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.player_ui_subtitle_customization
    }

    override fun getDialogWidth(): Int {
        return if (isPortrait()) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            DensityUtils.getScreenHeight(context) / 2
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvMax).text = maxTextSize.toString()
        findViewById<TextView>(R.id.tvMin).text = minTextSize.toString()

        // 颜色选择器
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 6)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = colorAdapter

        // Maps the size to progress as textSize / maxTextSize * 100. For example, 20 gives 40. The
        // listener is attached after this line, so setting the initial progress does not trigger
        // notifySubtitleStyle.
        findViewById<AppCompatSeekBar>(R.id.seekBar).progress = (textSize.toFloat() / maxTextSize * 100).toInt()
        findViewById<AppCompatSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The size is 15 plus the progress fraction times 35, truncated to an int. For
                // example, if the max were 100, progress 40 would give 15 + 0.4 * 35 = 29. The
                // `!!` throws if the bar is null.
                textSize = (minTextSize + progress.toFloat() / seekBar!!.max * (maxTextSize - minTextSize)).toInt()
                // fromUser is not checked, so every progress change, including programmatic ones,
                // pushes the style.
                notifySubtitleStyle()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 字幕大小调节埋点
                EditorHelper.openEditor("subtitle_action").apply {
                    putString("act", "customization")
                    putString("state", textSize.toString())
                }.apply()
            }
        })

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * 通知字幕样式变化
     */
    private fun notifySubtitleStyle() {
        // Updates the controller's video metadata first, then notifies the caller's listener with
        // the same values.
        PlayerController.getInstance().updateVideoMeta(textSize, textColor)
        customizationListener.invoke(SubtitleCustomization(textSize, textColor))
    }
}
