/*
 * Runs the multi-select edit screen for a list of videos. The caller fills a static shared list
 * through buildArguments, and this fragment reads that list together with the edit type and the
 * index selected at the start. The presenter builds the adapter and performs each action.
 * deleteItems receives the current selected positions, updates the toolbar title, and sets the
 * icon and clickability of each bottom-bar button. Click handlers check the selection and the edit
 * type before they pass rename, delete, favorite, detail and share to the presenter. Edit type 4
 * hides rename, collection and share, and its delete prompt counts positions.
 */
package com.galrifen.player.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.mvp.contract.HistoryListView
import e.g.a.skin.compat.SkinManager
import app.ui.dialog.DeleteConfirmDialog
import app.ui.dialog.DeleteHistoryDialog
import music.cache.PrefCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galrifen.player.base.BaseMvpFragment
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.common.QuantumApplication
import com.galrifen.player.mvp.presenter.VideoEditPresenter
import com.galrifen.videoplayer.feature.player.base.widget.SkinColorFilterImageView
import com.galrifen.vmplayer.R
import kotlinx.android.synthetic.main.fragment_video_edit.*
import androidx.navigation.fragment.NavHostFragment
import skin.support.content.res.SkinCompatResources
import kotlin.jvm.internal.Ref

class VideoEditFragment : BaseMvpFragment<VideoEditPresenter>(), HistoryListView {

    private var defaultSelect = 0
    private var editType = 0
    private var videoList: MutableList<Parcelable> = mutableListOf()
    private var selectedPositions: List<Int>? = null
    private lateinit var ivSelectAll: ImageView
    private var fromSource: String = ""
    private var adapter: BaseQuickAdapter<*, *>? = null

