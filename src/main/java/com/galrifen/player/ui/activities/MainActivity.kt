/*
 * Hosts the navigation graph, a start-side drawer, a bottom container for the audio controller and
 * a full-screen video thumbnail overlay. afterToolBarSetup builds the drawer entries and routes
 * their clicks to navigation, dialogs, billing or a browser. initViews hides the controller for a
 * fixed set of fragments and shows it again for other destinations through lifecycle and
 * destination listeners. showVideoThumbnail loads an image with Glide into ThumbnailTarget, which
 * calls animateThumbnailFromRect to grow the overlay from the tapped view's on-screen rectangle to
 * the full screen. isLoadingThumbnail, thumbnailAnim and thumbnailTarget are shared by these
 * calls, by onStop and by the event handlers, and they stop a second overlay from starting while
 * one is loading or animating.
 */
package com.galrifen.player.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.galrifen.player.R as PlayerR
import com.galrifen.player.base.BaseActivity
import com.galrifen.player.base.BaseFragment
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.music.ui.fragment.AudioListEditFragment
import com.galrifen.player.music.ui.fragment.SelectAudioFragment
import com.galrifen.player.music.ui.fragment.SelectPlaylistFragment
import com.galrifen.player.ui.adapter.DrawerAdapter
import com.galrifen.player.ui.fragment.CommonVideoListFragment
import com.galrifen.player.ui.fragment.MainFragment
import com.galrifen.player.ui.fragment.PlayerFragment
import com.galrifen.player.ui.fragment.VideoEditFragment
import com.galrifen.player.ui.fragment.YoutubeFragment
import com.galrifen.videoplayer.feature.audio.player.views.StarView
import com.galrifen.videoplayer.feature.feedback.publish.FeedbackFragment
import com.galrifen.vmplayer.R
import app.config2.AppConfig
import e.g.a.skin.compat.SkinManager
import core.base.app.constants.ActionConstants
import app.billing.BillingManager
import app.billing.VideoGrouper
import app.billing.VideoRepository
import app.audio.callback.AudioPlayerCallback
import app.ui.dialog.PurchaseSuccessDialog
import app.ui.dialog.RateGuideDialog
import core.base.app.utils.ActionHelper
import app.common.util.DensityUtils
import app.util.NavControllerHelper
import app.common.config.ConfigStore
import app.util.Tracker
import app.util.applySchedulers
import app.util.convertUiVideoModels
import app.util.getFragment
import app.util.navigateSafe
import app.audio.history.ui.HistoryListView
import app.config.api.ConfigManager
import core.base.lib.common.lifecycle.helper.ActivityHelper
import app.network.CommonParams
import app.settings.provider.ServiceResolver
import app.player.base.util.AppManager
import app.player.base.util.ToastUtils
import player.control.util.Logger
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatSupportable

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Cached purchase state; the purchases observer compares it with BillingManager so the adapter
     * refresh and the success dialog happen only when the value actually changes.
     */
    private var isVip: Boolean = false
    /**
     * Stays null until initViews finds the NavHostFragment; every navigation call goes through ?.
     * so it does nothing while this is null.
     */
    private var navController: NavController? = null

    private val drawerItems = ArrayList<DrawerAdapter.DrawerItem>()
    private lateinit var mDrawerAdapter: DrawerAdapter
    /**
     * Set by the "player_activity_back" event and consumed once in onResume, which resets it.
     */
    var returnedFromPlayer = false

    override fun getLayoutId() = R.layout.activity_main

    override fun getToolBarContainer(): ViewGroup? = null

    override fun afterToolBarSetup() {
        // Read before the remove-ads item is built so its label matches the purchase state at
        // build time.
        isVip = BillingManager.hasNoAdsPurchase()
        val removeAds =
            DrawerAdapter.DrawerItem(
                R.drawable.ic_remove_ad,
                if (isVip) getString(R.string.remove_ads) else getString(R.string.no_ad),
                2
            )
        val favorite =
            DrawerAdapter.DrawerItem(
                R.drawable.ic_drawer_favorite,
                getString(R.string.favorite_video)
            )
        val feedback =
            DrawerAdapter.DrawerItem(
                R.drawable.ic_drawer_feedback,
                getString(R.string.feed_back)
            )
        val rate =
            DrawerAdapter.DrawerItem(R.drawable.ic_drawer_rate, getString(R.string.rate_us))
        val setting =
            DrawerAdapter.DrawerItem(
                R.drawable.ic_drawer_setting,
                getString(R.string.settings)
            )
        val aboutUs =
            DrawerAdapter.DrawerItem(R.drawable.ic_drawer_about, getString(R.string.about_us))
        val questionnaire =
            DrawerAdapter.DrawerItem(
                R.drawable.ic_drawer_questionnaire,
                getString(R.string.questionnaire)
            )
        // The red point stays on the questionnaire entry until its first click stores the flag in
        // ConfigStore.
        val hasClickQuestionnaire = ConfigStore.getBoolean("has_click_questionnaire", false)
        if (!hasClickQuestionnaire) {
            questionnaire.setRedPointVisible(true)
        }
        with(drawerItems) {
            // The remove-ads entry is added only when billing is available and the bucket check is
            // false; when it is left out, its click branch below can never match.
            if (!BillingManager.isBillingUnavailable() && !AppConfig.isBucketLow()) {
                add(removeAds)
            }
            add(favorite)
            add(feedback)
            add(rate)
            add(setting)
            add(aboutUs)
            // The questionnaire entry is added only when a non-empty URL is configured; orEmpty
            // turns a null result into "" so null also skips it.
            val questionnaireUrl =
                ConfigManager.INSTANCE.getStore("app_ui", "questionnaire")
                    .getString("questionnaire_url", "")

            if (questionnaireUrl.orEmpty().isNotEmpty()) {
                add(questionnaire)
            }
        }
        // The adapter gets this same list, so changing an item in place and then calling
        // notifyDataSetChanged redraws that row.
        mDrawerAdapter = DrawerAdapter(drawerItems)

        val mRvDrawer = findViewById<RecyclerView>(PlayerR.id.rvDrawer)
        mRvDrawer.adapter = mDrawerAdapter

        mDrawerAdapter.addHeaderView(
            LayoutInflater.from(this).inflate(
                R.layout.layout_drawer_head, findViewById<RecyclerView>(PlayerR.id.rvDrawer), false
            )
        )

        // pos is used directly as an index into drawerItems, and the branch is chosen by comparing
        // that item's display text with each prepared item's text; when takes the first branch
        // whose text is equal.
        mDrawerAdapter.setOnItemClickListener { _, _, pos ->
            val displayText = drawerItems[pos].getDisplayText()
            when (displayText) {
                // A buyer gets the success dialog again instead of a second purchase flow; anyone
                // else starts the billing flow for the named product.
                removeAds.getDisplayText() -> {
                    toggleDrawer()
                    if (isVip) {
                        PurchaseSuccessDialog(this).show()
                    } else {
                        BillingManager.launchBillingFlow(
                            this,
                            "vmplayer_no_ads_0.99"
                        )
                    }
                }
                favorite.getDisplayText() -> {
                    // Navigation, the action report and the drawer toggle all run inside the
                    // subscriber, so they happen only after the recent list has emitted on the
                    // schedulers that applySchedulers sets.
                    VideoRepository.getInstance().getRecentList().applySchedulers().convertUiVideoModels()
                        .subscribe(Consumer<List<UIVideoInfo>> {
                            getNavController()?.apply {
                                navigateSafe(
                                    R.id.action_video_list_fragment,
                                    CommonVideoListFragment.Companion().createArguments(
                                        1, this@MainActivity.resources.getString(R.string.favorite),
                                        3, false
                                    )
                                )
                            }
                            ActionHelper.onAction(ActionConstants.DRAWER_NAVIGATION)
                            toggleDrawer()
                        })
                }
                feedback.getDisplayText() -> {
                    // Opens the feedback screen with "slidebar" as its source argument.
                    getNavController()?.apply {
                        navigateSafe(
                            R.id.action_feedback,
                            FeedbackFragment.createArguments("slidebar")
                        )
                    }
                }
                rate.getDisplayText() -> {
                    // The dialog is given "sidebar" as its source before the drawer is toggled.
                    RateGuideDialog(this@MainActivity, "sidebar").show()
                    toggleDrawer()
                }
                setting.getDisplayText() -> {
                    getNavController()?.apply {
                        navigateSafe(R.id.action_setting)
                    }
                    ActionHelper.onAction(ActionConstants.DRAWER_NAVIGATION)
                    toggleDrawer()
                }
                aboutUs.getDisplayText() -> {
                    getNavController()?.apply {
                        navigateSafe(R.id.action_about)
                    }
                    ActionHelper.onAction(ActionConstants.DRAWER_NAVIGATION)
                    toggleDrawer()
                }
                // Reads the URL again at click time, clears the red point the first time, records
                // a page view and opens the URL in a browser with the session id appended as a
                // query parameter.
                questionnaire.getDisplayText() -> {
                    try {
                        val questionnaireUrl =
                            ConfigManager.INSTANCE.getStore(
                                "app_ui",
                                "questionnaire"
                            )
                                .getString("questionnaire_url", "")
                        if (!TextUtils.isEmpty(questionnaireUrl)) {
                            val hasClickQuestionnaire = ConfigStore.getBoolean(
                                "has_click_questionnaire",
                                false
                            )
                            if (!hasClickQuestionnaire) {
                                // The flag is written before the red point is hidden, so the dot
                                // stays hidden on later launches because the build step above
                                // reads the same key.
                                ConfigStore.put(
                                    "has_click_questionnaire",
                                    true
                                )
                                questionnaire.setRedPointVisible(false)
                                mDrawerAdapter.notifyDataSetChanged()
                            }
                            Tracker.getInstance()
                                .track(
                                    "page_view",
                                    "page", "questionnaire"
                                )
                            val map = CommonParams.getParams()
                            // With a URL U and sid S the intent opens "U?sojumpparm=S"; if the map
                            // has no sid, Kotlin's string template writes the text "null" in its
                            // place.
                            val sid = map["sid"] as String?
                            val intent =
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("${questionnaireUrl}?sojumpparm=${sid}")
                                )
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        // Any exception in the block, such as having no activity that can handle
                        // the VIEW intent, ends up here; the drawer is toggled afterwards in both
                        // cases.
                        ToastUtils.showToast(
                            "No browser"
                        )
                    }
                    toggleDrawer()
                }
            }
        }
        // The listener only reports sidebar and no-ads impressions each time the drawer opens.
        findViewById<DrawerLayout>(PlayerR.id.drawer).addDrawerListener(DrawerListenerImpl())
        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed;
        // several emissions with an unchanged purchase state cause no UI work.
        BillingManager.getPurchasesLiveData().observe(this, Observer {
            if (isVip != BillingManager.hasNoAdsPurchase()) {
                isVip = BillingManager.hasNoAdsPurchase()
                mDrawerAdapter.notifyDataSetChanged()
                if (isVip) {
                    PurchaseSuccessDialog(this).show()
                }
            }
        })
        // The key is this activity's toString(), the same key onDestroy uses to unregister; the
        // callback comes from the companion, so it holds no reference to this activity.
        AudioPlayerCallback.Companion().register(this@MainActivity.toString(), AudioPanelDismisser)
    }

    override fun initViews() {
        // Handles the flag on the launching intent; intents that arrive later are handled in
        // onNewIntent.
        if (intent.getBooleanExtra("go_music_all_song", false)) {
            updateMainFragment(true)
        }

        val appInstallTime = ConfigStore.getLong("app_install_time")
        // A stored value of 0 means no install time is recorded, so the check is skipped.
        if (appInstallTime != 0L) {
            val hasUpload =
                ConfigStore.getBoolean("has_firebase_retention_ana", false)
            // The event is logged only when isSameDay returns true for the install time and now;
            // the flag is stored first, so later launches skip it.
            if (!hasUpload) {
                val installDate = Calendar.getInstance()
                installDate.timeInMillis = appInstallTime

                val today = Calendar.getInstance()
                today.timeInMillis = System.currentTimeMillis()
                if (VideoGrouper.isSameDay(installDate, today)) {
                    ConfigStore.put(
                        "has_firebase_retention_ana",
                        true
                    )
                    FirebaseAnalytics.getInstance(this)
                        .logEvent("day2_open", null as Bundle?)
                }
            }
        }

        val navigationView = findViewById<NavigationView>(PlayerR.id.navigationView)
        // The drawer takes 70% of the screen width, for example 1080 px wide gives 756 px.
        navigationView.layoutParams.width = (DensityUtils.getScreenWidth(this) * 0.7).toInt()

        applyTheme()

        // Fragments that hide the audio controller when they are created
        val fragmentNames = mutableListOf(
            SelectPlaylistFragment::class.java.name,
            SelectAudioFragment::class.java.name,
            YoutubeFragment::class.java.name,
            AudioListEditFragment::class.java.name,
            PlayerFragment::class.java.name,
            AboutFragment::class.java.name,
            SettingFragment::class.java.name,
            VideoEditFragment::class.java.name,
            FeedbackFragment::class.java.name
        )
        // The true argument makes the callbacks recursive, so child fragments nested inside other
        // fragments are reported too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                // Fragments re-created from saved state are ignored; onRestoreInstanceState
                // restores the controller visibility instead.
                if (savedInstanceState != null) {
                    return
                }
                // The match uses exact class names, so a subclass of a listed fragment is not
                // matched.
                if (fragmentNames.contains(f.javaClass.name)) {
                    // The checks run in this order, so any listed fragment that is a BaseFragment
                    // takes the first branch; posting on its root view delays the hide until that
                    // view's queued messages run.
                    if (f is BaseFragment) {
                        f.getRootView()?.post {
                            setControllerVisible(visible = false)
                        }
                    } else if (f is FeedbackFragment) {
                        setControllerVisible(visible = false)
                    } else if (f is PlayerFragment) {
                        setControllerVisible(visible = false, anim = false)
                    }
                }
            }
        }, true)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        if (navHostFragment != null) {
            navController = navHostFragment.navController

            // For every fragment destination, the controller is shown unless the destination is in
            // the hide list, the drawer can be swiped only on MainFragment, and the StarView
            // animates only on PlayerFragment.
            navController!!.addOnDestinationChangedListener(NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination is FragmentNavigator.Destination) {
                    if (!fragmentNames.contains(destination.className)) {
                        setControllerVisible(true)
                    }
                    findViewById<DrawerLayout>(PlayerR.id.drawer).setDrawerLockMode(
                        if (destination.className == MainFragment::class.java.name) {
                            DrawerLayout.LOCK_MODE_UNDEFINED
                        } else {
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                        }
                    )
                    if (destination.className == PlayerFragment::class.java.name) {
                        findViewById<StarView>(PlayerR.id.starView).resume()
                    } else {
                        findViewById<StarView>(PlayerR.id.starView).pause()
                    }
                }
            })
            // Shares the controller with NavControllerHelper; onDestroy sets it back to null so no
            // destroyed activity's controller is kept there.
            NavControllerHelper.companion.getInstance().setNavController(navController)
            // An 8 dp elevation keeps the controller container drawn above sibling content.
            ViewCompat.setElevation(
                findViewById<FrameLayout>(PlayerR.id.flControllerContainer),
                DensityUtils.dpToPx(this, 8.0F).toFloat()
            )
            attachActivityHelper()
        }
    }

    /**
     * Runs after a status bar update: the drawer rows are rebound, the theme and container
     * background are set again, and each skinnable child of the controller container reapplies its
     * skin.
     */
    override fun updateStatusBar() {
        super.updateStatusBar()
        mDrawerAdapter.notifyDataSetChanged()
        applyTheme()
        findViewById<FrameLayout>(PlayerR.id.flControllerContainer).let { fl ->
            val count = fl.childCount
            // Each SkinCompatSupportable child is asked to refresh after the theme changes.
            for (i in 0 until count) {
                val view = findViewById<FrameLayout>(PlayerR.id.flControllerContainer).getChildAt(i)
                if (view is SkinCompatSupportable) {
                    view.applySkin()
                }
            }
        }
    }

    fun attachActivityHelper() {
        ActivityHelper.attach(this)
    }

    fun getNavController(): NavController? {
        return navController
    }

    /**
     * Uses real display metrics, which include system bar areas, on API 17 and above, and
     * reflection on API 14 to 16; it returns 0 when neither path gives a value or the reflective
     * call throws.
     */
    private fun getScreenHeight(): Int {
        var screenHeight = 0
        val d = windowManager.defaultDisplay
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics().also { d.getRealMetrics(it) }.apply {
                screenHeight = heightPixels
            }
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                screenHeight = Display::class.java.getMethod("getRawHeight").invoke(d) as Int
            } catch (ignored: Exception) {
            }
        }
        return screenHeight
    }

    /**
     * Chooses the dark or light theme from the skin state and repaints the controller container
     * with the skinned background color.
     */
    private fun applyTheme() {
        if (SkinManager.Companion().isDarkSkin()) {
            setTheme(R.style.AppTheme)
        } else {
            setTheme(R.style.AppTheme_Light)
        }
        findViewById<FrameLayout>(PlayerR.id.flControllerContainer).setBackgroundColor(
            SkinCompatResources.getColor(
                this,
                R.color.secondPageBackgroundColor
            )
        )
    }

    override fun onClick(v: View) {
    }

    /**
     * Closes the start drawer when it is open and opens it otherwise; drawer entries call it after
     * they act so the drawer closes.
     */
    fun toggleDrawer() {
        findViewById<DrawerLayout>(PlayerR.id.drawer).apply {
            if (isDrawerOpen(Gravity.START)) {
                closeDrawer(Gravity.START)
            } else {
                openDrawer(Gravity.START)
            }
        }
    }

    /**
     * Clears the shared controller and unregisters the audio callback with the same toString() key
     * used in afterToolBarSetup.
     */
    override fun onDestroy() {
        super.onDestroy()
        NavControllerHelper.companion.getInstance().setNavController(null)
        AudioPlayerCallback.Companion().unregister(this@MainActivity.toString())
    }

    companion object {
        /**
         * Kept in the companion so it holds no activity reference; it resolves the top activity at
         * call time and tries the rate dialog only for the two action values tested.
         */
        private val AudioPanelDismisser: (Long, Int) -> Unit = { _: Long, action ->
            if (action == 4 || action == 6) {
                AppManager.getInstance().getTopActivity()?.let { RateGuideDialog.companion.tryShow(it) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: String) {
        when (messageEvent) {
            "render_video_first_frame",
            "video_thumbnail_load_success" -> {
                if (findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility == View.VISIBLE) {
                    findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).postDelayed({
                        findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility = View.GONE
                    }, 50L)
                }
            }
            "player_activity_back" -> {
                // onResume reads this flag the next time the activity resumes.
                returnedFromPlayer = true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // YoutubeFragment gets the key first; a true result consumes it, otherwise the default
        // handling runs.
        val newPipe =
            getFragment(this, YoutubeFragment::class.java)
        if (newPipe != null) {
            if (newPipe.onKeyDown(keyCode)) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private class DrawerListenerImpl : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerOpened(drawerView: View) {
            Tracker.getInstance().track(
                "page_view",
                "page",
                "sidebar"
            )

            Tracker.getInstance().track(
                "noads_action",
                "act",
                "imp"
            )
        }

        override fun onDrawerClosed(drawerView: View) {
        }

        override fun onDrawerStateChanged(newState: Int) {
        }
    }

    override fun isEventBusEnabled(): Boolean {
        // Returns true, so this activity asks for event-bus delivery to the two @Subscribe
        // handlers.
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // setIntent makes later getIntent() calls see this intent; the two flags are checked
            // separately, so an intent with both set calls updateMainFragment twice.
            setIntent(intent)
            if (intent.getBooleanExtra("go_music", false)) {
                updateMainFragment()
            }
            if (intent.getBooleanExtra("go_music_all_song", false)) {
                updateMainFragment(true)
            }
        }
    }

    /**
     * 当应用被系统回收时，保存控制器的状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the controller container's visibility constant so onRestoreInstanceState can put
        // it back after the process is recreated.
        outState.putInt(
            "audio_controller_visibility",
            findViewById<FrameLayout>(PlayerR.id.flControllerContainer).visibility
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * 当回到应用时，恢复控制器状态
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Without a saved value the container is made VISIBLE.
        if (savedInstanceState != null) {
            findViewById<FrameLayout>(PlayerR.id.flControllerContainer).visibility =
                savedInstanceState.getInt("audio_controller_visibility", View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // After coming back from the player, one destination is popped only if a PlayerFragment is
        // still found; the flag is cleared in both cases.
        if (returnedFromPlayer) {
            getFragment(this, PlayerFragment::class.java)?.let {
                navController?.navigateUp()
            }
            returnedFromPlayer = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen hides the overlay, clears a pending Glide load and cancels a running
        // expansion, so no half-finished overlay remains on return.
        if (findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility = View.GONE
        }
        if (isLoadingThumbnail) {
            Glide.with(applicationContext).clear(thumbnailTarget)
        }
        if (thumbnailAnim != null && thumbnailAnim?.isRunning == true) {
            thumbnailAnim?.cancel()
        }
    }

    /**
     * True from the start of a thumbnail load until a drawable arrives or the load fails; while
     * true, showVideoThumbnailAnim returns at once.
     */
    var isLoadingThumbnail = false

    /**
     * The last Glide target, kept so it can be cleared before the next load and in onStop.
     */
    private var thumbnailTarget: Target<Drawable>? = null

    /**
     * Becomes true the first time the controller is shown, so HistoryListView is bound to the
     * container only once.
     */
    var controllerShown = false

    /**
     * The current expansion animator; a running one blocks new thumbnail requests and is cancelled
     * in onStop.
     */
    var thumbnailAnim: ValueAnimator? = null

    /**
     * The controller is hidden without animation first; on Android O and above the overlay runs,
     * and on older versions animEnd is called at once.
     */
    fun showVideoThumbnail(thumbnail: ImageView, model: Any, animEnd: () -> Unit) {
        setControllerVisible(visible = false, anim = false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showVideoThumbnailAnim(thumbnail, model, animEnd)
        } else {
            animEnd()
        }
    }

    /**
     * Glide target that makes the overlay layout visible and starts the expansion once the
     * drawable arrives.
     */
    private class ThumbnailTarget(
        private val layout: FrameLayout,
        view: ImageView,
        private val activity: MainActivity,
        private val rect: Rect,
        model: Any,
        private val animEnd: () -> Unit
    ) :
        ImageViewTarget<Drawable>(view) {

        /**
         * A null resource, as on clear, only shows the layout and sets an empty image; the loading
         * flag is reset and the animation started only for a real drawable.
         */
        override fun setResource(resource: Drawable?) {
            layout.visibility = View.VISIBLE
            getView().setImageDrawable(resource)
            if (resource != null) {
                activity.isLoadingThumbnail = false
                activity.animateThumbnailFromRect(animEnd, rect)
            }
        }
    }

    private fun showVideoThumbnailAnim(thumbnail: ImageView, model: Any, animEnd: () -> Unit) {
        Logger.d(
            "showVideoThumbnailAnim",
            "thumbnailAnim?.isRunning:${thumbnailAnim?.isRunning}  isLoadingThumbnail:$isLoadingThumbnail"
        )
        // Blocks a second request while an expansion is running or a load is still pending.
        if (thumbnailAnim?.isRunning == true || isLoadingThumbnail) {
            return
        }
        isLoadingThumbnail = true

        // The overlay is placed exactly over the tapped view; a rect from (40, 300) to (360, 480)
        // gives translation 40 and 300 and a 320 by 180 size.
        val rect = Rect()
        thumbnail.getGlobalVisibleRect(rect)

        val bgVideoThumbnail = findViewById<View>(PlayerR.id.bgVideoThumbnail)
        // The backdrop starts transparent and fades in together with the expansion.
        bgVideoThumbnail.alpha = 0F
        val flVideoThumbnail = findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail)
        flVideoThumbnail.translationX = rect.left.toFloat()
        flVideoThumbnail.translationY = rect.top.toFloat()
        flVideoThumbnail.layoutParams.width = rect.width()
        flVideoThumbnail.layoutParams.height = rect.height()

        // Clearing the previous target stops an older load from delivering into the shared
        // overlay.
        thumbnailTarget?.also {
            Glide.with(applicationContext).clear(thumbnailTarget)
        }

        // Uses applicationContext, so the request is not tied to this activity's lifecycle;
        // RESOURCE caches the decoded image on disk.
        val requestBuilder =
            Glide.with(applicationContext)
                .load(model)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        requestBuilder.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load resets the flag and calls animEnd so the caller continues without
                // the overlay; returning true keeps Glide from calling the target's failure
                // handling.
                isLoadingThumbnail = false
                animEnd()
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide hand the drawable to ThumbnailTarget.setResource.
                return false
            }
        })
        // The target is stored after into(), so the next call or onStop can clear it.
        ThumbnailTarget(flVideoThumbnail, findViewById(PlayerR.id.ivVideoThumbnail), this, rect, model, animEnd).let {
            requestBuilder.into(it)
            thumbnailTarget = it
        }
    }

    /**
     * Both branches post to the root layout so the change runs after pending layout work; the
     * slide from the bottom takes 150 ms to show and 300 ms to hide, and anim = false skips it.
     */
    fun setControllerVisible(visible: Boolean, anim: Boolean = true) {
        if (visible) {
            findViewById<ConstraintLayout>(PlayerR.id.clRoot).post {
                if (anim) {
                    findViewById<FrameLayout>(PlayerR.id.flControllerContainer).apply {
                        val slide = Slide(Gravity.BOTTOM).apply {
                            setDuration(150L)
                        }
                        TransitionManager.beginDelayedTransition(
                            this,
                            slide
                        )
                    }
                }
                findViewById<FrameLayout>(PlayerR.id.flControllerContainer).visibility = View.VISIBLE
                // The history view is bound the first time the controller is shown, not when the
                // activity starts.
                if (!controllerShown) {
                    controllerShown = true
                    ServiceResolver.resolve(HistoryListView::class.java)
                        .bindView(findViewById<FrameLayout>(PlayerR.id.flControllerContainer))
                }
            }
        } else {
            findViewById<ConstraintLayout>(PlayerR.id.clRoot).post {
                if (anim) {
                    findViewById<FrameLayout>(PlayerR.id.flControllerContainer).apply {
                        val slide = Slide(Gravity.BOTTOM).apply {
                            setDuration(300L)
                        }
                        TransitionManager.beginDelayedTransition(
                            this,
                            slide
                        )
                    }
                }
                findViewById<FrameLayout>(PlayerR.id.flControllerContainer).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Message) {
        when (messageEvent.what) {
            // Request to hide the video thumbnail
            101 -> {
                if (findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility == View.VISIBLE) {
                    findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).visibility = View.GONE
                }
            }
        }
    }

    /**
     * If MainFragment exists but is not visible, one navigateUp is done before switching to the
     * music tab, which assumes MainFragment is one level below the current destination.
     */
    fun updateMainFragment(hideCurrent: Boolean = false) {
        getFragment(
            this, MainFragment::class.java
        )?.apply {
            if (!isVisible) {
                this@MainActivity.navController?.navigateUp()
            }
            showMusicTab(hideCurrent)
        }
    }

    /**
     * Runs a 200 ms 0 to 1 animator that moves the overlay from the rect's corner to (0, 0), grows
     * it to screen width by real screen height and fades the backdrop in, then calls animEnd when
     * it ends.
     */
    fun animateThumbnailFromRect(animEnd: () -> Unit, rect: Rect) {
        thumbnailAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animEnd()
                }
            })
            addUpdateListener {
                val fraction = it.animatedValue as Float
                val oneMinus = 1f - fraction
                // With left 40, top 300, width 320, a 1080 px screen and fraction 0.5:
                // translationX 20, translationY 150, width 320 + 760 × 0.5 = 700.
                findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).translationX =
                    rect.left * oneMinus
                findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).translationY =
                    rect.top * oneMinus
                findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).layoutParams.width =
                    (rect.width() + (DensityUtils.getScreenWidth(this@MainActivity) - rect.width()) * fraction).toInt()
                findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).layoutParams.height =
                    (rect.height() + (getScreenHeight() - rect.height()) * fraction).toInt()
                // Changing layoutParams alone does not resize the view; requestLayout applies the
                // new size on this frame.
                findViewById<FrameLayout>(PlayerR.id.flVideoThumbnail).requestLayout()
                findViewById<View>(PlayerR.id.bgVideoThumbnail).alpha = fraction
            }
        }
        // Stored in thumbnailAnim before starting, so the running check in showVideoThumbnailAnim
        // and onStop can see it.
        thumbnailAnim!!.start()
    }
}
