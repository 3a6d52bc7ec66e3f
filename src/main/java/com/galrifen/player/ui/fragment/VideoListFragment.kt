/*
 * Shows a list of videos, grouped into sections, as a two-column grid or a one-column list, for
 * the source chosen by the "data_source_from" argument. The tracker labels sources 0 to 3 as
 * folder, homepage, history and favorite. onCreateView reads the arguments before the base view is
 * built, and onDataLoaded sets each row's item type and the span count. The first showItems after
 * initData loads an optional native ad as a header row. Event-bus events trigger reloads. A tap
 * starts the player on the visible videos, and a long press opens the edit screen.
 */
package com.galrifen.player.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.mediation.AdObject
import app.ads.AdManager
import app.ads.AdPlacements
import app.billing.BillingManager
import app.config2.ProcessConfig
import app.mvp.contract.DateVideoListView
import app.player.base.PlayerEvent
import app.util.PreferencesUtils
import app.util.Tracker
import app.util.navigateSafe
import app.video.convert.PlayerLauncher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.bean.ui.UIDateVideo
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.mvp.presenter.VideoListPresenter
import com.galrifen.player.ui.adapter.VideoGridAdapter
import com.galrifen.player.ui.widget.scrollbar.CustomIndicator
import com.galrifen.player.utils.crash.CatchGridLayoutManager
import com.galrifen.vmplayer.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_video_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

