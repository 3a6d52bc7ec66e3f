/*
 * Runs the home screen: a two-page pager holding the video and music home fragments, a toolbar
 * with a tab strip, a pulsing YouTube icon and a search icon, plus handling for the drawer, back
 * and navigation actions. initData reuses page fragments that the child manager already holds,
 * builds the toolbar views, and then binds the adapter and the tabs to the pager. setupToolbar
 * must run before anything touches ivYoutube or mTabs, because those views are created there. When
 * the fragment is hidden it posts a resume event and works through a fixed list of DownloadQueue
 * placements, stopping at the first cancel that succeeds. EventBus delivers dev-mode and Message
 * events to it on the main thread.
 */
package com.galrifen.player.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager

import com.galrifen.player.base.BaseMvpFragment
import com.galrifen.player.music.ui.fragment.AudioHomeFragment
import com.galrifen.player.mvp.presenter.MainPresenter
import com.galrifen.player.ui.activities.MainActivity
import com.galrifen.player.ui.adapter.ViewPagerFragmentAdapter
import com.galrifen.player.ui.widget.toolbar.SimpleTabLayout
import com.galrifen.videoplayer.feature.feedback.publish.FeedbackFragment
import com.galrifen.videoplayer.feature.player.base.widget.SkinColorFilterImageView
import com.galrifen.vmplayer.R

import kotlinx.android.synthetic.main.fragment_main.*

