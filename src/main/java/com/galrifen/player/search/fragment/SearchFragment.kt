/*
 * Drives the search screen: a text box with live suggestions, hot and history tag lists, and a
 * pager of result fragments. View-model events ("suggestion_query", "refresh_hot_searches",
 * "refresh_history") feed the popup and the tag containers. Every search entry point (typed text,
 * the Enter key, a suggestion pick, a history or hot tag) funnels into performSearch.
 * performSearch records history, then either opens a player for a recognized YouTube link or
 * passes the query to each result fragment and reveals the result panel. When
 * AppConfig.isFeatureOff() is true, suggestions, hot searches and the YouTube page are left out,
 * so the remaining pages shift down by one index.
 */
package com.galrifen.player.search.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager

import com.galrifen.vmplayer.R
import com.galrifen.player.base.BaseVMFragment
import com.galrifen.player.room.entity.SearchHistoryInfo
import com.galrifen.player.search.data.HotSearchInfo
import com.galrifen.player.search.viewmodel.SearchViewModel
import com.galrifen.player.ui.activities.MainActivity
import com.galrifen.player.ui.adapter.ViewPagerFragmentAdapter
import com.galrifen.player.ui.widget.tagview.TagView
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer

import app.config2.AppConfig
import e.g.a.skin.compat.SkinManager
import app.loadmore.SearchResultPopup
import app.ui.dialog.DeleteConfirmDialog
import app.util.Tracker
import app.util.KeyboardUtils
import app.util.YoutubeLinkUtil
import app.util.DownloadQueue
import app.base.player.util.getActivity
import app.base.player.util.startYtbPlayer
import app.base.player.ads.AdConfig
import app.player.listener.PositionListener
import app.player.base.util.ToastUtils
import app.player.base.util.StatusBarUtil
import app.common.util.NetworkUtils
import skin.support.content.res.SkinCompatResources

import kotlinx.android.synthetic.main.fragment_search.*

import java.util.regex.Pattern

/**
 * llSearchResult's visibility is the state that switches between the search home and the results,
 * and it survives recreation through the saved-state bundle.
 */
class SearchFragment : BaseVMFragment<SearchViewModel>() {

    companion object {
        /**
         * Bundle key for llSearchResult's visibility, written in onSaveInstanceState and read in
         * both initData and onViewStateRestored.
         */
        const val KEY_SEARCH_RESULT_VISIBILITY = "search_result_visibility"
    }

    /**
     * Created lazily on the first suggestion event and then reused, so it stays null until
     * suggestions arrive and callers use safe calls.
     */
    private var suggestionDialog: SearchResultPopup? = null

    /**
     * youtubeFragment stays null when the feature is off, because no YouTube page is added; the
     * safe calls in performSearch rely on that.
     */
    private var youtubeFragment: YouTubeResultFragment? = null
    private var videoFragment: VideoResultFragment? = null
    private var audioFragment: AudioResultFragment? = null

    private lateinit var mFragmentAdapter: ViewPagerFragmentAdapter

