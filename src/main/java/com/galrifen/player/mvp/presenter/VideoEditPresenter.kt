/*
 * Drives multi-select editing of a video or folder list: an adapter set through createAdapter or
 * addPresenter owns the rows, each row carries its own isSelected flag, and selectedPositions
 * mirrors those flags as indices that are pushed to the view through deleteItems. Tap handlers
 * installed by createAdapter feed toggleSelection, and toolbar actions then read the flags to
 * favorite, share, rename, show details or delete. Changes go through the VideoRepository
 * observables, update the list first and then report the outcome with toasts and EventBus
 * PlayerEvents. Rename and file deletion first obtain storage write access through SdCardAccess,
 * whose activity result must be routed back through handleActivityResult. createAdapter (or
 * addPresenter) has to run before the other methods, since several of them dereference the adapter
 * with !!.
 */
package com.galrifen.player.mvp.presenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import common.ui.widget.list.select.Selectable as ISelectableBean
import com.galrifen.player.bean.ui.UIDateVideo
import com.galrifen.player.bean.ui.UIFolder
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.common.QuantumApplication
import com.galrifen.player.mvp.BasePresenter
import com.galrifen.player.ui.adapter.SelectableFolderGridAdapter
import com.galrifen.player.ui.adapter.SelectableVideoGridAdapter
import com.galrifen.vmplayer.R
import app.mvp.contract.HistoryListView
import app.mvp.contract.Singleton
import app.mvp.impl.VideoRepository
import app.adapter.callback.ItemDataView
import app.ui.dialog.FolderInfoDialog
import app.ui.dialog.VideoInfoDialog
import app.dialog.audioinfo.RenameDialog
import app.share.ShareConfig
import app.util.SdCardAccess
import app.util.FileUtil
import app.util.Tracker
import app.util.applySchedulers
import app.util.toast.ToastUtils
import app.video.convert.VideoListHelper
import app.player.base.PlayerEvent
import app.player.base.util.ShareUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Selection presenter for one HistoryListView screen; the view is handed to BasePresenter and read
 * back through its view and context properties.
 */
