/*
 * Binds UIFolder rows through BaseQuickAdapter, each showing a name, a video count, a coloured
 * icon and a strip of video thumbnails. convert hides every strip slot, then fills the first
 * maxVisibleVideos. The first three go through bindVideoItem, and the fourth is either another
 * video or a "+N" overflow tile made by bindMoreCount. bindVideoItem here reads isCollection and
 * duration straight from UIVideoInfo, and it still binds when the slot has no tvTime.
 */
package com.galrifen.player.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.bean.ui.UIFolder
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.common.QuantumApplication
import com.galrifen.vmplayer.R
import app.video.convert.ResourceHelper
import app.util.ThumbnailLoader
import app.player.core.main.ui.play.util.TimeFormatter

class FolderListAdapter protected constructor() : BaseQuickAdapter<UIFolder, BaseViewHolder>(0) {
    /**
     * convert fills min(video count, this value) slots, so while it is 0 no slot is shown.
     */
    private var maxVisibleVideos = 0

    override fun convert(holder: BaseViewHolder?, item: UIFolder?) {
        if (holder != null) {
            // Clicks and long-clicks on these child ids go to the adapter's item-child listeners
            // instead of the plain item listener.
            holder.addOnClickListener(R.id.flItemParent)
            holder.addOnClickListener(R.id.floderItem1)
            holder.addOnClickListener(R.id.floderItem2)
            holder.addOnClickListener(R.id.floderItem3)
            holder.addOnLongClickListener(R.id.floderItem1)
            holder.addOnLongClickListener(R.id.floderItem2)
            holder.addOnLongClickListener(R.id.floderItem3)
            holder.addOnLongClickListener(R.id.flItemParent)
            holder.addOnClickListener(R.id.flFolderListMore)
            holder.setText(R.id.tvFolderName, item?.name)
            holder.setText(R.id.tvVideoCount, "${item?.count} ${QuantumApplication.getInstance().getString(R.string.videos)}")
            holder.setImageResource(R.id.ivIcon, ResourceHelper.getDrawableIdStrict(QuantumApplication.getInstance(), item?.icon!!))
            var flIconBg = holder.getView<FrameLayout>(R.id.flIconBg)
            // The cast throws unless the background is a GradientDrawable; Color.parseColor throws
            // on an unreadable string, and a null colour uses the fixed default.
            var drawable = flIconBg.background as GradientDrawable
            val colourStr: String? = item!!.colour
            if (drawable != null && colourStr != null) {
                drawable.setColor(Color.parseColor(colourStr))
            } else {
                drawable.setColor(Color.parseColor("#8051DB94"))
            }
            val llVideoList = holder.getView<LinearLayout>(R.id.llVideoList)
            // Slots are hidden first so that a recycled row keeps none of the previous folder's
            // thumbnails; INVISIBLE keeps their widths.
            for (i in 0 until llVideoList.childCount) {
                llVideoList.getChildAt(i).visibility = View.INVISIBLE
            }
            // A null video list skips the strip, leaving every slot hidden.
            if(item?.videos?.size!=null){
                for (i in 0 until minOf(item!!.videos!!.size, maxVisibleVideos)) {
                    llVideoList.getChildAt(i).visibility = View.VISIBLE
                    if (item != null) {
                        val videoInfo = item?.videos?.get(i)
                        if (videoInfo != null) {
                            if (i < 3) {
                                bindVideoItem(llVideoList.getChildAt(i) as FrameLayout, videoInfo)
                            } else {
                                // The last slot shows either the last video or a "+N" tile for the remaining ones
                                var lastItem = llVideoList.getChildAt(i) as FrameLayout
                                // The fourth slot is re-inflated on each bind. With exactly
                                // maxVisibleVideos videos it becomes a normal thumbnail; otherwise
                                // it shows a remaining count, so 6 videos against a cap of 4 give
                                // "+2".
                                lastItem.removeAllViews()
                                if (item?.videos!!.size == maxVisibleVideos) {
                                    LayoutInflater.from(lastItem.context).inflate(R.layout.layout_folder_video, lastItem, true)
                                    bindVideoItem(lastItem, videoInfo)
                                    holder.addOnLongClickListener(R.id.flFolderListMore)
                                } else {
                                    val moreCount = item?.videos!!.size - maxVisibleVideos
                                    LayoutInflater.from(lastItem.context).inflate(R.layout.layout_folder_video_more, lastItem, true)
                                    bindMoreCount(lastItem, videoInfo, moreCount)
                                    holder.addOnClickListener(R.id.flFolderListMore)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the cover, the collect icon and the duration in one pass. tvTime may be absent, and a
     * null duration or an empty formatted string shows "00:00".
     */
    private fun bindVideoItem(flItem: FrameLayout, videoInfo: UIVideoInfo) {
        val ivCover: ImageView = flItem.findViewById(R.id.ivCover)
        val ivCollect: ImageView = flItem.findViewById(R.id.ivCollect)
        val tvTime: TextView? = flItem.findViewById(R.id.tvTime)
        ivCollect.visibility = if (videoInfo.isCollection != true) View.GONE else View.VISIBLE
        ThumbnailLoader.loadVideo(videoInfo, ivCover)
        val duration = videoInfo.duration
        var timeStr = "00:00"
        if (duration != null) {
            timeStr = TimeFormatter.formatDuration(duration) ?: "00:00"
            if (TextUtils.isEmpty(timeStr)) {
                timeStr = "00:00"
            }
        }
        tvTime?.text = timeStr
    }


    /**
     * Shows the cover of the video in the overflow slot, with "+moreCount" written over it.
     */
    private fun bindMoreCount(flMore: FrameLayout, videoInfo: UIVideoInfo, moreCount: Int) {
        val ivCover = flMore.findViewById<ImageView>(R.id.ivCover)
        val tvCount = flMore.findViewById<TextView>(R.id.tvCount)

        ThumbnailLoader.loadVideo(videoInfo, ivCover)

        tvCount.text = "+$moreCount"
    }
}
