/*
 * Binds a list of UIDateVideo rows to a RecyclerView in three item types (section headers, grid
 * cells and list rows) and estimates pixel offsets so a fast scroller can map a drag fraction to a
 * row and a row to a label. convert dispatches on item type; video rows load the cover first, then
 * VideoListHelper's collected-state callback picks the full binder (duration, size, progress) or
 * the lighter placeholder binder. The keyword, cover and group-mode settings are plain fields read
 * on every bind. The offset math sums cached per-row heights, and totalExtent is recomputed
 * whenever an observer registered at construction sees any data change.
 */
package com.galrifen.player.ui.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.bean.ui.UIDateVideo
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.common.QuantumApplication
import com.galrifen.vmplayer.R
import app.player.core.main.ui.play.util.TimeFormatter
import app.config2.AppConfig
import app.common.AppHolder
import app.ui.placeholder.scroller.ProxyUtils
import app.ui.placeholder.scroller.SectionIndexer
import app.video.convert.ResourceHelper
import app.video.convert.VideoListHelper
import app.util.FileUtil
import app.util.PreferencesUtils
import app.util.SearchHighlighter
import app.util.ThumbnailLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Item types are 0 for a header, 1 for a grid cell and 2 for a list row; the grid and list layouts
 * can be swapped through the constructor, but the header layout is fixed.
 */