import shared.core.app.ads.AdPlacement
import app.config2.AppConfig
import app.mvp.contract.MainView
import app.ui.dialog.RateGuideDialog
import app.util.DownloadQueue
import app.util.PreferencesUtils
import app.util.RegionHelper
import app.util.Tracker
import app.util.getFragment
import app.util.navigateSafe
import app.player.base.PlayerEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseMvpFragment<MainPresenter>(), MainView {

    /**
     * Intent extra key read in initData; when it is true, the music page is selected at start.
     */
    private val goMusicExtra = "go_music"
    /**
     * Created in setupToolbar, so reading it before initData has called setupToolbar throws.
     */
    private lateinit var mTabs: SimpleTabLayout
    private var videoHomeFragment: VideoHomeFragment? = null
    private var audioHomeFragment: AudioHomeFragment? = null

    var pagerAdapter: ViewPagerFragmentAdapter? = null
    private lateinit var ivYoutube: ImageView
    private lateinit var ivSearch: SkinColorFilterImageView
    /**
     * Set only when the YouTube icon has never been tapped, and cleared once the user taps it.
     */
    private var youtubeAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun isEventBusEnabled() = true

    override fun initData(savedInstanceState: Bundle?) {
        pagerAdapter = ViewPagerFragmentAdapter(childFragmentManager)

        // Looks the page up by the "android:switcher:<pagerId>:<itemId>" tag that pager adapters
        // give their pages. After recreation the restored instance is then reused instead of a
        // second copy being added.
        videoHomeFragment = childFragmentManager.findFragmentByTag("android:switcher:" + viewpager.id + ":" + pagerAdapter!!.getItemId(0)) as VideoHomeFragment?
        if (videoHomeFragment == null) {
            videoHomeFragment = VideoHomeFragment.Companion().newInstance()
        }
        pagerAdapter!!.addFragment(videoHomeFragment!!, getString(R.string.video))

        audioHomeFragment = childFragmentManager.findFragmentByTag("android:switcher:" + viewpager.id + ":" + pagerAdapter!!.getItemId(1)) as AudioHomeFragment?
        if (audioHomeFragment == null) {
            audioHomeFragment = AudioHomeFragment.Companion().newInstance()
        }
        pagerAdapter!!.addFragment(audioHomeFragment!!, getString(R.string.music))

        // Must come before the visibility check below, which reads ivYoutube created here.
        setupToolbar()

        // The YouTube entry is hidden inside the region unless dev mode is on. For example, in the
        // region with dev mode on, it stays visible; an "enter_dev_mode" event can also reveal it
        // later.
        if (RegionHelper.getInstance().isInRegion(context) && !AppConfig.isDevMode()) {
            ivYoutube.visibility = View.GONE
        } else {
            ivYoutube.visibility = View.VISIBLE
        }

        viewpager.adapter = pagerAdapter

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(tabPosition: Int) {
                pageStartTime = System.currentTimeMillis()
                when (tabPosition) {
                    0 -> Tracker.getInstance().track("page_view", "page", "video_tab")
                    // On the music page, the inner tab decides what is tracked: tab 1 is reported
                    // as songs, and any other tab as playlist.
                    1 -> if (audioHomeFragment!!.getCurrentTab() == 1)
                        Tracker.getInstance().track("page_view", "page", "songs_tab")
                    else
                        Tracker.getInstance().track("page_view", "page", "playlist_tab")
                }
                // Called on every selection with the newly selected position.
                videoHomeFragment?.scrollListsToTop(tabPosition)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            var pageStartTime = 0L
        })
        // Runs only on first creation; after a restore, the controller's visibility is left
        // unchanged.
        if (savedInstanceState == null) {
            (activity as MainActivity).setControllerVisible(true)
        }

        mTabs.setUpWithViewPager(viewpager)
        if (activity!!.intent.getBooleanExtra(goMusicExtra, false)) {
            showMusicTab()
        }
        // Both extras can be set. This second call keeps the music page selected and also switches
        // to its all-songs tab.
        if (activity!!.intent.getBooleanExtra("go_music_all_song", false)) {
            showMusicTab(true)
        }

    }

    fun setupToolbar() {
        ivYoutube = ImageView(context)
        ivYoutube.setImageResource(R.drawable.ic_youtube)

        ivSearch = SkinColorFilterImageView(context)
        ivSearch.setImageResource(R.drawable.ic_search)
        // Flips the search icon horizontally by an angle taken from resources, so that it can be
        // mirrored for RTL layouts.
        ivSearch.rotationY = context!!.resources.getInteger(R.integer.angle_rtl_180).toFloat()
        val hasClickedYoutube = PreferencesUtils.getBoolean("has_click_youtube", false)
        if (!hasClickedYoutube) {
            // Fades alpha between 1.0 and 0.6 over one second each way, reversing forever. It runs
            // until the first tap, whose stored preference also keeps it off on later launches.
            youtubeAnimator = ObjectAnimator.ofFloat(ivYoutube, View.ALPHA, 1.0f, 0.6f).apply {
                interpolator = null
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
            // Start is deferred to the view's message queue instead of running inline.
            ivYoutube.post {
                youtubeAnimator!!.start()
            }
        }
        toolBar.setRightViews(ivYoutube, ivSearch)
        toolBar.setLeftIconResource(R.drawable.ic_menu)

        // The tab strip fills the toolbar and is bound to the pager later, in initData or
        // showMusicTab.
        mTabs = SimpleTabLayout(context!!)
        mTabs.id = ViewCompat.generateViewId()
        mTabs.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        toolBar.addView(mTabs)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (!isVisible) {
            EventBus.getDefault().post(PlayerEvent("home_page_resume"))
            // Placements are tried in this order, and the first cancel that returns true ends the
            // chain. For example, if YOUTUBE_ENTRY returns false and HOME_PRIMARY returns true,
            // the two later placements are not tried.
            if (DownloadQueue.cancel(AdPlacement.YOUTUBE_ENTRY)) {
                return
            }
            if (DownloadQueue.cancel(AdPlacement.HOME_PRIMARY)) {
                return
            }
            if (DownloadQueue.cancel(AdPlacement.HOME_SECONDARY)) {
                return
            }
            if (DownloadQueue.cancel(AdPlacement.HOME_FALLBACK)) {
                return
            }
        }
    }


    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun onRightItemClick(v: View, viewId: Int) {
        when (v.id) {
            ivYoutube.id -> {
                PreferencesUtils.putBoolean("has_click_youtube", true)
                // Resets alpha to 1.0 so that cancelling mid-fade does not leave the icon dimmed.
                if (youtubeAnimator != null && youtubeAnimator!!.isRunning) {
                    ivYoutube.alpha = 1.0f
                    youtubeAnimator?.cancel()
                    youtubeAnimator = null
                }
                Tracker.getInstance().track("home_page_action", "act", "click_youtube")
                NavHostFragment.findNavController(this).navigateSafe(R.id.youtube_action)
                // Queues the YOUTUBE_ENTRY placement, which is the first one cancelled when this
                // fragment is hidden.
                DownloadQueue.enqueue(AdPlacement.YOUTUBE_ENTRY)
            }
            ivSearch.id -> {
                NavHostFragment.findNavController(this).navigateSafe(R.id.search_action)
            }
        }
    }

    fun showMusicTab(showSongsTab: Boolean = false) {
        // The synthetic viewpager is null when no view exists, and in that case the call does
        // nothing.
        if (viewpager != null) {
            // Binds the tabs here if this is called before initData has done so.
            if (!mTabs.hasSetUp)
                mTabs.setUpWithViewPager(viewpager)
            viewpager.setCurrentItem(1)
            if (showSongsTab) {
                audioHomeFragment?.selectAllSongsTab()
            }
        }
    }

    /**
     * The toolbar's left menu icon opens or closes the activity drawer.
     */
    override fun onBackClick() {
        (activity as MainActivity).toggleDrawer()
        Tracker.getInstance().track("home_page_action", "act", "click_sidebar")
    }

    /**
     * A visible feedback screen is closed through navigation first; otherwise the presenter
     * decides how back is handled.
     */
    override fun onBackPressed() {
        val feedbackFragment = getFragment(activity as AppCompatActivity, FeedbackFragment::class.java) as FeedbackFragment?
        if (feedbackFragment != null && feedbackFragment.isVisible) {
            NavHostFragment.findNavController(this).navigateUp()
        } else {
            presenter!!.handleBack()
        }
    }

    override fun getToolBarContainer(): ViewGroup {
        return clToolBarContainer
    }

    override fun getMainFragment(): MainFragment {
        return this
    }

    override fun refreshData() {
        super.refreshData()
        // A refresh is forwarded to the presenter as a permission-denied case.
        presenter!!.onPermissionDenied()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusMessage: PlayerEvent) {
        if ("enter_dev_mode" == eventBusMessage.name) {
            ivYoutube.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Message) {
        // The rate dialog is attempted only for what == 101, and only when no PLAYER_PROMPT entry
        // was cancelled.
        if (101 == event.what && !DownloadQueue.cancel(AdPlacement.PLAYER_PROMPT)) {
            RateGuideDialog.companion.tryShow(context!!)
        }
    }

}
