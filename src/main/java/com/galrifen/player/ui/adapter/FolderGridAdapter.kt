/*
 * Binds UIFolder items for a RecyclerView through BaseMultiItemQuickAdapter. Item type 1 inflates
 * adapter_grid_folder as a compact tile with a shortened name, a count and an optional icon. Type
 * 2 inflates adapter_list_folder as a row with a coloured icon and a strip of up to four video
 * thumbnails. Ordinary strip slots go through bindVideoItem, whose
 * VideoListHelper.checkCollectedState callback picks showTimeAndDuration or
 * updateCollectAndHideTime, and an overflow slot goes through bindMoreCount. Because holders are
 * recycled, each branch resets the visibility, drawables and child views it changes.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.bean.ui.UIFolder
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.common.QuantumApplication
import com.galrifen.vmplayer.R
import app.video.convert.ResourceHelper
import app.video.convert.VideoListHelper
import app.util.ThumbnailLoader
import app.player.core.main.ui.play.util.TimeFormatter

open class FolderGridAdapter(data: MutableList<UIFolder>) : BaseMultiItemQuickAdapter<UIFolder, BaseViewHolder>(data) {
    /**
     * Caps the thumbnails in the type 2 strip; the slot at index 3 doubles as the overflow tile.
     */
    private val maxVisibleVideos = 4
    /**
     * Computed once, when the adapter is built, as the screen width minus the qb_px_48 offset,
     * divided by four, and used as the strip height. For example, a 1080 px screen with a 96 px
     * offset gives 246 px.
     */
    private var itemWidth = QuantumApplication.getInstance().resources.let { resources ->
        (resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(
            R.dimen.qb_px_48
        )) / 4
    }

    init {
        // Type 1 is the grid tile and type 2 the list row; convert has no branch for any other
        // itemType, so such items bind nothing.
        addItemType(1, R.layout.adapter_grid_folder)
        addItemType(2, R.layout.adapter_list_folder)
    }

    override fun convert(holder: BaseViewHolder?, item: UIFolder?) {
        when (item?.itemType) {
            1 -> {
                if (holder != null) {
                    // Names longer than eight characters are cut to eight plus an ellipsis, so
                    // "Screenshots" becomes "Screensh..."; a null name counts as length 0.
                    holder.setText(R.id.tvName, if (item?.name?.length ?: 0 > 8) item?.name?.substring(0,8) + "..." else item?.name)
                    holder.setText(R.id.tvVideoCount, "${item?.count} ${QuantumApplication.getInstance().getString(R.string.videos)}")
                    // A result of 0 means the icon name resolved to no drawable, so the view is
                    // hidden instead of keeping a recycled image; a null icon makes !! throw.
                    if (ResourceHelper.instance.getDrawableId(QuantumApplication.getInstance(), item?.icon!!) != 0) {
                        holder.setImageResource(
                            R.id.ivIcon,
                            ResourceHelper.instance.getDrawableId(QuantumApplication.getInstance(), item?.icon!!)
                        )
                        holder.setVisible(R.id.ivIcon, true)
                    } else {
                        holder.setVisible(R.id.ivIcon, false)
                    }
                    // Registering flParent as a child id sends its clicks and long-clicks to the
                    // adapter's item-child listeners.
                    holder.addOnClickListener(R.id.flParent)
                                holder.addOnLongClickListener(R.id.flParent)
                    var tvName = holder.getView<TextView>(R.id.tvName)

                    if (item?.isExternalSD == true) {
                        val resources = QuantumApplication.getInstance().resources
                        // setCompoundDrawables draws nothing without bounds, so the phone icon
                        // gets a square dimen_10dp bound; the else branch clears it so a recycled
                        // tile loses the marker.
                        tvName.setCompoundDrawables(null, null,
                                resources.getDrawable(R.drawable.icon_phone).apply { setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.dimen_10dp), resources.getDimensionPixelOffset(R.dimen.dimen_10dp)) },
                                null)
                    } else {
                        tvName.setCompoundDrawables(null, null, null, null)
                    }
                }
            }

            2 -> {
                if (holder != null) {
                    // flFolderListMore always reports clicks, and it gets a long-click too only
                    // when the fourth slot holds a plain video.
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
                    holder.setImageResource(R.id.ivIcon, ResourceHelper.instance.getDrawableIdStrict(QuantumApplication.getInstance(), item?.icon!!))
                    var flIconBg = holder.getView<FrameLayout>(R.id.flIconBg)
                    // The background must be a GradientDrawable or the cast throws;
                    // Color.parseColor throws IllegalArgumentException on an unreadable string,
                    // and a null colour uses the fixed default.
                    var drawable = flIconBg.background as GradientDrawable
                    val colourStr: String? = item!!.colour
                    if (drawable != null && colourStr != null) {
                        drawable.setColor(Color.parseColor(colourStr))
                    } else {
                        drawable.setColor(Color.parseColor("#8051DB94"))
                    }
                    val llVideoList = holder.getView<LinearLayout>(R.id.llVideoList)
                    llVideoList.layoutParams.height = itemWidth
                    // Every slot is hidden first so that no thumbnails from a previous folder
                    // remain; INVISIBLE rather than GONE keeps each slot's space, so thumbnails
                    // stay in place.
                    for (i in 0 until llVideoList.childCount) {
                        llVideoList.getChildAt(i).visibility = View.INVISIBLE
                    }

                    val videos = item?.videos
                    val totalCount = videos?.size ?: 0
                    // Only min(video count, 4) slots are shown, so 2 videos fill slots 0 and 1 and
                    // 9 videos fill all four.
                    val vc = minOf(totalCount, maxVisibleVideos)
                    for (i in 0 until vc) {
                        llVideoList.getChildAt(i).visibility = View.VISIBLE
                        if (item != null) {
                            val videoInfo = item?.videos?.get(i)
                            if (videoInfo != null) {
                                if (i < 3) {
                                    bindVideoItem(llVideoList.getChildAt(i) as FrameLayout, videoInfo)
                                } else {
                                    // The last slot shows either the last video or a "+N" tile for the remaining ones
                                    var lastItem = llVideoList.getChildAt(i) as FrameLayout
                                    // Empties the fourth slot before inflating, so layouts from
                                    // earlier binds don't pile up.
                                    lastItem.removeAllViews()
                                    // With exactly four videos the fourth one shows as a normal
                                    // thumbnail; with more, the slot shows its cover under a count
                                    // of the rest.
                                    if (item?.videos!!.size == maxVisibleVideos) {
                                        LayoutInflater.from(lastItem.context).inflate(R.layout.layout_folder_video, lastItem, true)
                                        bindVideoItem(lastItem, videoInfo)
                                        holder.addOnLongClickListener(R.id.flFolderListMore)
                                    } else {
                                        // For example, 7 videos give 7 - 4 = 3, shown as "+3".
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
    }
       /**
        * A null duration, or a null or empty formatted string, is shown as "00:00"; the collect
        * icon follows isCollection.
        */
       fun showTimeAndDuration(flItem: FrameLayout, videoInfo: UIVideoInfo){
        val ivCollect: ImageView = flItem.findViewById(R.id.ivCollect)
        val tvTime: TextView = flItem.findViewById(R.id.tvTime)
        tvTime.visibility = View.VISIBLE
        ivCollect.visibility = if (videoInfo.isCollection != true) View.GONE else View.VISIBLE
        val duration = videoInfo.duration
        var timeStr = "00:00"
        if (duration != null) {
            timeStr = TimeFormatter.formatDuration(duration) ?: "00:00"
            if (TextUtils.isEmpty(timeStr)) {
                timeStr = "00:00"
            }
        }
        tvTime.text = timeStr
    }

    /**
     * A null videoInfo counts as not collected, so the icon is hidden along with the duration
     * label.
     */
    fun updateCollectAndHideTime(flItem: FrameLayout, videoInfo: UIVideoInfo?){
        val ivCollect: ImageView = flItem.findViewById(R.id.ivCollect)
        val tvTime: TextView = flItem.findViewById(R.id.tvTime)
        ivCollect.visibility = if (videoInfo?.isCollection == true) View.VISIBLE else View.GONE
        tvTime.visibility = View.GONE
    }
    /**
     * Loads the cover, then the checkCollectedState callback chooses the overlay: collected videos
     * show their duration and others hide it.
     */
    fun bindVideoItem(flItem: FrameLayout, videoInfo: UIVideoInfo) {
        ThumbnailLoader.loadVideo(videoInfo!!, flItem.findViewById(R.id.ivCover))
        VideoListHelper.checkCollectedState(videoInfo, flItem) { isCollected->
            if(isCollected) showTimeAndDuration(flItem,videoInfo) else updateCollectAndHideTime(flItem,videoInfo)
        }
    }


    /**
     * Puts the cover of the video in that slot under the text "+" followed by moreCount.
     */
    private fun bindMoreCount(flMore: FrameLayout, videoInfo: UIVideoInfo, moreCount: Int) {
        ThumbnailLoader.loadVideo(videoInfo, flMore.findViewById(R.id.ivCover))
        val tvCount = flMore.findViewById<TextView>(R.id.tvCount)
        tvCount.text = "+$moreCount"
    }
}