class VideoEditPresenter(homeVideoView: HistoryListView) : BasePresenter<HistoryListView, VideoRepository>(homeVideoView),
    Singleton {
    /**
     * Row source shared by every method; stays null until createAdapter or addPresenter runs, and
     * null-safe calls then turn most actions into no-ops.
     */
    private var adapter: ItemDataView<out ISelectableBean>? = null
    /**
     * Every database change goes through this repository; when it is null the rename, favorite and
     * delete calls are skipped without feedback.
     */
    private var videoModel: VideoRepository? =
        VideoRepository()
    /**
     * Indices into adapter.data of selected rows, always replaced by a fresh list rather than
     * edited in place, so a list obtained earlier from getSelectedPositions does not follow later
     * changes.
     */
    private var selectedPositions: MutableList<Int> = ArrayList()
    /**
     * Storage root of the file being renamed or deleted, passed to requestFilePermission.
     */
    private var filePath: String? = null
    /**
     * Filled by deleteFiles and consumed by deleteSelected, which clears it after the repository
     * reports success.
     */
    private var selectedVideos: MutableList<UIVideoInfo>? = null
    /**
     * Copy of all rows taken by deleteFiles before folders are removed, used to refill the list
     * when permission is refused.
     */
    private var selectedItems: MutableList<ISelectableBean>? = null
    /**
     * Last mode given to createLayoutManager or createAdapter; 4 means the folder list, and 0 to 3
     * mean video lists.
     */
    private var viewMode = 0
    override fun onCreate() {}
    fun addPresenter(itemDataView: ItemDataView<out ISelectableBean>?) {
        adapter = itemDataView
    }


    fun setVideoModel(model: VideoRepository?) {
        videoModel = model
    }

    fun setSelectedPositions(positions: MutableList<Int>) {
        selectedPositions = positions
    }

    fun getAdapter() = adapter

    fun getSelectedPositions() = selectedPositions

    fun getModel() = videoModel

    fun getSelectedVideos() = selectedVideos

    fun getSelectedItems() = selectedItems

    /**
     * Clears every row's flag so the list shows no checks when the screen resumes;
     * selectedPositions itself is left as it was.
     */
    override fun onPause() {
        for (data in adapter?.data ?: emptyList()) {
            data.isSelected = false
        }

        super.onPause()


    }


    /**
     * Modes 0 and 1 give a plain list, modes 2 and 3 a two-column grid, and mode 4 a three-column
     * grid; any other value falls back to a plain list. In mode 2, a group header (item type 0)
     * spans both columns and videos take one each, so videos sit two per row under each header.
     */
    fun createLayoutManager(viewMode: Int, context: Context): RecyclerView.LayoutManager {

        this.viewMode = viewMode

        var layoutManager: RecyclerView.LayoutManager? = null

        if (viewMode == 0 || viewMode == 1) {
            layoutManager = LinearLayoutManager(context)

        } else if (viewMode == 2 || viewMode == 3) {
            val localLayoutManager = GridLayoutManager(context, 2)
            localLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    // Positions past the end of the data list take the whole row.
                    if (i >= (adapter?.data?.size ?: 0)) return localLayoutManager.spanCount
                    //当是分组时 2个列 非分组时1个列
                    return if ((adapter?.data?.get(i) as UIDateVideo).getItemType() == 0) localLayoutManager.spanCount else 1
                }
            }
            layoutManager = localLayoutManager

        } else if (viewMode == 4) {
            val localLayoutManager = GridLayoutManager(context, 3)
            localLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    return if (i >= (adapter?.data?.size ?: 0)) localLayoutManager.spanCount else 1
                }
            }

            layoutManager = localLayoutManager

        }


        return layoutManager ?: LinearLayoutManager(context)
    }

    /**
     * Flips one row and then rebuilds selectedPositions by scanning every row, so the list stays
     * ascending and matches the flags. Example: with rows 1 and 4 selected, toggling row 2 gives
     * [1, 2, 4]. An out-of-range position changes nothing but is still passed to
     * notifyItemChanged.
     */
    fun toggleSelection(position: Int) {
        val localArrayList = adapter?.data

        //边界处理
        if ((localArrayList?.size ?: 0) > position && localArrayList != null) {
            //列表数据处理
            val item: ISelectableBean = localArrayList[position]
            item.isSelected = !item.isSelected

            selectedPositions = ArrayList()

            for (i in localArrayList.indices) {
                if (localArrayList[i].isSelected) {
                    selectedPositions.add(i)//add when select
                }
            }

            //update sign
            view?.deleteItems(selectedPositions)
        }

        adapter?.notifyItemChanged(position)
    }

    /**
     * Second half of deleteFiles; without a prior deleteFiles, selectedVideos is null and nothing
     * happens. Selection is cleared at once, and the toast and events wait for removeVideos to
     * emit.
     */
    fun deleteSelected() {

        val selectVideos = selectedVideos ?: return
        adapter?.notifyDataSetChanged()

        selectedPositions = ArrayList()
        view?.deleteItems(selectedPositions)

        val observable = videoModel?.removeVideos(selectVideos)
        if (observable != null) observable.applySchedulers(view, true)?.subscribe(Consumer {
            ToastUtils.showLongToast(context, context?.getString(R.string.delete_success))
            EventBus.getDefault()
                .post(PlayerEvent("video_delete", getSelectedVideos() ?: ArrayList<UIVideoInfo>()))
            EventBus.getDefault().post(PlayerEvent("video_history_update"))
            // Runs after both events are posted, so the list is emptied only once subscribers have
            // received it.
            getSelectedVideos()?.clear()
        })

        // Called right after subscribing, without waiting for the removal result.
        view?.onRefresh()
    }

    /**
     * Falls back to 0 when nothing is selected, so callers then act on the first row; throws if no
     * adapter is set.
     */
    fun findFirstSelectedIndex(): Int {
        val oldlist = adapter!!.data

        //Find first one checked and break
        for (index in oldlist.indices) {
            if (oldlist[index].isSelected) {
                return index
            }
        }
        return 0
    }

    /**
     * Denominator for select-all and the tracking codes. Folders all count, while in video modes
     * group headers (type 0) are skipped. Example: 2 headers and 5 videos give 5.
     */
    fun getSelectableCount(): Int {
        var i = 0

        if (viewMode == 4) {
            i = adapter?.data?.size ?: 0
        } else {
            adapter?.data?.forEach {
                if ((it is UIDateVideo) && it.type != 0) i++

            }

        }

        return i
    }

    /**
     * Returns a row only when exactly one in-range position is selected and that row is a video
     * with info; headers and folders give null.
     */
    fun getSingleSelectedVideo(): UIDateVideo? {
        if (selectedPositions.size != 1 || selectedPositions[0] < 0 || selectedPositions[0] >= (adapter?.data?.size
                ?: 0)
        ) return null

        val item = adapter?.data?.get(selectedPositions[0])

        if (item is UIDateVideo && item.videoInfo != null) {
            return item
        }

        return null
    }

    /**
     * The folder list always reports true; otherwise true only when some selected video row has
     * isTypeZero set.
     */
    fun hasFlaggedVideo(): Boolean {
        return if (viewMode == 4) {
            true
        } else {

            var flagged = false
            filterSelected {
                if ((it is UIDateVideo) && (it.videoInfo != null)
                    && (it.videoInfo?.isTypeZero == true)
                ) flagged = true
                // The Unit result is added to filterSelected's list and ignored; the lambda runs
                // only to set flagged.
                Unit
            }

            flagged
        }
    }

    fun isSingleVideoFlagged(): Boolean {
        val video = getSingleSelectedVideo()

        return video != null && video.videoInfo != null && video.videoInfo?.isTypeZero == true
    }

    // select every item, or clear all when every selectable item is already selected
    fun toggleSelectAll() {
        val select = selectedPositions.size != getSelectableCount()

        selectedPositions = ArrayList()
        var index = 0
        adapter?.data?.forEach {

            //列表数据处理
            it.isSelected = select

            if (it.isSelected) {
                selectedPositions.add(index)
            }
            index++
        }
        view?.deleteItems(selectedPositions)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds to favorites unless every selected video already is one, in which case all are removed.
     * Only videos whose flag differs are changed and sent. Example: 3 selected with 1 favorite
     * gives add = true, and the 2 others get isCollection = true. Flags are changed before the
     * repository call and stay changed whatever it returns.
     */
    fun toggleFavorite() {


        fun performOperation(
            addList: ArrayList<UIVideoInfo>,
            add: Boolean
        ) {
            // The add branch calls saveVideos and the other branch calls addVideos; both refresh
            // the selected rows, show a toast and post video_edit.
            if (add) {
                //add to Favorite
                val addToFavourites = videoModel?.saveVideos(addList)
                if (addToFavourites != null) addToFavourites.applySchedulers()?.subscribe(Consumer {
                    for (index in selectedPositions) {
                        adapter?.notifyItemChanged(index)
                    }

                    ToastUtils.showShortResToast(QuantumApplication.getInstance(), R.string.video_added_to_favorites)
                    EventBus.getDefault().post(PlayerEvent("video_edit"))
                })
            } else {
                val removeFromFavourites = videoModel?.addVideos(addList)
                if (removeFromFavourites != null) removeFromFavourites.applySchedulers()?.subscribe(Consumer {
                    for (index in selectedPositions) {
                        adapter?.notifyItemChanged(index)
                    }
                    ToastUtils.showShortResToast(
                        QuantumApplication.getInstance(), R.string.video_removed_from_favorites)
                    EventBus.getDefault().post(PlayerEvent("video_edit"))
                })
            }
        }


        var collectedCount = 0

        // filterSelected drops null results, so only UIVideoInfo objects of selected video rows
        // remain.
        val selectedVideos = filterSelected {
            if (it is UIDateVideo && it.videoInfo != null) {
                if (it.videoInfo?.isCollection == true) collectedCount++
                it.videoInfo
            } else null
        } as List<UIVideoInfo>

        //true：收藏 false：取消收藏
        val add = collectedCount != selectedVideos.size

        // Tracking code for how much was selected: "3" when the count reaches the selectable
        // count, checked first, so one of one selectable row gives "3"; then "1" for a single row,
        // and "2" otherwise.
        val action =
            if (selectedPositions.size >= getSelectableCount()) "3" else if (selectedPositions.size == 1) "1" else
                "2"

        Tracker.getInstance().trackVideoSelect(view?.getSortKey(),
            if (add) "add_favorite" else "del_favorite", action)


        val mData = ArrayList<UIVideoInfo>()
        for (video in selectedVideos) {
            if (video.isCollection != add) {
                mData.add(video)
                video.isCollection = add
            }
        }

        performOperation(mData, add)


    }

    /**
     * Tracked before checking the selection, and acts only when exactly one video row is selected
     * and a context exists.
     */
    fun shareVideo() {
        Tracker.getInstance().trackVideoSelect(view?.getSortKey(), "share", "1")

        val info = getSingleSelectedVideo()?.videoInfo ?: return

        if (context == null) return


        // For isTypeOne videos, the path is appended to a fixed link prefix and shared as text
        // rather than as a file.
        if (info.isTypeOne) {
            ShareUtils.shareText(
                context!!,
                context!!.resources.getString(R.string.video_share_to),
                context!!.resources.getString(R.string.video_share_text)
                    .plus("https://m.youtube.com/watch?v=" + info.path)
            )
        } else {
            ShareUtils.shareFile(context!!,
                info.path!!,
                ShareConfig.shareInfo.authority,
                context!!.resources.getString(R.string.video_share_to))

            // Size is divided by 1024 twice and duration by 1000; for example, a duration of 90000
            // is reported as "90".
            Tracker.getInstance().trackEvent(
                "share_video",
                "from",
                "video_edit_page",
                "size",
                (info.size!!.toFloat() / 1024 / 1024).toString(),
                "time",
                (info.duration!! / 1000).toString(),
                "format",
                FileUtil.getFileExtension(info.path!!),
                "is_encrypt",
                if (info.isEncrypted == true) "1" else "0"
            )
        }

    }

    /**
     * Uses the first selected row; a folder row does nothing. The rename dialog appears only after
     * access to the file's storage root is granted.
     */
    fun requestRename() {
        val index = findFirstSelectedIndex()

        if (adapter?.data?.get(index) is UIDateVideo) {
            val video = adapter?.data?.get(index) as UIDateVideo
            filePath = SdCardAccess.findStorageRoot(File(video.videoInfo?.path), context!!)

            // the rename dialog only opens once write access is granted
            requestFilePermission(filePath) { success ->
                if (success) {
                    showRenameDialog()
                }
            }
        }
    }

    /**
     * The dialog starts with the current title. On confirm, the row is read again and a comparison
     * name is built by swapping the part of the title before its first dot for the entered text:
     * "aa.bb.cc.dd" with "rr" gives "rr.bb.cc.dd". That name serves only the same-name and
     * duplicate checks, because renameVideo gets the raw input.
     */
    fun showRenameDialog() {
        RenameDialog(context!!, getVideoName(findFirstSelectedIndex()), { filename, mDialog ->

            var name = filename

            if (adapter?.data == null) return@RenameDialog
            val index = findFirstSelectedIndex()

            val item = adapter?.data!![index]

            if (item !is UIDateVideo || item.videoInfo == null) {
                mDialog.dismiss()
                return@RenameDialog
            }

            val video = item

            if (TextUtils.isEmpty(video.videoInfo?.path)) {
                mDialog.dismiss()
                return@RenameDialog
            }
            val originalFileName: String = video.videoInfo!!.title!!
            val filePath: String = video.videoInfo!!.path!!

            // 要处理名字中所有可能的序列,比如aa.bb.cc.dd，要重命名为rr.bb.cc.dd
            if (filePath.contains(".")) {
                val idx = originalFileName.indexOf(".")
                //compute trim vice chars
                name = originalFileName.replaceRange((0..idx - 1), filename).toString()
            }
            //same name: close the dialog
            if (originalFileName == name) {
                mDialog.dismiss()
            }

            // For isTypeZero videos, the folder is the path up to its first "/" (the whole path
            // when there is none or it is at index 0): "dl/a.mkv" with name "b.mkv" checks
            // "dl/b.mkv". An existing file shows a message and leaves the dialog open.
            if (video.videoInfo?.isTypeZero == true) {
                //check if duplicate name
                val torrentFolderPath =
                    (if (filePath.indexOf("/") > 0) filePath.indexOf("/")
                    else filePath.length).let {
                        filePath.substring(0, it)
                    }

                if (FileUtil.fileExists(torrentFolderPath + File.separator + name)) {

                    view?.showMessage(context!!.getString(R.string.tip_file_name_exist))
                    return@RenameDialog
                }
            }

            renameVideo(video, filename, index, mDialog)
            Tracker.getInstance().trackVideoSelect(view?.getSortKey(), "rename", "1")
        }, {}).show()
    }

    /**
     * Returns an empty string for rows that are not videos or have no title.
     */
    fun getVideoName(index: Int): String {
        val item = adapter?.data?.get(index)

        if (item !is UIDateVideo) return ""


        return item.videoInfo?.title ?: ""
    }

    /**
     * Updates the row first: the title becomes the entered name plus the extension FileUtil reads
     * from the old title, and the dialog closes. The repository rename follows; a false result
     * puts back the old title and refreshes the row again.
     */
    fun renameVideo(video: UIDateVideo, filename: String, index: Int, mDialog: Dialog) {

        //刷新UI + 更新数据库
        val videoInfo = video.videoInfo

        var oldName: String? = null

        if (videoInfo != null) {
            oldName = videoInfo.title
            videoInfo.title = filename + FileUtil.getFileExtension(video.videoInfo?.title)
        }

        adapter?.notifyItemChanged(index)
        //依旧dismiss
        mDialog.dismiss()


        // Relies on showRenameDialog having already checked that videoInfo is present.
        val observable = videoModel?.renameVideo(video.videoInfo!!, filename)

        if (observable != null) observable.applySchedulers(view, true)?.subscribe(Consumer { result ->
            if (result) {
                //rename success
                EventBus.getDefault().post(PlayerEvent("video_edit"))
                EventBus.getDefault().post(PlayerEvent("video_history_update"))
                ToastUtils.showShortResToast(context!!, R.string.rename_success)
            } else {
                //rename failed
                video.videoInfo?.title = oldName

                adapter?.notifyItemChanged(index)

                ToastUtils.showShortResToast(context!!, R.string.rename_fail)
            }
        })

    }


    /**
     * 删除媒体文件
     */
    fun deleteFiles() {
        val action =
            if (selectedPositions.size >= getSelectableCount()) "3" else if (selectedPositions.size == 1) "1" else
                "2"
        Tracker.getInstance().trackVideoSelect(view?.getSortKey(), "delete_file", action)

        // Must be taken before getSelectedVideoInfos, because that call removes selected folders
        // from the adapter data.
        selectedItems = ArrayList()


        adapter?.data?.forEach { item ->
            selectedItems!!.add(item)
        }

        selectedVideos = getSelectedVideoInfos()

        // No selected videos means no permission request and no deletion.
        if (selectedVideos!!.size <= 0) return

        //check valid file path == single path
        filePath = null
        // Uses the first non-empty storage root found among the selected files, so only one
        // permission request is made.
        for (info in selectedVideos!!) {
            val filepath: String? = SdCardAccess.findStorageRoot(File(info.path), context!!)
            if (filepath != null && filepath.isNotEmpty()) {
                filePath = filepath
                break
            }
        }

        // A grant continues in deleteSelected; a refusal refills the list from the snapshot and
        // sends the current positions back to the view.
        requestFilePermission(filePath) { success ->

            if (success) {
                deleteSelected()
            } else {
                //cancel permission -> restore viewdata
                val mAdapter = adapter
                val selectedItems = getSelectedItems()
                if (mAdapter?.data != null && selectedItems != null) {
                    (mAdapter.data as MutableList<ISelectableBean>).clear()
                    (mAdapter.data as MutableList<ISelectableBean>).addAll(selectedItems)
                    view?.deleteItems(getSelectedPositions())
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Removes the selected rows from the list and refreshes before the database answers.
     * updateVideos emits a count, and success means it equals the number requested: 4 of 4 gives
     * the success toast and events, and 3 of 4 gives the failure toast.
     */
    fun deleteVideos() {
        val action =
            if (selectedPositions.size >= getSelectableCount()) "3" else if (selectedPositions.size == 1) "1" else
                "2"

        Tracker.getInstance().trackVideoSelect(view?.getSortKey(), "delete", action)

        val gotoDeleteVideos = getSelectedVideoInfos()
        if (gotoDeleteVideos.isEmpty()) {
            return
        }

        // 立即更新UI，监听数据库删除结果，根据结果显示正确提示
        //1.update UI,optimize business impact
        adapter?.notifyDataSetChanged()
        //2.callbackdata interface
        val callBackList = ArrayList<ISelectableBean>()
        adapter?.data?.let { callBackList.addAll(it) }
        view?.onRefresh()

        //3. start delete from DB
        val observable = videoModel?.updateVideos(gotoDeleteVideos)

        if (observable != null) observable.applySchedulers(view, true)?.subscribe(Consumer {
            if (gotoDeleteVideos.size == it) {

                ToastUtils.showLongToast(context, context?.getString(R.string.delete_success))
                EventBus.getDefault().post(PlayerEvent("video_history_update"))
                EventBus.getDefault()
                    .post(PlayerEvent("video_history_delete", gotoDeleteVideos))
                // Selection is reset only on full success.
                selectedPositions = ArrayList()
                view?.deleteItems(selectedPositions)

            } else {
                (adapter?.data as MutableList<ISelectableBean>).addAll(callBackList)
                ToastUtils.showLongToast(context, context?.getString(R.string.delete_fail))

                //restore
                view?.deleteItems(selectedPositions)
            }
        })
    }

    /**
     * Builds the adapter once; later calls update viewMode but return the existing adapter. Modes
     * 0 to 3 toggle on row clicks, and mode 4 toggles on child-view clicks. The first call needs a
     * mode from 0 to 4, or no adapter is set and the final cast fails.
     */
    fun createAdapter(viewMode: Int, dataList: List<Parcelable>): BaseQuickAdapter<*, *> {

        this.viewMode = viewMode


        if (adapter == null) {

            when {
                viewMode == 0 || viewMode == 1 || viewMode == 2 || viewMode == 3 -> {

                    addPresenter(
                        SelectableVideoGridAdapter(
                            dataList as MutableList<UIDateVideo>).apply {
                            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                                override fun onItemClick(
                                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                    view: View,
                                    position: Int,
                                ) {
                                    toggleSelection(position)
                                }
                            })
                        }
                    )
                }

                viewMode == 4 -> {
                    addPresenter(
                        SelectableFolderGridAdapter(
                            dataList as MutableList<UIFolder>).apply {
                            setOnItemChildClickListener(object :
                                BaseQuickAdapter.OnItemChildClickListener {
                                override fun onItemChildClick(
                                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                    view: View,
                                    position: Int,
                                ) {
                                    toggleSelection(position)
                                }

                            })
                        }
                    )
                }
            }

        }

        return adapter as BaseQuickAdapter<*, *>

    }

    /**
     * Applies transform to each selected row and keeps the non-null results; a null transform
     * gives an empty list.
     */
    fun filterSelected(transform: ((Any) -> Any?)?): List<*> =
        ArrayList<Any>().apply {
            adapter?.data?.forEach {
                if (it.isSelected && transform != null) {
                    transform(it)?.let { item -> add(item) }
                }

            }


        }


    /**
     * Gathers the info of selected video rows (headers skipped) and every video of selected
     * folders. Selected folders are removed from the data in place, and for date lists
     * VideoListHelper drops the gathered videos from the rows. Example: folders A (2 videos) and B
     * (3), with B selected, return 3 videos and leave [A].
     */
    fun getSelectedVideoInfos(): MutableList<UIVideoInfo> {
        val list = ArrayList<UIVideoInfo>()

        if (adapter?.data != null) {
            val data = adapter!!.data
            var index = 0
            while (index < data.size) {
                if (data[index]?.isSelected == true) {
                    val item = adapter!!.data[index]
                    if (item is UIDateVideo && item.type != 0 && item.videoInfo != null) {
                        list.add(item.videoInfo!!)
                    } else if (item is UIFolder && item.videos != null) {
                        list.addAll(item.videos!!)
                        // the folder is taken out of the list, so the next item is now at the same index
                        data.removeAt(index)
                        continue
                    }
                }
                index++
            }

            // we should remove them from UIDateVideos
            if (data.size > 0 && data[0] is UIDateVideo) {
                VideoListHelper.INSTANCE.removeDeletedVideos(list, data as MutableList<UIDateVideo>)
            }
        }

        return list
    }


    /**
     * Shows details for the first selected row (row 0 if none): a video opens VideoInfoDialog, and
     * any other row is cast to UIFolder. The check is tracked only when a dialog opens.
     */
    fun showVideoDetail(context: Context) {


        val index = findFirstSelectedIndex()

        if (index >= (adapter?.data?.size ?: 0)) return

        val item = adapter?.data?.get(index)
        if (item is UIDateVideo) {
            val info = item.videoInfo ?: return
            VideoInfoDialog(context, info).show()
        } else {
            val folder = adapter?.data?.get(index) as UIFolder

            FolderInfoDialog(context, folder).show()
        }


        Tracker.getInstance().trackVideoSelect(view?.getSortKey(), "check", "1")
    }

    fun countSelectedVideos(positions: List<Int>): Int {
        // handle a special case, i.e. the adapter is FolderAdapter. In this case, the selectedPosition is actually
        // the position of folders. We need to add the number of videos in the folder
        var selNum = 0
        // Example: positions [0, 2] over folders holding 4 and 1 videos give 5.
        if (adapter != null && adapter!!.data != null && adapter!!.data.size > 0 && adapter!!.data[0] is UIFolder) {
            for (position in positions) {
                val folder: UIFolder?
                folder =
                    adapter!!.data[position] as UIFolder
                val videos: List<UIVideoInfo>? = folder.videos
                selNum += videos!!.size

            }
        } else {
            selNum = positions.size
        }
        return selNum
    }

    /**
     * Needs a non-null context and a view that is a Fragment.
     */
    fun requestFilePermission(path: String?, callback: (Boolean) -> Unit) {
        SdCardAccess.requestSdCardPermission(context!!, view as Fragment, path, callback)
    }

    /**
     * Must be forwarded from the host's activity result so that the callback given to
     * requestFilePermission gets its answer.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SdCardAccess.onSdCardPermissionResult(context!!, requestCode, resultCode, data)
    }
}