    companion object {
        /**
         * Shared by every instance: readArguments keeps a reference to this list, not a copy, so
         * the next buildArguments call replaces what any live instance shows.
         */
        private val sharedVideoList: MutableList<Parcelable> = mutableListOf()

        fun getVideoList(): MutableList<Parcelable> {
            return sharedVideoList
        }

        /**
         * Call this before the fragment is created, because the list travels through
         * sharedVideoList; the Bundle carries only the three scalar values.
         */
        fun buildArguments(dataList: List<Parcelable>, editType: Int, defaultSelect: Int, from: String): Bundle {
            val arguments = Bundle()
            getVideoList().clear()
            getVideoList().addAll(dataList)
            arguments.putInt("edit_type", editType)
            // readArguments reads the same "defalue_select" spelling, so both places must change
            // together.
            arguments.putInt("defalue_select", defaultSelect)
            arguments.putString("from", from)
            return arguments
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_edit

    override fun getSortKey(): String = fromSource

    /**
     * A refresh request closes this screen by popping the navigation back stack.
     */
    override fun onRefresh() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun getToolBarContainer(): ViewGroup = flToolbar

    override fun onViewReady() {
        super.onViewReady()
        llRename.setOnClickListener {
            // Rename is blocked for type 4 and when the presenter says the single selected video
            // is not flagged; a null presenter gives null, not false, so it passes that check.
            if (editType == 4) return@setOnClickListener
            if (presenter?.isSingleVideoFlagged() == false) return@setOnClickListener
            if ((selectedPositions?.size ?: 0) > 0)
                presenter?.requestRename()
        }
        llDelete.setOnClickListener {
            if ((selectedPositions?.size ?: 0) <= 0) return@setOnClickListener
            // Types 1 and 3 use the history dialog, whose boolean result chooses deleteVideos
            // (true) or deleteFiles (false).
            val showDeleteHistory = editType == 1 || editType == 3
            if (showDeleteHistory) {
                context!!.resources.getString(R.string.file_delete_title)
                val isCollected = presenter?.hasFlaggedVideo() ?: false
                DeleteHistoryDialog(context!!, isCollected, {
                    if (it) presenter?.deleteVideos() else presenter?.deleteFiles()
                }, EmptyAction).show()
            } else {
                val tipText: String
                // Type 4 shows the number of selected positions; other types ask the presenter to
                // count videos from those positions.
                if (editType == 4) {
                    tipText = String.format(context!!.resources.getString(R.string.folder_delete_tip), selectedPositions?.size ?: 0)
                } else {
                    tipText = String.format(context!!.resources.getString(R.string.file_delete_tip), presenter?.countSelectedVideos(selectedPositions!!))
                }
                // Inside this branch showDeleteHistory is false, so the label is always
                // not_now_small.
                val primaryBtnText = if (showDeleteHistory) getString(R.string.delete_history) else getString(R.string.not_now_small)
                DeleteConfirmDialog(context!!, tipText, {
                    presenter?.deleteVideos()
                }, EmptyCancelAction, primaryBtnText, null, true).show()
            }
        }
        llCollection.setOnClickListener {
            // A null selection still goes on; only an empty list stops here. updateCollectIcon
            // then reads the state left after the toggle.
            if (selectedPositions != null && selectedPositions!!.size == 0) return@setOnClickListener
            if (editType == 4) return@setOnClickListener
            presenter?.toggleFavorite()
            updateCollectIcon()
        }
        llAttributes.setOnClickListener {
            if (selectedPositions != null && selectedPositions!!.size == 0) return@setOnClickListener
            presenter?.showVideoDetail(context!!)
        }
        llShare.setOnClickListener {
            // Share does not check the selection; only deleteItems makes this button unclickable,
            // when more than one item is selected.
            presenter?.shareVideo()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Order matters: arguments are read first for editType and defaultSelect, and setupToolBar
        // creates ivSelectAll before updateToolbarTitle uses it.
        readArguments()
        setupToolBar()
        setupRecyclerView()
        updateToolbarTitle()
        resetEditIcons()
        if (editType == 4) {
            llRename.visibility = View.GONE
            llCollection.visibility = View.GONE
            llShare.visibility = View.GONE
        }
        // selectedPositions is [defaultSelect] at this point, so the bar starts in its
        // single-selection state.
        selectedPositions?.also {
            deleteItems(it)
        }
        PrefCache.getInstance().putValue("page_view", "page", "video_select")
    }

    private fun readArguments() {
        videoList = sharedVideoList
        // getInt returns 0 for a missing key, so the fallback applies only when there is no
        // arguments Bundle.
        editType = arguments?.getInt("edit_type") ?: editType
        defaultSelect = arguments?.getInt("defalue_select") ?: defaultSelect
        // Starts with exactly one selected position, matching the toggleSelection call in
        // setupRecyclerView.
        selectedPositions = mutableListOf(defaultSelect)
        fromSource = arguments?.getString("from") ?: ""
    }

    private fun setupRecyclerView() {
        adapter = presenter?.createAdapter(editType, videoList)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = presenter?.createLayoutManager(editType, context!!)
        recyclerView.layoutManager?.scrollToPosition(defaultSelect)
        presenter?.toggleSelection(defaultSelect)
    }

    private fun setupToolBar() {
        // Created in code and placed in the toolbar; onItemChildClick matches clicks against its
        // id.
        ivSelectAll = SkinColorFilterImageView(context)
        toolBar.setRightViews(ivSelectAll)
        toolBar.setLeftIconResource(R.drawable.back_cha)
    }

    override fun deleteItems(positions: List<Int>) {
        selectedPositions = positions
        updateToolbarTitle()
        // An empty selection only dims the icons; clickability stays as it was, and the click
        // handlers rely on their own size checks.
        if (positions.isEmpty()) {
            setAllIconsDisabled()
            return
        }
        resetEditIcons()
        // With two or more items, attributes, rename and share are dimmed and made unclickable;
        // with exactly one they are enabled, and rename follows the flag check.
        if (selectedPositions!!.size > 1) {
            ivAttributes.setImageResource(getAttributesIcon(false))
            ivRename.setImageResource(getRenameIcon(false))
            ivShare.setImageResource(getShareIcon(false))
            llAttributes.setViewClickable(false)
            llRename.setViewClickable(false)
            llShare.setViewClickable(false)
        } else {
            ivAttributes.setImageResource(getAttributesIcon(true))
            llAttributes.setViewClickable(true)
            ivShare.setImageResource(getShareIcon(true))
            llShare.setViewClickable(true)
            // A null presenter counts as flagged, which leaves rename enabled.
            val isFlagged = presenter?.isSingleVideoFlagged() ?: true
            ivRename.setImageResource(getRenameIcon(isFlagged))
            llRename.setViewClickable(isFlagged)
        }
        // Type 4 overrides the states above for rename and collect, whatever the count.
        if (editType == 4) {
            ivRename.setImageResource(getRenameIcon(false))
            ivCollectAction.setImageResource(getCollectIcon(false))
            llRename.setViewClickable(false)
            llCollection.setViewClickable(false)
        } else updateCollectIcon()
    }

    private fun setAllIconsDisabled() {
        ivAttributes.setImageResource(getAttributesIcon(false))
        ivRename.setImageResource(getRenameIcon(false))
        ivCollectAction.setImageResource(getCollectIcon(false))
        ivDelete.setImageResource(getDeleteIcon(false))
        ivShare.setImageResource(getShareIcon(false))
    }

    private fun resetEditIcons() {
        ivAttributes.setImageResource(getAttributesIcon(true))
        ivRename.setImageResource(getRenameIcon(true))
        ivCollectAction.setImageResource(getCollectIcon(true))
        ivDelete.setImageResource(getDeleteIcon(true))
        ivShare.setImageResource(getShareIcon(true))
    }

    private fun updateCollectIcon() {
        // SelectedVideoCounter increments this IntRef while filterSelected walks the items, so the
        // count is ready after the call.
        val flaggedCount = Ref.IntRef()
        presenter?.filterSelected(SelectedVideoCounter(flaggedCount)) as List<UIVideoInfo>
        // The full icon shows only when every selected position is flagged, e.g. 3 of 3; a count
        // of 1 of 3 shows the normal icon. The 0 branch is checked first, so an empty selection
        // with no flags also shows the normal icon.
        when (flaggedCount.element) {
            0 -> ivCollectAction.setImageResource(getCollectIcon(true))
            selectedPositions!!.size -> ivCollectAction.setImageResource(R.drawable.edit_collect_full)
            else -> ivCollectAction.setImageResource(getCollectIcon(true))
        }
    }

    private fun updateToolbarTitle() {
        // The select-all icon shows when the selected count equals the selectable count; the
        // values are compared as nullable Ints, so two nulls also count as equal.
        ivSelectAll.setImageResource(if (selectedPositions?.size == presenter?.getSelectableCount()) R.drawable.select_all else R.drawable.not_select_all)
        val count = selectedPositions?.size ?: 0
        val total = presenter?.getSelectableCount()
        // The title reads e.g. "2/10"; with a null presenter the string template gives "2/null".
        toolBar.setTitle("$count/$total")
    }

    private fun getAttributesIcon(enabled: Boolean): Int {
        // In night mode, enabled picks edit_attributes; in day mode the test inverts, so enabled
        // picks edit_attributes_white. The other four icon getters follow the same rule.
        return if (if (SkinManager.isNightMode()) enabled else !enabled) R.drawable.edit_attributes else R.drawable.edit_attributes_white
    }

    private fun getRenameIcon(enabled: Boolean): Int {
        return if (if (SkinManager.isNightMode()) enabled else !enabled) R.drawable.edit_rename else R.drawable.edit_rename_white
    }

    private fun getShareIcon(enabled: Boolean): Int {
        return if (if (SkinManager.isNightMode()) enabled else !enabled) R.drawable.edit_share else R.drawable.edit_share_white
    }

    private fun getDeleteIcon(enabled: Boolean): Int {
        return if (if (SkinManager.isNightMode()) enabled else !enabled) R.drawable.edit_delete else R.drawable.edit_delete_white
    }

    private fun getCollectIcon(enabled: Boolean): Int {
        return if (if (SkinManager.isNightMode()) enabled else !enabled) R.drawable.edit_collect else R.drawable.edit_collect_white
    }

    /**
     * Only the select-all view is handled, and position is not read.
     */
    fun onItemChildClick(v: View, position: Int) {
        when (v.id) {
            ivSelectAll.id -> presenter?.toggleSelectAll()
        }
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        // After a skin change the footer, if the adapter has one, is re-tinted; its icon follows
        // the same night-mode choice.
        setFooterTint(adapter?.getFooterLayout())
    }

    private fun setFooterTint(footerLayout: View?) {
        footerLayout?.also {
            it.findViewById<TextView>(R.id.textView).setTextColor(SkinCompatResources.getColorStateList(QuantumApplication.getInstance(), R.color.no_more_text))
            it.findViewById<ImageView>(R.id.ivNoMore).setImageResource(if (SkinManager.isNightMode()) R.drawable.no_more else R.drawable.no_more_white)
        }
    }

    override fun createPresenter(): VideoEditPresenter = VideoEditPresenter(this)

    /**
     * Changes clickability only; callers set the matching icon separately, so keep the two in
     * step.
     */
    private fun View.setViewClickable(isClickable: Boolean) {
        this.isClickable = isClickable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also forwarded to the presenter, which decides what to do with each request
        // code.
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }
}
