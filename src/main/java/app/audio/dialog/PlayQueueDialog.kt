/*
 * Shows the play queue as a full-screen dialog sliding in from the bottom, where the user can play
 * or delete entries. onCreate styles the window from the active skin and builds the adapter over
 * the items field. A posted task then loads the client's play list, or the shared companion queue
 * when that list is null or empty. It drops unplayable entries and scrolls to the current song.
 * The companion queue outlives each dialog, and a player callback registered under toString()
 * redraws rows until detach.
 */
package app.audio.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import music.cache.PrefCache
import app.audio.callback.AudioPlayerCallback
import app.audio.manager.PlayerServiceClient as AudioClientManager
import com.media.player.feature.audio.playback.util.AudioPlayUtil as ActivityUtils
import com.media.player.feature.audio.playback.util.FileUtils as MediaStoreUtils
import com.media.player.feature.audio.playback.util.UrlChecker as PlayerFileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.videoplayer.feature.audio.player.R
import com.galrifen.videoplayer.feature.audio.player.activity.AudioPlayerDetailActivity
import com.galrifen.videoplayer.feature.audio.player.adapter.PlayQueueAdapter
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean
import app.common.handler.MainHandler
import app.common.util.DensityUtils
import app.player.base.util.StatusBarUtil
import app.player.base.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_play_queue.*
import skin.support.content.res.SkinCompatResources
import skin.support.utils.SkinPreference

class PlayQueueDialog(context: Context, themeResId: Int = R.style.play_queue_dialog) : Dialog(context, themeResId) {

    companion object {

        /**
         * Lives in the companion, so it persists across dialog instances; it is refilled whenever
         * the client's play list is non-empty and is the fallback otherwise.
         */
        private val sharedQueue: MutableList<AudioInfoBean> = mutableListOf()

        /**
         * Returns the same list object, so changes through it alter the shared queue.
         */
        val queue: MutableList<AudioInfoBean>
            get() = sharedQueue


        fun show(context: Context) {
            PlayQueueDialog(context).show()
        }
    }


    private lateinit var mAdapter: PlayQueueAdapter
    /**
     * Starts empty; the adapter is built over it, and the posted task later reassigns it, which
     * the click handlers see because they read the field at click time.
     */
    private var items: MutableList<AudioInfoBean> = mutableListOf()


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtil.setTranslucentStatusBar(window!!, 0f)

        // The light status bar is used only for the skin named light on Lollipop and up; every
        // other case clears it.
        if (SkinPreference.getInstance().skinName == "light" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtil.setLightStatusBar(window!!)
        else
            StatusBarUtil.clearLightStatusBar(window!!)
        PrefCache.getInstance().putValue("page_view", "page", "music_queue")

        val window = window!!

        window.setWindowAnimations(R.style.PlayQueueDialog_AnimationStyle)

        val colorStateList = SkinCompatResources.getColorStateList(context, R.color.audio_pageBackgroundColor)
        val defaultColor = colorStateList.defaultColor
        window.setBackgroundDrawable(ColorDrawable(defaultColor))

        val params = window.attributes
        val widthPixels = DensityUtils.getScreenWidth(context)
        // Width comes from the screen width here, but setLayout after setContentView sets both
        // dimensions to MATCH_PARENT.
        params.width = widthPixels
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM

        window.attributes = params

        setContentView(R.layout.dialog_play_queue)

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        ivClose.setOnClickListener { dismiss() }
        mAdapter = PlayQueueAdapter(items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<Any?, BaseViewHolder>, view, position ->
            when (view.id) {
                R.id.ivDelete -> {
                    PrefCache.getInstance().putValue("music_queue", "act", "remove")
                    // Hands the entry to the client's enqueue before removal, while the index
                    // still points at the deleted song.
                    AudioClientManager.getInstance().enqueue(items[position])
                    items.removeAt(position)
                    tvSongNum.text = String.format(context.getString(R.string.title_play_queue_dialog), items.size)

                    // items may be the shared queue itself; remove the entry only once
                    if (queue !== items)
                        queue.removeAt(position)

                    mAdapter.notifyDataSetChanged()
                    // When the last entry is deleted, a hosting AudioPlayerDetailActivity is
                    // finished too, and the dialog is dismissed in either case.
                    val end = items.size == 0
                    if (end) {
                        val activity = ActivityUtils.getActivity(context)
                        if (activity is AudioPlayerDetailActivity) {
                            val activity1 = ActivityUtils.getActivity(context)
                            activity1?.finish()
                        }
                        dismiss()

                    }
                }
            }
        }

        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<Any?, BaseViewHolder>, _, position ->
            PrefCache.getInstance().putValue("music_queue", "act", "click")

            PrefCache.getInstance().setValue("1_")
            // Tapping a song that is already playing only shows a toast instead of starting it
            // again.
            if (!ActivityUtils.isPlaying(items[position])) {
                AudioClientManager.getInstance().play(
                    items[position]
                )
            } else {
                ToastUtils.showToast(R.string.tip_is_playing)
            }
        }

        // The outer post reads the play list on the background thread, and the inner one applies it
        // on the main thread.
        MainHandler.post(0, Runnable {
            val places = AudioClientManager.getInstance().playList
            MainHandler.post(2, Runnable {
                if (places != null && places.size > 0) {
                    // A non-empty client list becomes items, and the shared queue gets an
                    // unfiltered copy, so it keeps entries the filter below removes from items.
                    items = places
                    queue.clear()
                    queue.addAll(places)
                } else {
                    // Here items is the shared queue itself, so the filter below removes entries
                    // from the queue as well.
                    items = queue
                }

                // drop entries that are neither a file on disk nor a URL
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val audioInfoBean = iterator.next()
                    var path = audioInfoBean.path
                    if (path.startsWith("file://"))
                        path = path.substring("file://".length)
                    val queryByPath = MediaStoreUtils.getExistingFile(path)

                    if (queryByPath == null && !PlayerFileUtils.isUrl(path))
                        iterator.remove()
                }

                tvSongNum.text = String.format(context.getString(R.string.title_play_queue_dialog), items.size)
                mAdapter.setNewData(items)

                val currentAudio = AudioClientManager.getInstance().currentAudio
                // Defaults to the first row, and the last row whose audioId matches the current
                // audio wins: for ids 5, 7, 9 with 7 current, select is 1 and that row scrolls to
                // the top.
                var select = 0
                for (i in 0 until items.size) {
                    val audioInfoBean = items[i]
                    if (currentAudio != null && audioInfoBean.audioId == currentAudio.audioId) {
                        select = i
                    }
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(select, 0)
            })
        })

        // Any player callback event redraws every row; the toString() key must match the one
        // passed to unregister on detach.
        AudioPlayerCallback.Companion().register(toString(), { _, _ ->
            mAdapter.notifyDataSetChanged()
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AudioPlayerCallback.Companion().unregister(toString())
    }
}
