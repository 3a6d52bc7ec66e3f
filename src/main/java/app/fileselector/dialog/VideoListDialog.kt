/*
 * Shows the current playlist and loop mode, registering with the PlayerController singleton as its
 * view and playlist listener from initViews until dismiss. The list is built in onPlaylistLoaded,
 * which creates the adapter, fills it and scrolls to the current item. onCurrentIndexChanged moves
 * the highlight, and onPlayModeChanged swaps the loop icon. Taps on a row or on the loop button
 * are only forwarded to the controller, and the dialog redraws when the controller calls back. Row
 * clicks are wired in onSetupComplete only if onPlaylistLoaded has already created the adapter by
 * then.
 */
package app.fileselector.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtils
import app.player.base.dialog.BaseDialog
import app.player.base.util.isRtl
import app.settings.provider.EditorHelper
import com.player.ui.R
import com.galrifen.videoplayer.feature.player.ui.ui.adapter.VideoListAdapter
import app.player.control2.VideoInfo2
import player.callback.PlaylistListener
import player.callback.PlayerController as PlayerPresenterSingleInstance
import player.callback.PlayerStateListener

/**
 * 视频列表对话框
 * 显示当前播放列表，支持切换播放和循环模式设置
 */
class VideoListDialog(context: Context) : BaseDialog(context),
    PlayerStateListener,
    PlaylistListener {

    /**
     * Null before initViews and after dismiss, so the safe calls that use it do nothing then.
     */
    private var playerPresenter: PlayerPresenterSingleInstance? = null
    /**
     * Created only in onPlaylistLoaded. onCurrentIndexChanged uses `!!` on it, so an index
     * callback that arrives before the playlist loads throws.
     */
    private var videoAdapter: VideoListAdapter? = null
    /**
     * Read from the singleton when the dialog is built, then replaced by onPlaylistLoaded and
     * onPlayModeChanged.
     */
    private var loopMode = PlayerPresenterSingleInstance.getInstance().playMode

    override fun getDialogHeight(): Int {
        return if (isPortrait()) {
            DensityUtils.getScreenHeight(context) / 2
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_list
    }

    override fun getDialogWidth(): Int {
        return when {
            isPortrait() -> ViewGroup.LayoutParams.MATCH_PARENT
            // On screens with density 1.5 or lower, landscape adds 20dp to the half-screen width.
            // For example, at density 1.5 that adds 30px.
            context.resources.displayMetrics.density <= 1.5 -> DensityUtils.getScreenHeight(context) / 2 + DensityUtils.dpToPx(context, 20f)
            else -> DensityUtils.getScreenHeight(context) / 2
        }
    }

    override fun onSetupComplete() {
        // 返回按钮
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }

        // 循环模式切换
        findViewById<TextView>(R.id.tvLoop).setOnClickListener {
            // The icon is not changed here; it changes when the controller calls
            // onPlayModeChanged.
            playerPresenter?.switchPlayMode("playlist")
        }

        // 列表项点击：切换视频
        videoAdapter?.setOnItemClickListener { _, _, position ->
            if (videoAdapter!!.selectedPosition == position) {
                return@setOnItemClickListener
            }

            // The highlight is not moved here; onCurrentIndexChanged moves it.
            playerPresenter?.setPlaybackPosition(position)

            // 埋点
            EditorHelper.openEditor("play_action").apply {
                putString("act", "next")
                putString("type", "video")
                putString("from", "playlist")
            }.apply()
        }
    }

    override fun onPlayModeChanged(index: Int) {
        setPlayIndex(index)
    }

    /**
     * The speed, mute and video-change callbacks are required by PlayerStateListener but not used
     * by this dialog.
     */
    override fun onSpeedChanged(direction: Int) {}

    override fun onMuteChanged(muted: Boolean) {}

    override fun onVideoChanged(extraInfo: Boolean, decodeType: Int, youtube: Boolean, online: Boolean) {}

    override fun dismiss() {
        super.dismiss()
        // Unregisters both listeners and drops the reference, so later button taps become no-ops.
        playerPresenter?.removeViewListener()
        playerPresenter?.removePlaylistCallback()
        playerPresenter = null
    }

    override fun initViews() {
        playerPresenter = PlayerPresenterSingleInstance.getInstance()
        // Registers this dialog for both callback types; dismiss removes the same two
        // registrations.
        playerPresenter?.setViewListener(this)
        playerPresenter?.setPlaylistCallback(this)
    }

    /**
     * 更新循环图标
     */
    private fun updateLoopIcon() {
        // Mode 0 shows the single-loop icon, 1 the no-loop icon and 2 the list-loop icon; any
        // other value falls back to the no-loop icon.
        val icon: Drawable = when (loopMode) {
            0 -> context.resources.getDrawable(R.drawable.video_ic_loop_single)
            1 -> context.resources.getDrawable(R.drawable.video_ic_loop_none)
            2 -> context.resources.getDrawable(R.drawable.video_ic_loop_order_list)
            else -> context.resources.getDrawable(R.drawable.video_ic_loop_none)
        }

        val size = DensityUtils.dpToPx(context, 24f)
        icon.setBounds(0, 0, size, size)

        // The icon goes on the left in RTL and on the right otherwise, so it sits at the end of
        // the text in both directions.
        if (context.isRtl()) {
            findViewById<TextView>(R.id.tvLoop).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        } else {
            findViewById<TextView>(R.id.tvLoop).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }
    }

    /**
     * 设置循环模式
     */
    private fun setPlayIndex(index: Int) {
        this.loopMode = index
        updateLoopIcon()
    }

    override fun onCurrentIndexChanged(index: Int) {
        // Redraws only the old and new rows instead of the whole list.
        val oldIndex = videoAdapter!!.selectedPosition
        videoAdapter!!.selectedPosition = index
        videoAdapter!!.notifyItemChanged(oldIndex)
        videoAdapter!!.notifyItemChanged(index)
    }

    override fun onPlaylistLoaded(
        folderName: String,
        loopMode: Int,
        videoList: List<VideoInfo2>,
        currentIndex: Int
    ) {
        findViewById<TextView>(R.id.tvTitle).text = folderName

        // The mode sent with the playlist overrides the one read at construction.
        setPlayIndex(loopMode)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // A new adapter is created on every load. A click listener set on an earlier adapter is
        // not carried over.
        videoAdapter = VideoListAdapter()
        videoAdapter!!.setNewData(videoList)
        videoAdapter!!.selectedPosition = currentIndex
        findViewById<RecyclerView>(R.id.recyclerView).adapter = videoAdapter
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(currentIndex)
        // Removing the item animator stops the changed rows from animating when the selection
        // moves.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
    }
}