open class VideoGridAdapter constructor(
    data: MutableList<UIDateVideo>,
    gridLayoutRes: Int = R.layout.adapter_grid_video,
    listLayoutRes: Int = R.layout.adapter_list_video
) : BaseMultiItemQuickAdapter<UIDateVideo, BaseViewHolder>(data), ProxyUtils, SectionIndexer {

    /**
     * When this is 2, getSectionName uses date labels whatever the saved sort type is.
     */
    private var groupMode: Int? = null
    /**
     * Estimated pixel height of all content; getSectionPosition multiplies it by the scroller
     * fraction.
     */
    private var totalExtent: Int = 0
    /**
     * Computed once in init from the screen's shorter side, so the size does not change on
     * rotation.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * Per-row heights summed by the offset math; in two-column mode gapSize is added once per row
     * of two videos.
     */
    private var titleHeight: Int = 0
    private var videoHeight: Int = 0
    private var gapSize: Int = 0
    /**
     * headerOffset counts only when header views exist, and tailOffset only for positions past the
     * end of data.
     */
    private var headerOffset: Int = 0
    private var tailOffset: Int = 0
    /**
     * A non-empty keyword is matched case-insensitively against titles and highlighted; null or
     * empty disables highlighting.
     */
    private var keyword: String? = null
    private var showCover: Boolean = true

    init {
        // The highlight colour is set before any row is bound, so every highlighted title uses the
        // accent colour.
        SearchHighlighter.init2(AppHolder.getContext().resources.getColor(R.color.colorAccent))
        addItemType(0, R.layout.adapter_video_title)
        addItemType(1, gridLayoutRes)

        addItemType(2, listLayoutRes)

        val application = QuantumApplication.getInstance()
        val dm = application.resources.displayMetrics
        // Using the shorter side gives the same cell size in portrait and landscape.
        val short = Math.min(dm.widthPixels, dm.heightPixels)
        val padding = application.resources.getDimensionPixelOffset(R.dimen.qb_px_44)
        // Example: with a 1080-pixel short side and an 80-pixel padding, itemWidth is (1080 - 80)
        // / 2 = 500 and itemHeight is 500 * 90 / 158 = 284.81, truncated to 284.
        itemWidth = (short - padding) / 2
        itemHeight = (itemWidth * 90f / 158f).toInt()
        // Until a RecyclerView with a layout manager is attached, getOffsetForPosition returns 0,
        // so totalExtent starts at 0 and is refreshed by the data observer.
        initMeasure()
    }


    /**
     * These setters only store state; rows already on screen keep their old binding until the
     * adapter is notified.
     */
    fun setGroupMode(mode: Int?) {
        groupMode = mode
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setShowCover(showCover: Boolean) {
        this.showCover = showCover
    }

    fun setTotalExtent(totalExtent: Int) {
        this.totalExtent = totalExtent
    }

    /**
     * Relative padding, so start and end swap in right-to-left layouts; odd item positions get the
     * small 6dp start padding.
     */
    fun setItemPaddingLeft(parent: ViewGroup) {
        parent.setPaddingRelative(
            parent.resources.getDimensionPixelSize(R.dimen.dimen_6dp),
            0,
            parent.resources.getDimensionPixelSize(R.dimen.dimen_16dp),
            0
        )
    }

    /**
     * Even item positions get the 16dp start and 6dp end padding, mirroring setItemPaddingLeft.
     */
    fun setItemPaddingRight(parent: ViewGroup) {
        parent.setPaddingRelative(
            parent.resources.getDimensionPixelSize(R.dimen.dimen_16dp),
            0,
            parent.resources.getDimensionPixelSize(R.dimen.dimen_6dp),
            0
        )
    }

    @SuppressLint("DefaultLocale")
    override fun convert(helper: BaseViewHolder?, item: UIDateVideo?) {
        // A null item falls into the else branch, where the videoInfo let does nothing.
        when (item?.itemType) {
            0 -> {
                if (helper != null) {
                    helper.setText(R.id.tvTitle, item.title)
                    helper.getView<TextView>(R.id.tvTitle)?.let {
                        // Both padding cases are set explicitly because holders are recycled; only
                        // the header at adapter position 0 gets the larger 12dp top padding.
                        if (helper.adapterPosition == 0) {
                            it.setPadding(
                                0,
                                it.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
                                0,
                                it.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                            )
                        } else {
                            it.setPadding(
                                0,
                                it.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                                0,
                                it.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                            )
                        }
                    }
                }
            }
            else -> {
                // Rows without videoInfo are left unbound and keep whatever a recycled holder
                // showed.
                item?.videoInfo?.let { info ->
                    bindCover(helper, item)
                    // Grid covers get a fixed height of itemHeight so every cell keeps the 158:90
                    // shape.
                    if (item?.getType() == 1 && helper != null) {
                        val relativeLayout =
                            helper.getView<ViewGroup>(R.id.rlCover)
                        relativeLayout?.layoutParams?.height = itemHeight
                    }
                    // The callback chooses the binder: collected rows get bindVideo with duration,
                    // size and progress, the others get bindItem with a fixed "00:00".
                    VideoListHelper.INSTANCE.bindCollectedState(
                        info,
                        helper,
                        R.id.tvTitle
                    ) { isCollected ->
                        if (isCollected)
                            bindVideo(helper, item)
                        else
                            bindItem(helper, item)
                    }
                }
            }
        }
    }

    private fun bindVideo(
        holder: BaseViewHolder?,
        item: UIDateVideo?
    ) {
        val relativeLayout: ViewGroup?

        holder?.setVisible(R.id.llTime, true)
        holder?.setVisible(R.id.flProgress, true)

        when (item?.itemType) {
            2 -> {
                item?.let {
                    // return@let leaves only this let block, so the cover sizing after it still
                    // runs.
                    val videoInfo = item.videoInfo ?: return@let
                    holder?.setVisible(R.id.tvMimeType, true)
                    bindIcon(holder, item)
                    holder?.setVisible(R.id.ivCollect, videoInfo.isCollection ?: false)
                    var duration =
                        videoInfo.duration?.let { TimeFormatter.formatDuration(it) }
                    // A null duration or an empty formatted string both fall back to "00:00".
                    if (TextUtils.isEmpty(duration)) {
                        duration = "00:00"
                    }
                    holder?.setText(R.id.tvTime, duration)
                    var isKeywordMatched = false
                    // The title must be non-null whenever a keyword is set, because of the !!
                    // below.
                    if (!TextUtils.isEmpty(keyword)) {
                        val title = videoInfo.title!!
                        // Example: keyword "cat" matches the title "Cat Video", so that title is
                        // highlighted instead of set as plain text.
                        if (title.toLowerCase().contains(keyword!!.toLowerCase())) {
                            holder?.setText(
                                R.id.tvTitle,
                                SearchHighlighter.highlight(title, keyword)
                            )
                            isKeywordMatched = true
                        }
                    }
                    if (!isKeywordMatched) {
                        holder?.setText(R.id.tvTitle, videoInfo.title)
                    }
                    // A stored size above 0 is formatted directly; otherwise the file's length is
                    // written back to videoInfo.size when the file exists, so a later bind takes
                    // the first branch, and any exception from File is swallowed.
                    val size = if ((item.videoInfo?.size ?: 0) > 0)
                        item.videoInfo?.size
                    else {
                        // The file length is stored on the item; this bind still formats a size of 0
                        try {
                            File(item.videoInfo?.path ?: "").apply {
                                if (exists()) {
                                    item.videoInfo?.size = length()
                                }
                            }.length()
                        } catch (e: Exception) {
                        }
                        0L
                    }
                    // A null size is formatted as 0.
                    val videoSize = FileUtil.formatSize(size ?: 0)
                    item.videoInfo?.also {
                        // Rows that are not isTypeZero show a fixed "--- | ---"; the others show
                        // the resolution label, followed by " | " and the size when the formatted
                        // size is non-empty.
                        if (!it.isTypeZero) {
                            holder?.setText(R.id.tvMimeType, "--- | ---")
                        } else {
                            val size =
                            if (!TextUtils.isEmpty(videoSize)) " | " + videoSize else ""
                            holder?.setText(
                                R.id.tvMimeType,
                                VideoListHelper.INSTANCE.getResolutionLabel(item.videoInfo!!) + size
                            )
                        }
                    }

                    // Runs last so its choice of flProgress visibility overrides the earlier
                    // setVisible.
                    updateProgress(videoInfo, holder)
                }
                // List covers are sized to the full itemWidth by itemHeight.
                relativeLayout =
                    holder?.getView<ViewGroup>(R.id.rlCover)
                relativeLayout?.layoutParams?.height = itemHeight
                relativeLayout?.layoutParams?.width = itemWidth

                // This overrides the folder-name visibility set in bindIcon, so with showCover
                // false the folder row stays hidden even for isTypeOne rows.
                holder?.setVisible(R.id.llFolderName, showCover)
            }
            1 -> {
                item?.let {
                    val videoInfo = item.videoInfo ?: return@let
                    bindIcon(holder, item)
                    // setGone hides the title when the "sw_show_video_name" preference, which
                    // defaults to AppConfig.isNotPlayitVariant(), is true.
                    holder?.setGone(
                        R.id.tvTitle,
                        PreferencesUtils.getBoolean("sw_show_video_name", AppConfig.isNotPlayitVariant())
                    )
                    var duration =
                        videoInfo.duration?.let { TimeFormatter.formatDuration(it) }
                    if (TextUtils.isEmpty(duration)) {
                        duration = "00:00"
                    }
                    holder?.setText(R.id.tvTime, duration)
                    var isKeywordMatched = false
                    if (!TextUtils.isEmpty(keyword)) {
                        val title = videoInfo.title!!
                        if (title.toLowerCase().contains(keyword!!.toLowerCase())) {
                            holder?.setText(
                                R.id.tvTitle,
                                SearchHighlighter.highlight(title, keyword)
                            )
                            isKeywordMatched = true
                        }
                    }
                    if (!isKeywordMatched) {
                        holder?.setText(R.id.tvTitle, videoInfo.title)
                    }
                    // Parity comes from item.position, not the adapter position: position 0 gets
                    // the right-side padding (16dp start), and position 1 gets the left-side
                    // padding (6dp start).
                    holder?.getView<LinearLayout>(R.id.llParent)?.also { parent ->
                        if (item.position % 2 == 0) {
                            setItemPaddingRight(parent)
                        } else {
                            setItemPaddingLeft(parent)
                        }
                    }
                    holder?.setVisible(R.id.ivCollect, videoInfo.isCollection ?: false)

                    updateProgress(videoInfo, holder)
                }
            }
        }
    }

    /**
     * The icon is shown only when showCover is true and a drawable id other than 0 resolves; in
     * every other case ivIcon ends up hidden.
     */
    private fun bindIcon(holder: BaseViewHolder?, item: UIDateVideo?) {
        var iconResourceId = 0
        holder?.setVisible(R.id.ivIcon, showCover)
        when (item?.itemType) {
            2 -> {
                val videoInfo = item.videoInfo
                // isTypeOne rows always show the fixed "YouTube" folder label; other rows show
                // their folder name only when it is non-empty.
                if (videoInfo != null && videoInfo.isTypeOne) {
                    holder?.setVisible(R.id.llFolderName, true)
                    holder?.setText(R.id.tvFolderName, "YouTube")
                } else {
                    val folder = item.videoInfo?.folder ?: ""
                    holder?.setVisible(R.id.llFolderName, !TextUtils.isEmpty(folder))
                    holder?.setText(R.id.tvFolderName, folder)
                }

                // List rows resolve the icon with getDrawableIdStrict and grid rows with
                // getDrawableId; both receive an empty string when folderIcon is null.
                iconResourceId = if (showCover)
                    ResourceHelper.instance.getDrawableIdStrict(
                        QuantumApplication.getInstance(),
                        item.videoInfo?.folderIcon ?: ""
                    )
                else 0
            }
            1 -> {
                iconResourceId = if (showCover)
                    ResourceHelper.instance.getDrawableId(
                        QuantumApplication.getInstance(),
                        item.videoInfo?.folderIcon ?: ""
                    )
                else 0
            }
            else -> {
            }
        }

        // An id of 0 means no drawable, so the view is hidden rather than left showing a recycled
        // image.
        if (iconResourceId != 0) {
            holder?.setImageResource(R.id.ivIcon, iconResourceId)
        } else {
            holder?.setVisible(R.id.ivIcon, false)
        }
    }

    /**
     * Binds a row whose video is not collected: a title, the icon, a fixed "00:00" time, a hidden
     * progress bar and the collect mark; item and videoInfo must be non-null whenever a keyword is
     * set.
     */
    private fun bindItem(
        holder: BaseViewHolder?,
        item: UIDateVideo?
    ) {
        var isKeywordMatched = false
        if (!TextUtils.isEmpty(keyword)) {
            item!!.videoInfo!!.also {
                val title = it.title!!
                if (title.toLowerCase().contains(keyword!!.toLowerCase())) {
                    holder?.setText(
                        R.id.tvTitle,
                        SearchHighlighter.highlight(title, keyword)
                    )
                    isKeywordMatched = true
                }
            }
        }
        if (!isKeywordMatched) {
            // The fallback uses the row's own title, while bindVideo uses videoInfo.title.
            holder?.setText(R.id.tvTitle, item!!.title)
        }
        bindIcon(holder, item)

        holder?.setVisible(R.id.llTime, true)
        holder?.setText(R.id.tvTime, "00:00")
        holder?.setVisible(R.id.flProgress, false)
        holder?.setVisible(R.id.ivCollect, item?.videoInfo?.isCollection ?: false)
        when (item?.itemType) {
            2 -> {
                // List rows bound here hide the mime-type label that bindVideo shows.
                holder?.setVisible(R.id.tvMimeType, false)
            }
            1 -> {
                if (holder != null) {
                    // Uses the same parity padding rule as the grid branch of bindVideo.
                    holder?.getView<LinearLayout>(R.id.llParent)?.also { parent ->
                        if (item.position % 2 == 0) {
                            setItemPaddingRight(parent)
                        } else {
                            setItemPaddingLeft(parent)
                        }
                    }
                }
                if (holder != null) {
                    holder.setGone(
                        R.id.tvTitle,
                        PreferencesUtils.getBoolean("sw_show_video_name", AppConfig.isNotPlayitVariant())
                    )
                }
            }
        }
    }

    /**
     * isTypeOne rows load a thumbnail by videoId and pass true for the ivYouTube flag; other rows
     * pass false and load a rounded thumbnail from the videoInfo.
     */
    private fun bindCover(holder: BaseViewHolder?, item: UIDateVideo?) {
        val imageView: ImageView?
        when {
            item?.videoInfo?.isTypeOne ?: false -> {
                imageView = holder?.getView<ImageView>(R.id.ivCover)
                ThumbnailLoader.loadPath(item?.videoInfo?.videoId, imageView)
                holder?.setGone(R.id.ivYouTube, true)
            }
            else -> {
                imageView = holder?.getView<ImageView>(R.id.ivCover)
                holder?.setGone(R.id.ivYouTube, false)
                ThumbnailLoader.loadVideoRounded(item?.videoInfo, imageView)
            }
        }
    }

    /**
     * Returns the cached value, which the observer updates asynchronously after data changes.
     */
    override fun getTotalExtent(): Int {
        return totalExtent
    }

    override fun getSectionName(position: Int): String {
        // A sort type of 0, or group mode 2, labels a position with the date of its header; sort
        // type 1 labels it with the title's first character.
        val sortType = PreferencesUtils.getInt("video_sort_type", 0)
        if (sortType == 0 || groupMode == 2) {
            val headerIndex = VideoListHelper.INSTANCE.findHeaderIndex(data, position)
            if (headerIndex >= 0 && headerIndex <= data.size) {
                // The pattern yields a dotted year.month.day label in the default locale.
                val dateFormat = SimpleDateFormat("yyy.MM.dd", Locale.getDefault())
                return dateFormat.format(Date(data[headerIndex].date))
            }
        }
        if (sortType == 1) {
            // Out-of-range positions and empty or null titles give an empty label, as does any
            // other sort type.
            return if (position >= 0 && position < data.size) {
                val item = data[position]
                if ((item.videoInfo?.title?.length ?: 0) > 0) {
                    item.videoInfo!!.title!!.substring(0, 1)
                } else {
                    ""
                }
            } else {
                ""
            }
        }
        return ""
    }

    override fun getSectionPosition(fraction: Float, forScroll: Boolean): Int {
        // Example: totalExtent 10000 and fraction 0.25 give offset 2500, which maps to the first
        // row whose cumulative height passes 2500.
        val position = getPositionForOffset((totalExtent * fraction).toInt())
        return if (forScroll && headerLayoutCount > 0) {
            // For scrolling, one is added when header views exist, so the target lands past the
            // header.
            position + 1
        } else {
            position
        }
    }

    override fun getSectionOffset(position: Int): Int {
        return getOffsetForPosition(position)
    }

    private fun initMeasure() {
        preInflateLayouts()
        totalExtent = getOffsetForPosition(data.size + headerLayoutCount + footerLayoutCount)
        // Every kind of data change, including payload changes, recomputes totalExtent.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                super.onChanged()
                refreshMeasure()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                refreshMeasure()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                refreshMeasure()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                refreshMeasure()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                refreshMeasure()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                refreshMeasure()
            }

            private fun refreshMeasure() {
                // GlobalScope.launch runs on the default dispatcher, so totalExtent is updated
                // later and readers can briefly see the previous value.
                GlobalScope.launch {
                    preInflateLayouts()
                    setTotalExtent(
                        getOffsetForPosition(data.size + headerLayoutCount + footerLayoutCount)
                    )
                }
            }
        })
    }

    /**
     * Inflates each row layout once and discards the result; any exception is printed and ignored.
     */
    private fun preInflateLayouts() {
        try {
            LayoutInflater.from(QuantumApplication.getInstance())
                .inflate(R.layout.adapter_video_title, null)
            LayoutInflater.from(QuantumApplication.getInstance())
                .inflate(R.layout.adapter_list_video, null)
            LayoutInflater.from(QuantumApplication.getInstance())
                .inflate(R.layout.adapter_grid_video, null)
            LayoutInflater.from(QuantumApplication.getInstance())
                .inflate(R.layout.adapter_no_more, null)
            LayoutInflater.from(QuantumApplication.getInstance())
                .inflate(R.layout.ad_item_video, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Walks data, adding row heights until the running total passes offset, and returns that row
     * as an adapter position including headers; it returns 0 without a RecyclerView or layout
     * manager, and data.size if no row passes.
     */
    fun getPositionForOffset(offset: Int): Int {
        recyclerView ?: return 0
        recyclerView.layoutManager ?: return 0
        val itemCount = data.size
        // The layout manager is cast to GridLayoutManager, so a different layout manager type
        // throws here.
        val columnCount = (recyclerView.layoutManager as GridLayoutManager).spanCount

        var curOffset = if (headerLayoutCount > 0) headerOffset else 0
        if (curOffset > offset) {
            return 0
        }

        // Example: for [header, video, video, video] the sum is titleHeight, then gapSize (first
        // video), nothing (second), gapSize (third), so two videos share a row and a header
        // restarts the pairing.
        if (columnCount == 2) {
            // In two columns only the first video of each row adds height
            var gridReal = 0
            for (i in 0 until itemCount) {
                if (data[i].getType() == 0) {
                    curOffset += titleHeight
                    gridReal = 0
                } else {
                    gridReal++
                    if (gridReal % 2 != 0) {
                        curOffset += gapSize
                    }
                }
                if (curOffset > offset) {
                    return i + headerLayoutCount
                }
            }
        } else {
            // With any other column count, each video adds a full videoHeight.
            for (i in 0 until itemCount) {
                curOffset +=
                    if (data[i].getType() == 0) titleHeight else videoHeight
                if (curOffset > offset) {
                    return i + headerLayoutCount
                }
            }
        }
        return data.size
    }

    /**
     * Inverse of getPositionForOffset: sums the heights of data rows before position, after
     * subtracting the header count.
     */
    private fun getOffsetForPosition(position: Int): Int {
        recyclerView ?: return 0
        recyclerView.layoutManager ?: return 0
        var realPosition = position - headerLayoutCount
        // Example: with 10 data rows and 1 header, position 12 gives realPosition 11, which is
        // clamped to 10.
        if (realPosition > data.size) realPosition = data.size

        val headerPosition = headerLayoutCount
        // headerOffset counts only when headers exist and position is at least the header count.
        var curOffset = if (headerPosition in 1..position) headerOffset else 0
        if (realPosition >= 0) {
            val columnCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
            if (columnCount == 2) {
                // In two columns only the first video of each row adds height
                var gridReal = 0
                for (i in 0 until realPosition) {
                    if (data[i].getType() == 0) {
                        curOffset += titleHeight
                        gridReal = 0
                    } else {
                        gridReal++
                        if (gridReal % 2 != 0) {
                            curOffset += gapSize
                        }
                    }
                }
            } else {
                for (i in 0 until realPosition) {
                    curOffset +=
                        if ((data[i].getType() == 0))
                            titleHeight
                        else
                            videoHeight
                }
            }
        }
        // Positions past data.size, such as the end-of-content query in initMeasure, also add
        // tailOffset.
        if (position > data.size) {
            curOffset += tailOffset
        }
        return curOffset
    }

    /**
     * Shows a progress bar for the watched share; duration must be non-null whenever
     * currentPosition is set.
     */
    private fun updateProgress(
        videoInfo: UIVideoInfo,
        holder: BaseViewHolder?
    ) {
        videoInfo.currentPosition?.also {
            holder?.setVisible(R.id.flProgress, true)
            val progress = holder?.getView<ProgressBar>(R.id.progress)
            // Example: currentPosition 30000 and duration 120000 give 30000 / 120000 * 100 = 25
            // percent.
            val percent = (it.toFloat() / videoInfo!!.duration!!.toInt() * 100).toInt()

            // Only a value strictly between 0 and 100 is drawn; unwatched and finished videos hide
            // the bar.
            if (percent > 0 && percent < 100) {
                progress?.progress = percent
            } else {
                holder?.setVisible(R.id.flProgress, false)
            }
        } ?: run {
            holder?.setVisible(R.id.flProgress, false)
        }
    }

}