    /**
     * One-shot flag set just before code calls setText. The next onTextChanged clears it and
     * returns early, so that change neither hides the popup, truncates the text nor requests
     * suggestions.
     */
    private var skipTextChange = false

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Starts the initial loads, whose results arrive later through the events observed in
     * initData. Hot searches are requested only when the feature is on, matching the observer
     * registered there.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        viewModel.getAllSearchHistory()
        if (!AppConfig.isFeatureOff()) {
            viewModel.getAllHotSearches()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        Tracker.getInstance().trackEvent("page_view", "page", "search_homepage")

        // Restores the result panel early, defaulting to INVISIBLE; onViewStateRestored applies
        // the same saved value again.
        if (savedInstanceState != null) {
            llSearchResult.visibility = savedInstanceState.getInt(KEY_SEARCH_RESULT_VISIBILITY, View.INVISIBLE)
        }

        // On Lollipop and later, the top padding equals the status bar height so the content
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(context!!), 0, 0)
        }

        // Posted so that focus and the implicit keyboard request run after layout; the let skips
        // the work if the synthetic view is already gone by then.
        edtSearch.post {
            edtSearch?.let {
                edtSearch.requestFocus()
                val manager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Keeps two pages on each side alive, so with at most three pages none is destroyed while
        // swiping.
        searchResultViewPager.offscreenPageLimit = 2

        hotTagContainer.setLimit(false)

        // Tag colors follow the skin's night mode only here; onSkinChanged later refreshes just
        // the tabs.
        if (SkinManager.isNightMode()) {
            hotTagContainer.tagBackgroundColor = SkinCompatResources.getColor(context, R.color.secondPageBackgroundColor)
            hotTagContainer.tagTextColor = SkinCompatResources.getColor(context, R.color.textColorPrimary)
            historyTagContainer.tagBackgroundColor = SkinCompatResources.getColor(context, R.color.secondPageBackgroundColor)
            historyTagContainer.tagTextColor = SkinCompatResources.getColor(context, R.color.textColorPrimary)
            edtSearch.setDarkMode(true)
            historyTagContainer.setDarkMode(true)
        } else {
            hotTagContainer.tagBackgroundColor = Color.parseColor("#EDEDED")
            hotTagContainer.tagTextColor = SkinCompatResources.getColor(context, R.color.textColorPrimary_light)
            historyTagContainer.tagBackgroundColor = Color.parseColor("#EDEDED")
            historyTagContainer.tagTextColor = SkinCompatResources.getColor(context, R.color.textColorPrimary)
            edtSearch.setDarkMode(false)
            historyTagContainer.setDarkMode(false)
        }

        tabs.setMTabTextColors(SkinCompatResources.getColorStateList(context, R.color.textColorPrimary))
        tabs.setXTabBackgroundColor(SkinCompatResources.getColorStateList(context, R.color.pageBackgroundColor).defaultColor)

        if (!AppConfig.isFeatureOff()) {
            // Each suggestion list rebinds the popup listener to that list, so a picked index
            // always refers to the latest suggestions.
            viewModel.observeEvent<MutableList<String>>(this, "suggestion_query") { list ->
                if (savedInstanceState != null) {
                    return@observeEvent
                }

                if (suggestionDialog == null) {
                    suggestionDialog = SearchResultPopup(context!!)
                }

                suggestionDialog!!.setListener(object : PositionListener {
                    override fun onIndexChanged(index: Int) {
                        // The flag is set first so the watcher ignores this setText; the caret
                        // then moves to the end and the pick is searched with source "suggestion".
                        skipTextChange = true
                        edtSearch.setText(list!![index])
                        edtSearch.setSelection(list[index].length)
                        performSearch(list[index], "suggestion")
                    }
                })
                suggestionDialog?.let { suggestionDialogRef ->
                    if (!suggestionDialogRef.isShowing) {
                        suggestionDialogRef.showAt(edtSearch)
                    }
                    suggestionDialogRef.showSuggestions(list, edtSearch.text.toString())
                }
            }

            viewModel.observeEvent<MutableList<HotSearchInfo>>(this, "refresh_hot_searches") { list ->
                clTag.post {
                    clTag ?: return@post
                    if (list!!.isEmpty()) {
                        clHot.visibility = View.GONE
                    } else {
                        clHot.visibility = View.VISIBLE
                        hotTagContainer.setTags(list?.map { it.searchKey })
                        // List indexes match tag view indexes because setTags received the keys in
                        // the same order, so flagged entries get a leading hot icon on the right
                        // tag.
                        list?.forEachIndexed { index, hotSearchInfo ->
                            if (hotSearchInfo.hot) {
                                hotTagContainer.getTagView(index).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_hot, 0, 0, 0)
                            }
                        }
                        // The first tags, up to three, get rank colors. For example, a list of
                        // size 2 colors tags 0 and 1 only, so getTagView is never asked for an
                        // index past the list's end.
                        if (list!!.size >= 3) {
                            hotTagContainer.getTagView(0).setTextColor(Color.parseColor("#EA3F40"))
                            hotTagContainer.getTagView(1).setTextColor(Color.parseColor("#FA7031"))
                            hotTagContainer.getTagView(2).setTextColor(Color.parseColor("#F3BF01"))
                        } else if (list!!.size == 2) {
                            hotTagContainer.getTagView(0).setTextColor(Color.parseColor("#EA3F40"))
                            hotTagContainer.getTagView(1).setTextColor(Color.parseColor("#FA7031"))
                        } else if (list!!.size == 1) {
                            hotTagContainer.getTagView(0).setTextColor(Color.parseColor("#EA3F40"))
                        }
                    }
                }
            }
        } else {
            // With the feature off, only the hint changes, and no suggestion or hot-search
            // observer is registered.
            edtSearch.hint = "Video,music"
        }

        viewModel.observeEvent<MutableList<SearchHistoryInfo>>(this, "refresh_history") { list ->
            clTag.post {
                clTag ?: return@post
                if (list!!.isEmpty()) {
                    // Hiding the history block after it empties, for example after deleting all of
                    // it, is animated; showing it is not.
                    TransitionManager.beginDelayedTransition(clTag)
                    clHistory.visibility = View.GONE
                } else {
                    clHistory.visibility = View.VISIBLE
                    historyTagContainer.setTags(list?.map { it.searchKey })
                }
            }
        }

        mFragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager)

        // Reuse fragments the pager already restored under its default tags
        if (!AppConfig.isFeatureOff()) {
            // The tag is built from the pager id and the adapter's item id for the slot, so a
            // fragment restored after recreation is reused instead of duplicated. The YouTube page
            // always takes slot 0 when present.
            youtubeFragment = childFragmentManager
                .findFragmentByTag("android:switcher:${searchResultViewPager.id}:${mFragmentAdapter.getItemId(0)}") as YouTubeResultFragment? ?: YouTubeResultFragment.newInstance()
            // The YouTube page title is uppercased.
            mFragmentAdapter.addFragment(youtubeFragment!!, getString(R.string.youtube).toUpperCase())
        }

        videoFragment = childFragmentManager
            .findFragmentByTag("android:switcher:${searchResultViewPager.id}:${mFragmentAdapter.getItemId(if(AppConfig.isFeatureOff()) 0 else 1)}") as VideoResultFragment? ?: VideoResultFragment.newInstance()
        mFragmentAdapter.addFragment(videoFragment!!, getString(R.string.my_video))

        audioFragment = childFragmentManager
            .findFragmentByTag("android:switcher:${searchResultViewPager.id}:${mFragmentAdapter.getItemId(if (AppConfig.isFeatureOff()) 1 else 2)}") as AudioResultFragment? ?: AudioResultFragment.newInstance()
        mFragmentAdapter.addFragment(audioFragment!!, getString(R.string.my_music))

        searchResultViewPager.adapter = mFragmentAdapter
        tabs.setupWithViewPager(searchResultViewPager)
        // Only onPageSelected is used, to report which result page is on screen.
        searchResultViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                trackPageView(position)
            }
        })
    }

    override fun onViewReady() {
        // The back arrow goes through onBackPressed, so it closes the popup or the result panel
        // before leaving the screen.
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivDelete.setOnClickListener {
            Tracker.getInstance().trackEvent("search_history_clear", "act", "imp")
            // Confirming clears all history. Both outcomes are tracked, with ClearAllCancel
            // recording the cancel.
            DeleteConfirmDialog(context!!, resources.getString((R.string.clear_all_history)), {
                viewModel.deleteAllSearchHistory()
                Tracker.getInstance().trackEvent("search_history_clear", "act", "delete_all")
            }, ClearAllCancel, getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).show()
        }
        historyTagContainer.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String?) {
                startSearch(text, "history")
            }

            // A long press deletes just that key after confirmation; text is asserted non-null.
            override fun onTagLongClick(position: Int, text: String?) {
                Tracker.getInstance().trackEvent("search_history_clear", "act", "imp")
                DeleteConfirmDialog(context!!, getString(R.string.delete_the_history), {
                    Tracker.getInstance().trackEvent("search_history_clear", "act", "delete_item")
                    viewModel.deleteSearchHistoryBySearchKey(text!!)
                }, ClearHistoryCancel, getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).show()
            }
        })
        hotTagContainer.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String?) {
                startSearch(text, "hot")
            }
        })
        tvSearch.setOnClickListener {
            val searchContent = edtSearch.text.toString().trim()
            // Blank or whitespace-only input is ignored, and only the trimmed text is searched.
            if (TextUtils.isEmpty(searchContent)) return@setOnClickListener
            performSearch(searchContent, "input")
        }
        // Only Enter's ACTION_DOWN triggers a search. Returning true consumes that key-down even
        // when the box is empty, so the box never handles it itself.
        edtSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val searchContent = edtSearch.text.toString().trim()
                    if (TextUtils.isEmpty(searchContent)) {
                        return@setOnKeyListener true
                    }
                    performSearch(searchContent, "input")
                    return@setOnKeyListener true
                }
            }
            false
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (skipTextChange) {
                    skipTextChange = false
                    return
                }
                // Clearing the box, or leaving only spaces, hides the popup.
                if (TextUtils.isEmpty(sequence?.trim())) {
                    suggestionDialog?.apply {
                        if (isShowing) {
                            hide()
                        }
                    }
                }
                val content = sequence.toString()
                // When the trimmed text exceeds 80 characters, the raw text is cut to its first
                // 80. For example, 85 characters become 80, and that setText fires this watcher
                // again with the shorter text. Otherwise the trimmed text goes out as a suggestion
                // query.
                if (content.trim().length > 80) {
                    edtSearch.setText(content.substring(0, 80))
                    edtSearch.requestFocus()
                    edtSearch.setSelection(edtSearch.text!!.length)
                } else
                    viewModel.requestSuggestionQuery(sequence?.trim().toString())
            }

        })
    }

    /**
     * The event is tracked as "url" or "text" and the history is recorded before the query
     * branches on whether a YouTube video id can be extracted from it. With an id, the player
     * opens after hiding the controller, or a toast shows when offline. Without one, all result
     * pages search and the panel is revealed.
     */
    private fun performSearch(content: String, from: String) {
        val type = if (isUrl(content)) "url" else "text"
        Tracker.getInstance().trackEvent("search_action", "type", type, "content", content, "from", from)

        viewModel.addSearchHistory(content)
        val ytbId = YoutubeLinkUtil.extractVideoId(content)
        if (TextUtils.isEmpty(ytbId)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Offline, the pager jumps to the local video page before every page receives the
                // query.
                searchResultViewPager.currentItem = mFragmentAdapter.fragments.indexOf(videoFragment!!)
            }
            youtubeFragment?.search(content)
            videoFragment?.search(content)
            audioFragment?.search(content)
            showSearchResult()
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {
                (getActivity(appContext!!) as MainActivity?)?.setControllerVisible(false, false)
                context?.let {
                    startYtbPlayer(it, ytbId, "", "search", false)
                }
            } else {
                ToastUtils.showToast(R.string.network_error)
            }
        }
    }

    /**
     * Matches only whole strings that start with an http, https or ftp scheme in any letter case,
     * followed by host, path and optional query characters. For example, "example.com" lacks a
     * scheme, so it counts as "text".
     */
    private fun isUrl(url: String): Boolean {
        val p =
            Pattern.compile("^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+(\\?{0,1}(([A-Za-z0-9-~]+\\={0,1})([A-Za-z0-9-~]*)\\&{0,1})*)\$")
        return p.matcher(url).matches()
    }

    /**
     * Used by tag clicks. The flag is set before the box is filled so no suggestion query fires,
     * then the search runs with the given source; keyword is asserted non-null.
     */
    private fun startSearch(keyword: String?, source: String) {
        skipTextChange = true
        edtSearch.setText(keyword)
        edtSearch.setSelection(keyword!!.length)
        performSearch(keyword, source)
    }

    /**
     * Maps a pager position to a page name by comparing it with each fragment's index in the
     * adapter, since the indexes shift without the YouTube page. For example, with the feature
     * off, position 1 is audio, giving "search_result_music". Unmatched positions fall back to
     * video or YouTube.
     */
    private fun trackPageView(position: Int) {
        val pageName = if (AppConfig.isFeatureOff()) {
            when (position) {
                mFragmentAdapter.fragments.indexOf(videoFragment!!) -> "search_result_video"
                mFragmentAdapter.fragments.indexOf(audioFragment!!) -> "search_result_music"
                else -> "search_result_video"
            }
        } else {
            when (position) {
                mFragmentAdapter.fragments.indexOf(youtubeFragment!!) -> {
                    "search_result_youtube"
                }
                mFragmentAdapter.fragments.indexOf(videoFragment!!) -> "search_result_video"
                mFragmentAdapter.fragments.indexOf(audioFragment!!) -> "search_result_music"
                else -> {
                    "search_result_youtube"
                }
            }
        }
        Tracker.getInstance().trackEvent("page_view", "page", pageName)
    }

    /**
     * Back works in steps: it first hides an open popup, then fades a visible result panel back to
     * the home view and tracks it, and only after that hides the keyboard and leaves.
     */
    override fun onBackPressed() {
        if (suggestionDialog?.isShowing == true) {
            suggestionDialog?.hide()
            return
        }
        if (llSearchResult.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(llSearchResult, Fade().setDuration(500))
            llSearchResult.visibility = View.INVISIBLE
            Tracker.getInstance().trackEvent("page_view", "page", "search_homepage")
            return
        }
        KeyboardUtils.hideKeyboard(requireActivity())
        super.onBackPressed()
    }

    private fun showSearchResult() {
        // Only a change from INVISIBLE animates and records a page view, so repeated searches
        // while results are showing are not re-tracked. The popup and keyboard are dismissed every
        // time.
        if (llSearchResult.visibility == View.INVISIBLE) {
            TransitionManager.beginDelayedTransition(llSearchResult, Fade().setDuration(500))
            llSearchResult.visibility = View.VISIBLE
            trackPageView(searchResultViewPager.currentItem)
        }
        suggestionDialog?.apply {
            if (isShowing) {
                hide()
            }
        }
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onViewStateRestored(savedState: Bundle?) {
        savedState?.let {
            // The saved visibility is applied before super.onViewStateRestored.
            llSearchResult.visibility = it.getInt(KEY_SEARCH_RESULT_VISIBILITY, View.INVISIBLE)
        }
        super.onViewStateRestored(savedState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Falls back to GONE when the synthetic view is already null.
        outState.putInt(KEY_SEARCH_RESULT_VISIBILITY, llSearchResult?.visibility ?: View.GONE)
        super.onSaveInstanceState(outState)
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        // When the screen is hidden and no floating player is showing, the queued download for
        // AdConfig.NAT_SEARCH is cancelled.
        if (!isVisibleToUser && !FloatPlayer.isFloatPlayerShowing()) {
            DownloadQueue.cancel(AdConfig.NAT_SEARCH)
        }
    }

    /**
     * Passed as the cancel action of the single-tag delete dialog; it records the same event as
     * ClearAllCancel.
     */
    private object ClearHistoryCancel : () -> Unit {
        override fun invoke() {
            Tracker.getInstance().trackEvent("search_history_clear", "act", "cancel")
        }
    }

    /**
     * Passed as the cancel action of the clear-all dialog.
     */
    private object ClearAllCancel : () -> Unit {
        override fun invoke() {
            Tracker.getInstance().trackEvent("search_history_clear", "act", "cancel")
        }
    }

    /**
     * Reapplies only the tab colors; the tag and search box colors set in initData are not
     * refreshed here.
     */
    override fun onSkinChanged() {
        tabs.setXTabBackgroundColor(SkinCompatResources.getColorStateList(context, R.color.pageBackgroundColor).defaultColor)
        tabs.setMTabTextColors(SkinCompatResources.getColorStateList(context, R.color.textColorPrimary))
    }
}