class VideoListFragment : BaseMulListMvpFragment<VideoListPresenter, UIDateVideo>(), DateVideoListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Set only when showItems runs a pending reload; the event handler uses it to wait 500 ms
     * between reloads.
     */
    private var lastRefreshTime = 0L
    /**
     * The ad now shown in the header; it goes back to AdManager when replaced or when the view is
     * destroyed.
     */
    private var adHandle: AdObject? = null
    private var headViewAd: ViewGroup? = null
    private var isExternal = false
    /**
     * Set from outside; the next showItems clears it and calls loadData once.
     */
    var pendingRefresh = false
    /**
     * True until the first showItems after initData, which then loads the ad header.
     */
    private var adPending = true
    private var folderName = ""
    /**
     * Stays 1 unless the arguments give another value; getCount returns it, so every use of count
     * in this class means this source.
     */
    var dataSource = 1
        private set
    private val spanCount = 2
    var tabTag = "video_tab"
    private var gridAdapter = VideoGridAdapter(mutableListOf<UIDateVideo>()).apply {
        setOnItemClickListener(this@VideoListFragment)
        setOnItemLongClickListener(this@VideoListFragment)
        // count is still the default 1 here; onCreateView calls setGroupMode again with the real
        // source.
        setGroupMode(count)
    }

    private var gridLayoutManager = CatchGridLayoutManager(context, spanCount).apply {
        // Rows outside the data and header rows take the whole width
        setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    // Example with one ad header and 10 data rows: position 0 is the header and 11
                    // is past the data, so both take the full width. Position 3 maps to data[2]
                    // and takes the full width only if its itemType is 0; otherwise it takes one
                    // column.
                    position >= (adapter?.data?.size ?: 0) + (adapter?.headerLayoutCount ?: 0) -> this@apply.spanCount
                    position < (adapter?.headerLayoutCount ?: 0) -> this@apply.spanCount
                    adapter!!.data[position - (adapter?.headerLayoutCount ?: 0)]!!.itemType == 0 -> this@apply.spanCount
                    else -> 1
                }
            }

        })
    }

    private val layoutId = R.layout.fragment_video_list

    override fun refreshData() {
        reloadData()
    }

    fun refreshScrollBar() {
        touchScrollBar.refresh()
    }

    /**
     * Hands the current ad back to AdManager so it does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adHandle?.let {
            AdManager.INSTANCE.handleAdObject(it)
        }
    }

    /**
     * On the homepage, no ad loads if the stored close time falls on today's year and day of year,
     * or if native control is off. Other sources skip both checks.
     */
    fun loadAdHeader() {
        if (dataSource == 1) {
            // No ad on the day the user closed it
            val closeTime = PreferencesUtils.getLong("ad_close_video_time")
            val closeCalendar = Calendar.getInstance()
            closeCalendar.time = Date(closeTime)
            val nowCalendar = Calendar.getInstance()
            nowCalendar.time = Date(System.currentTimeMillis())
            if (closeCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && closeCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
                return
            }
            if (!ProcessConfig.INSTANCE.isNativeControlEnabled()) {
                return
            }
        }

        val ad = AdManager.INSTANCE.getAdObject(AdPlacements.videoList)
        if (ad != null) {

            // The previous ad and its header are removed before the new ones are added, so at most
            // one ad header is shown.
            adHandle?.let { AdManager.INSTANCE.handleAdObject(it) }
            adHandle = ad
            headViewAd?.let {
                adapter?.removeHeaderView(it)
                adapter?.notifyDataSetChanged()
            }

            val headView = layoutInflater.inflate(R.layout.ad_item_video, null) as ViewGroup
            headViewAd = headView
            val nativeAdView = headView.findViewById<View>(R.id.nativeAdView)
            // Each call of this callback removes the header. A false argument on the homepage also
            // stores now as the close time, which hides the ad for the rest of that day.
            AdManager.INSTANCE.showNativeAd(ad, nativeAdView) {
                if (!it && dataSource == 1) {
                    PreferencesUtils.putLong("ad_close_video_time", System.currentTimeMillis())
                }
                adapter?.removeHeaderView(headViewAd)
                adapter?.notifyDataSetChanged()
                headViewAd = null
            }
            adapter?.addHeaderView(headView)
            // Only when the list is already at the top does it scroll to 0, so the new header
            // appears without moving a user who has scrolled down.
            if (recyclerView?.canScrollVertically(-1) == false) {
                recyclerView?.scrollToPosition(0)
            }
        }
    }


    /**
     * Replaces all rows with the sorted list and scrolls to the top; errors are ignored and leave
     * the old rows.
     */
    fun loadVideos(sortType: Int, isDesc: Boolean) {
        presenter?.reloadSorted(sortType, isDesc)?.subscribe(Consumer<List<UIDateVideo>> {
            adapter?.data?.clear()
            adapter?.data?.addAll(it)
            adapter?.notifyDataSetChanged()
            recyclerView?.smoothScrollToPosition(0)
        }, Consumer<Throwable> { })
    }

    override fun showItems(datas: MutableList<UIDateVideo>) {
        super.showItems(datas)
        if (pendingRefresh) {
            pendingRefresh = false
            lastRefreshTime = System.currentTimeMillis()
            loadData()
        }
        if (adPending) {
            adPending = false
            loadAdHeader()
        }
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Returns the same adapter whatever itemType is passed; covers show for every source except 0.
     */
    override fun getAdapter(itemType: Int): BaseQuickAdapter<UIDateVideo, BaseViewHolder> = gridAdapter.apply {
        setShowCover(count != 0)
    }

    /**
     * The back callback is on for every source except the homepage.
     */
    override fun isBackCallbackEnabled(): Boolean = dataSource != 1

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = getAdapter(listType).data
        // Section rows (type 0) are ignored. The player gets all non-section videos in list order,
        // and the start index is found by videoId, falling back to 0 if no match.
        if (data[position].type != 0 && context != null) {
            val uiVideo = data[position]
            uiVideo.videoInfo?.let { info ->
                val extra = when {
                    info.isTypeOne -> "YouTube"
                    info.isMediaVideo == true -> "media_${uiVideo.videoInfo?.folder}"
                    else -> info.folder
                }
                Tracker.getInstance().trackWithType("video_list_action",
                    tabTag, "click_video", extra)
            }
            val videoList = mutableListOf<UIVideoInfo>()
            // The map runs only to fill videoList; its result is unused.
            data.filter {
                it.type != 0 && it.videoInfo != null
            }.map {
                it.videoInfo?.let {
                    videoList.add(it)
                }
            }
            val playItem = videoList.indexOfFirst { it.videoId == uiVideo.videoInfo?.videoId }.coerceAtLeast(0)
            PlayerLauncher.instance.playItem(context!!, videoList, playItem, view!!.findViewById<ImageView>(R.id.ivCover), folderName)
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val data = getAdapter(listType).data
        val uiVideo = data[position]
        val videoId = uiVideo?.videoInfo?.videoId ?: return true
        // Edit type by source and layout: history gives 3 in grid or 1 in list; other sources give
        // 2 in grid or 0 in list. Example: count 2 with listType 1 gives 1.
        val editType = if (count == 2) {
            if (listType == 0) {
                3
            } else {
                1
            }
        } else {
            if (listType == 0) {
                2
            } else {
                0
            }
        }
        var startPosition = position
        // Except on the homepage, the start is the last row whose videoId matches, and every
        // non-section row gets the current layout's item type before the rows go to the edit
        // screen.
        if (count != 1) {
            val newItemType = if (listType == 0) {
                1
            } else {
                2
            }

            for (i in data.indices) {
                val curVideoId = data[i]?.videoInfo?.videoId
                if (curVideoId == videoId) {
                    startPosition = i
                }
                if (data[i].type != 0) {
                    data[i].itemType = newItemType
                }
            }
        }

        Tracker.getInstance().trackPage("video_list_action", tabTag, "hold_video")
        findNavController().navigateSafe(R.id.action_edit_fragment, VideoEditFragment.buildArguments(data, editType, startPosition, tabTag))
        return true
    }

    /**
     * Reports the external flag, which is read from the arguments only for source 0 and is false
     * otherwise.
     */
    override fun isEmpty(): Boolean {
        return isExternal
    }

    override fun initData(bundle: Bundle?) {
        // Resets the flag so the next showItems loads the ad header again.
        adPending = true
        touchScrollBar.setUserStartScrollListener {
            // The label sent when the user starts dragging the scroll bar; unknown sources count
            // as homepage.
            val action = when (dataSource) {
                0 -> "folder"
                1 -> "homepage"
                2 -> "history"
                3 -> "favorite"
                else -> "homepage"
            }
            Tracker.getInstance().trackEvent("index_action",
                "act",
                "drag",
                "from",
                action)
        }
        touchScrollBar.setIndicator(CustomIndicator(context), false)
    }

    override fun getName(): String? {
        return folderName
    }

    @Subscribe
    fun updateDataForEvent(eventKey: PlayerEvent) {
        // Because && binds tighter than ||, only "video_history_update" needs source 2; every
        // other listed event reloads on any source.
        when {
            "video_edit" == eventKey.name
                    || "video_delete" == eventKey.name
                    || "video_isshow_name" == eventKey.name
                    || "video_play_page_collection" == eventKey.name
                    || "enter_dev_mode" == eventKey.name
                    || "outer_delete_file" == eventKey.name
                    || "video_history_update" == eventKey.name && dataSource == 2
                    || "video_update" == eventKey.name -> {
                // A reload within 500 ms of the last pending reload is delayed by 500 ms instead
                // of dropped.
                if (System.currentTimeMillis() - lastRefreshTime >= 500) {
                    refreshData()
                } else {
                    Handler().postDelayed({
                        refreshData()
                    }, 500)
                }
            }
            "change_video_sort_ruler" == eventKey.name -> {
                // Sorting events affect only the homepage; missing preferences mean sort type 0,
                // ascending.
                if (dataSource == 1) {
                    val sortType = PreferencesUtils.getInt("video_sort_type", 0)
                    val isDesc = PreferencesUtils.getBoolean("video_sort_desc", false)
                    loadVideos(sortType, isDesc)
                }
            }
            "home_page_resume" == eventKey.name -> {
                // With the no-ads purchase the header is removed but headViewAd keeps its
                // reference; otherwise the ad is loaded again.
                if (BillingManager.hasNoAdsPurchase()) {
                    headViewAd?.let {
                        adapter?.removeHeaderView(it)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    loadAdHeader()
                }
            }
        }
    }

    /**
     * Runs on the main thread; only what == 101 triggers a reload, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHisotry(eventKey: Message) {
        when (eventKey.what) {
            101 -> refreshData()
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return gridLayoutManager
    }

    override fun getCount(): Int {
        return dataSource
    }

    override fun onDataLoaded(datas: MutableList<UIDateVideo>) {
        // Grid layout (listType 0) uses spanCount columns and item type 1. List layout uses one
        // column and item type 2. Section rows (type 0) keep their type.
        val itemType = if (listType == 0) {
            gridLayoutManager.setSpanCount(spanCount)
            1
        } else {
            gridLayoutManager.setSpanCount(1)
            2
        }
        for (i in datas.indices) {
            if (datas[i].type != 0) {
                datas[i].itemType = itemType
            }
        }
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter(this)
    }

    companion object FACTORY {

        /**
         * Null folder names and external flags are left out of the bundle, so onCreateView uses
         * its defaults for them.
         */
        fun createArgs(dataSourceFrom: Int, folderName: String?, isExternal: Boolean?): Bundle {
            val bundle = Bundle()
            bundle.putInt("data_source_from", dataSourceFrom)
            if (folderName != null) {
                bundle.putString("folder_name", folderName)
            }
            if (isExternal != null) {
                bundle.putBoolean("is_external", isExternal)
            }
            return bundle
        }

        fun newInstance(dataSourceFrom: Int, folderName: String? = null, isExternal: Boolean? = false) = VideoListFragment().apply {
            arguments = createArgs(dataSourceFrom, folderName, isExternal)
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads the source before the base class builds the view, and updates the adapter's group
        // mode that was set at construction with 1.
        dataSource = arguments?.getInt("data_source_from") ?: 1
        gridAdapter.setGroupMode(dataSource)
        folderName = arguments?.getString("folder_name") ?: ""
        // A missing or empty folder name becomes the localized "all" string, which getName then
        // returns.
        if (TextUtils.isEmpty(folderName)) {
            folderName = context!!.getString(R.string.all)
        }
        if (dataSource == 0) {
            isExternal = arguments?.getBoolean("is_external") ?: false
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
