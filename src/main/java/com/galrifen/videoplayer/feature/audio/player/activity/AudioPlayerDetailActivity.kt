/*
 * Runs the music player page. It reads an AudioInfoBean from the launch intent and shows its
 * title, artist, duration and cover. It then follows the play state and progress that arrive
 * through the AudioPlayListener callbacks, each moved onto the UI thread by a small Runnable. Taps
 * go through one onClick switch to AudioClientManager, the services fetched from ServiceManager,
 * and several dialogs. Whether RECORD_AUDIO is granted decides the top area: a bar visualizer fed
 * by onData when granted, otherwise a cover that rotates while playing. The callbacks write the
 * shared fields playState, audioInfoBean and userSeeking, and the click and seek handlers read
 * them; setContentView must run before setupViews and handleIntent touch the views.
 */
package com.galrifen.videoplayer.feature.audio.player.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.functions.Consumer
import music.cache.PrefCache as PlayerAnalyticsUtils
import music.client.AudioPlayListener
import app.audio.dialog.PermissionDialog
import app.audio.dialog.PlayQueueDialog as PlayListDialog
import com.media.feature.audio.player.touch.PressFeedbackListener
import app.audio.manager.PlayerServiceClient as AudioClientManager
import com.media.feature.audio.player.mvp.presenter.AudioPlayerPresenter
import app.audio.history.ui.AudioPlaybackHost as AudioCollectionService
import app.audio.history.ui.Refreshable as AudioSessionService
import com.media.feature.audio.player.util.PermissionHelper
import com.media.player.feature.audio.playback.util.FileUtils as TextFormatter
import com.media.player.feature.audio.playback.util.TimeFormat as TimeFormatter
import module.service.base.locator.ServiceLocator as ServiceManager
import app.share.ShareConfig
import app.player.base.equalizer.EqualizerDialog
import app.player.sleep.SleepTimer
import app.player.sleep.SleepDialog as SleepTimerDialog
import app.player.base.util.DrawableUtils
import app.player.base.util.LocaleUtils
import app.player.base.util.ShareUtils
import app.player.base.util.StatusBarUtil
import app.player.base.util.ToastUtils
import app.util.PreferencesUtils
import app.common.util.DensityUtils as DisplayUtils
import player.control.util.Logger
import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication
import com.galrifen.videoplayer.feature.audio.player.R
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_audio_player_detail.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * SubModule: 音乐播放页
 */
class AudioPlayerDetailActivity : AppCompatActivity(), View.OnClickListener,
    AudioPlayListener {
    /**
     * Launch source read from the "from" extra in onCreate; onBackPressed branches on it (0, 1, 3
     * or any other value).
     */
    private var mFrom = 0
    private var presenter: AudioPlayerPresenter? = null
    /**
     * Last play status code, first taken from AudioClientManager in handleIntent and later set by
     * ServiceUpdateRunnable; updatePlayState and the play/pause branch of onClick read it.
     */
    private var playState = 0
    private var audioInfoBean: AudioInfoBean? = null
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * True while the seek bar thumb is held, so onProgress does not move the thumb under the
     * user's finger.
     */
    private var userSeeking = false
    private var playListDialog: PlayListDialog? = null
    /**
     * Set once the permission icon is tapped; after that, showVisualizer and showCover stop
     * sending page_view analytics.
     */
    private var permissionTapped = false
    /**
     * Kept as one instance so that SleepTimer.removeListener in onDestroy removes the same
     * reference that updateSleepTimer added.
     */
    private var sleepTimerListener: (Long) -> Unit = SleepTimerListener(this)
    /**
     * Loaded from preferences in onCreate with a default of true; onRequestPermissionsResult
     * clears and saves it after the first denial that hides the system rationale.
     */
    private var showRationale = true

    companion object {

        @JvmStatic
        fun start(context: Context, audioInfo: AudioInfoBean?, from: Int) {
            val starter = Intent(context, AudioPlayerDetailActivity::class.java)
            starter.putExtra("AudioInfoBean", audioInfo)
            starter.putExtra("from", from)
            // NEW_TASK lets callers start the page from a non-Activity context such as an
            // application or service context.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    private fun stopRotation() {
        // Rotation is only managed when RECORD_AUDIO is missing, because with the permission the
        // cover is hidden behind the visualizer.
        if (hasRecordPermission()) {
            return
        }
        if (rotationAnimator != null) {
            // cancel leaves the cover at its current angle, so a later startRotation goes on from
            // that angle.
            rotationAnimator!!.cancel()
        }
    }

    private fun updateSleepTimer() {
        // When a timer is already running, the listener is attached so the label counts down;
        // otherwise the label keeps its space but stays hidden.
        if (SleepTimer.isRunning()) {
            SleepTimer.addListener(sleepTimerListener)
            tvSleepTime.visibility = View.VISIBLE
        } else {
            tvSleepTime.visibility = View.INVISIBLE
        }
        AudioClientManager.getInstance().startProgressUpdates()
    }

    private fun hasRecordPermission() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    private fun setupViews() {
        val resources = resources
        // Small-screen layout: it applies when the density is at most 1.5 or the height is at most
        // 800 px. For example, 480x800 at density 1.5 gets the smaller sizes, while 1080x1920 at
        // density 3 keeps the layout values.
        if (resources.displayMetrics.density <= 1.5 || resources.displayMetrics.heightPixels <= 800) {
            barVisualizerView.layoutParams.height = DisplayUtils.dpToPx(this, 220f)
            flCoverBg.layoutParams.height = DisplayUtils.dpToPx(this, 212.8f)
            flCoverBg.layoutParams.width = DisplayUtils.dpToPx(this, 212.8f)
            ivCover.layoutParams.height = DisplayUtils.dpToPx(this, 168f)
            ivCover.layoutParams.width = DisplayUtils.dpToPx(this, 168f)
            tvSongName.setPadding(0, DisplayUtils.dpToPx(this, 8f), 0, 0)
            tvArtistName.setPadding(0, DisplayUtils.dpToPx(this, 4f), 0, 0)
            tvStartTime.setPadding(0, 0, 0, 0)
            tvEndTime.setPadding(0, 0, 0, 0)
            val lp = audio_controller_view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = DisplayUtils.dpToPx(this, 8f)
        }

        ivPlayOrder.setOnClickListener(this)
        ivPlayList.setOnClickListener(this)
        ivPlayPre.setOnClickListener(this)
        ivPlayNext.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivPermission.setOnClickListener(this)
        // The touch listener is added before the click listener; both stay active on the button.
        ivPlayOrPause.setOnTouchListener(PressFeedbackListener())
        ivPlayOrPause.setOnClickListener(this)
        ivPlayOrPause.background = DrawableUtils.instance.createOvalDrawable(resources.getColor(R.color.white))
        ViewCompat.setElevation(ivPlayOrPause, DisplayUtils.dpToPx(this, 4f).toFloat())
        seekBar.thumb.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)

        audioAddSongSheet.setOnClickListener(this)
        audioCollection.setOnClickListener(this)
        audioEqualizer.setOnClickListener(this)
        flAudioSleep.setOnClickListener(this)
        audioInfo.setOnClickListener(this)
        ivShare.setOnClickListener(this)
    }

    /**
     * clearLastRotation is false on first creation, so the saved position is restored. It is true
     * from onNewIntent, where the seek bar keeps its progress.
     */
    private fun handleIntent(clearLastRotation: Boolean) {
        val data = intent.getParcelableExtra<Parcelable?>("AudioInfoBean")
        if (data != null && data is AudioInfoBean) {
            audioInfoBean = data
            bindAudioInfo(clearLastRotation)
        } else {
            // The calls below still run after finish(), so the play icon and the sleep label are
            // updated even for a page that is closing.
            finish()
        }
        val mediaManager = AudioClientManager.getInstance()
        playState = mediaManager.getPlayStatus()
        updatePlayState()
        updatePlayOrderIcon()
        updateSleepTimer()
    }

    private fun showVisualizer() {
        TransitionManager.beginDelayedTransition(clTop)
        flCoverBg.visibility = View.GONE
        barVisualizerView.visibility = View.VISIBLE
        ivPermission.visibility = View.GONE
        if (!permissionTapped) {
            PlayerAnalyticsUtils.getInstance().putValues("page_view", "page", "music_play", "state", "2")
        }
    }

    private fun updatePlayOrderIcon(toast: Boolean = false) {
        // Only modes 1, 2 and 3 change the icon; any other value leaves the current icon and shows
        // no toast.
        when (AudioClientManager.getInstance().getRepeatMode()) {
            1 -> {
                if (toast) {
                    ToastUtils.showToast(getString(R.string.tip_switched_to_list_loop))
                }
                ivPlayOrder.setImageResource(R.drawable.audio_play_orderplay)
            }
            2 -> {
                if (toast) {
                    ToastUtils.showToast(getString(R.string.tip_switch_to_single_loop))
                }
                ivPlayOrder.setImageResource(R.drawable.audio_play_singlecycle)
            }
            3 -> {
                if (toast) {
                    ToastUtils.showToast(getString(R.string.tip_switch_to_random_play))
                }
                ivPlayOrder.setImageResource(R.drawable.audio_play_randomcycle)
            }
            else -> {
            }
        }
    }

    private fun showCover() {
        TransitionManager.beginDelayedTransition(clTop)
        flCoverBg.visibility = View.VISIBLE
        barVisualizerView.visibility = View.GONE
        if (!permissionTapped) {
            PlayerAnalyticsUtils.getInstance().putValues("page_view", "page", "music_play", "state", "1")
        }
    }

    /**
     * Precondition: audioInfoBean is not null. It binds metadata, seek bar range, cover and
     * favorite state, in that order. If a local file is missing it returns early, and none of
     * those steps run.
     */
    private fun bindAudioInfo(clearLastRotation: Boolean) {
        val audioInfo = audioInfoBean!!
        val path = audioInfo.path
        var uri = Uri.parse(path)
        val scheme = uri.scheme

        // A plain path such as /sdcard/a.mp3 has no scheme and is turned into a file URI. A
        // missing local file ends the method, so no seek listener is attached.
        if (scheme == null || scheme == "file") {
            var file = File(path)
            if (file.exists()) {
                uri = Uri.fromFile(file)
            } else {
                return
            }
        } else if (TextUtils.isEmpty(uri.path)) {
            var file = File(path)
            if (file.exists()) {
                uri = Uri.fromFile(file)
            }
        }

        val mmr = MediaMetadataRetriever()
        // The title embedded in the media wins. Only when it is empty is the bean title used, with
        // its extension removed, and only if that is also empty is the "unknown" string shown.
        var title = try {
            mmr.setDataSource(this, uri)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
        } catch (e: Exception) {
            Logger.logException("setDataSource", e)
            ""
        }
        if (TextUtils.isEmpty(title)) {
            title = audioInfo.title
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.unknown)
            } else {
                title = TextFormatter.removeExtension(title)
            }
        }
        tvSongName!!.text = title

        var artist = audioInfo.artist
        if (TextUtils.isEmpty(artist)) {
            artist = getString(R.string.unknown)
        }
        tvArtistName.text = artist
        tvEndTime.text = TimeFormatter.formatDuration(audioInfo.duration)

        // The seek bar range is the track duration converted to Int, in the same units that the
        // progress and setPlayPosition use.
        seekBar.max = audioInfo.duration.toInt()
        seekBar.setOnSeekBarChangeListener(SeekListener(this))
        if (!clearLastRotation) {
            seekBar.progress = audioInfo.index
            tvStartTime.text = TimeFormatter.formatDuration(audioInfo.index.toLong())
        }

        val requestOptions = RequestOptions()
            .placeholder(R.drawable.bg)
            .error(R.drawable.bg)
            .centerCrop()

        // Glide must not be given a destroyed Activity; isDestroyed only exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
            return
        }
        Glide.with(this).asBitmap().load(audioInfo.cover)
            .apply(requestOptions).into(CoverTarget(this, ivCover))

        Glide.with(this).load(audioInfo.cover).into(ivCover)

        // This runs even when mediaId is 0 or less, in which case the favorite buttons are hidden
        // but the check is still made.
        refreshCollectionState()
    }

    private fun updatePlayState() {
        // States 4 and 0 hide and disable the order button; every other state shows it.
        if (playState == 4 || playState == 0) {
            ivPlayOrder.visibility = View.INVISIBLE
            ivPlayOrder.isEnabled = false
        } else {
            ivPlayOrder.visibility = View.VISIBLE
            ivPlayOrder.isEnabled = true
        }
        when {
            1 == playState || 3 == playState -> {
                ivPlayOrPause.setImageResource(R.drawable.audio_playing_stop)
                startRotation()
            }
            4 == playState -> {
                ivPlayOrPause.setImageResource(R.drawable.audio_playing_play)
                stopRotation()
            }
            6 != playState -> {
                ivPlayOrPause.setImageResource(R.drawable.audio_playing_play)
                stopRotation()
            }
        }
    }

    private fun showPermissionDialog() {
        val dialog = PermissionDialog(this, R.style.float_dialog)
        dialog.setPositiveListener(PermissionAllowListener(this))
        dialog.setNegativeListener(PermissionDenyListener(this))
        dialog.show()
    }

    private fun requestPermission() {
        // Request code 101 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 101)
    }

    private fun startRotation() {
        if (hasRecordPermission()) {
            return
        }
        if (rotationAnimator != null) {
            rotationAnimator!!.cancel()
            rotationAnimator = null
        }
        // The animation runs from the current angle to 360 degrees further, so a resumed spin does
        // not jump back to zero.
        rotationAnimator = ObjectAnimator.ofFloat(
            flCoverBg,
            View.ROTATION,
            flCoverBg.rotation,
            flCoverBg.rotation + 360
        )
        rotationAnimator!!.duration = 20000
        // A null interpolator makes ValueAnimator use a linear one, so the cover turns evenly at
        // one turn per 20 seconds.
        rotationAnimator!!.interpolator = null
        rotationAnimator!!.repeatCount = ValueAnimator.INFINITE
        rotationAnimator!!.start()
    }

    private fun refreshCollectionState() {
        allAudioController.visibility = View.VISIBLE
        if (audioInfoBean!!.mediaId > 0) {
            audioCollection.visibility = View.VISIBLE
            audioAddSongSheet.visibility = View.VISIBLE
        } else {
            audioCollection.visibility = View.GONE
            audioAddSongSheet.visibility = View.GONE
        }
        // The favorite check runs on the io scheduler and hands its result to RefreshObserver on
        // the main thread, which selects the collect button.
        ServiceManager.getService(
            AudioCollectionService::class.java
        ).checkFavorite(audioInfoBean!!.mediaId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshObserver(this))
    }

    override fun attachBaseContext(newBase: Context) {
        // The saved language is applied to the base context before the Activity uses its
        // resources.
        LocaleUtils.applySavedLanguage(newBase)
        super.attachBaseContext(newBase)
    }

    override fun onProgress(position: Long) {
        // Positions that arrive while the user is dragging are dropped; the next one after release
        // moves the thumb again.
        if (!userSeeking) {
            runOnUiThread(ProgressRunnable(this, position))
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // From 1 nothing happens. From 0 an EventBus string is posted. For any other source with a
        // bean, the collection service is released. Source 3 also asks the AudioSessionService to
        // refresh.
        if (0x01 != mFrom) {
            if (0x00 == mFrom) {
                EventBus.getDefault().post("audio_player_activity_back")
            } else if (this.audioInfoBean != null) {
                ServiceManager.getService(
                    AudioCollectionService::class.java
                ).release()
            }
            if (0x03 == mFrom) {
                val audioSessionService: AudioSessionService? = ServiceManager.getService(
                    AudioSessionService::class.java
                )
                audioSessionService?.onRefresh()

            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivPermission -> {
                permissionTapped = true
                showPermissionDialog()
            }
            // Play/pause follows playState. 1 pauses and stops rotation. 2 resumes and starts
            // rotation. 3 pauses without touching the animation. 5, 4 and 0 start playing the
            // current bean.
            R.id.ivPlayOrPause -> {
                when (playState) {
                    1 -> {
                        Logger.e("===onPlayerStatus==", "onPlayerStatus ===============PLAYING============= ")
                        PlayerAnalyticsUtils.getInstance().setValue("1_")
                        PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "pause")
                        AudioClientManager.getInstance().pauseTrack()
                        stopRotation()
                    }
                    2 -> {
                        Logger.e("===onPlayerStatus==", "onPlayerStatus ===============PAUSE============= ")
                        PlayerAnalyticsUtils.getInstance().setValue("1_")
                        PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "play")
                        AudioClientManager.getInstance().resumeTrack()
                        startRotation()
                    }
                    3 -> {
                        PlayerAnalyticsUtils.getInstance().setValue("1_")
                        PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "pause")
                        AudioClientManager.getInstance().pauseTrack()
                    }
                    5,
                    4,
                    0 -> {
                        PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "play")
                        AudioClientManager.getInstance().play(audioInfoBean)
                    }
                    else -> {
                        Logger.e("===onPlayerStatus==", "onPlayerStatus ===============default============= ")
                    }
                }
            }
            R.id.ivPlayOrder -> {
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "mode")
                // The icon and toast show whatever repeat mode getRepeatMode reports after
                // updateService, so the order of these two calls matters.
                AudioClientManager.getInstance().updateService()
                updatePlayOrderIcon(true)
            }
            R.id.ivPlayList -> {
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "queue")
                // Each tap makes a new dialog and keeps it, so onNewIntent can dismiss the one
                // that is showing.
                playListDialog = PlayListDialog(this)
                playListDialog?.show()
            }
            R.id.ivPlayPre -> {
                PlayerAnalyticsUtils.getInstance().setValue("1_")
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "pre")
                AudioClientManager.getInstance().playPreviousTrack()
            }
            R.id.ivPlayNext -> {
                PlayerAnalyticsUtils.getInstance().setValue("1_")
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "next")
                AudioClientManager.getInstance().playNextTrack()
            }
            R.id.audioEqualizer -> {
                val equalizer = EqualizerDialog(this, autoDismiss = false)
                equalizer.show()
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "equalizer")
            }
            R.id.audioCollection -> {
                // Tracks with a mediaId of 0 or less have no favorite entry; their buttons are
                // hidden by refreshCollectionState.
                if (audioInfoBean!!.mediaId <= 0) {
                    return
                }
                // The request asks for the opposite of the button's current selection.
                // CollectionObserver flips the button only when the service reports success.
                ServiceManager.getService(
                    AudioCollectionService::class.java
                )
                    .setFavorite(audioInfoBean!!.mediaId, !audioCollection.isSelected)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CollectionObserver(this))
            }
            R.id.audioAddSongSheet -> {
                if (audioInfoBean!!.mediaId <= 0) {
                    return
                }
                ServiceManager.getService(
                    AudioCollectionService::class.java
                ).play(audioInfoBean!!.mediaId, this)
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "addsong_playlist")
            }
            R.id.audioInfo -> {
                ServiceManager.getService(
                    AudioCollectionService::class.java
                )
                    .openAudio(this, audioInfoBean!!)
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "info")
            }
            R.id.flAudioSleep -> {
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "sleep_timer")
                val dialog = SleepTimerDialog(this, null, false, null, SleepTimerCallback(this))
                dialog.show()
            }
            R.id.ivShare -> {
                PlayerAnalyticsUtils.getInstance().putValues("play_action", "from", "music_play", "type", "music", "act", "play_share")

                // A missing bean shares an empty path.
                val path = audioInfoBean?.path ?: ""
                var shareInfo = ShareConfig.shareInfo.authority

                val appName = applicationContext.resources.getString(R.string.player_base_share_to)
                ShareUtils.shareFile(applicationContext, path,
                        shareInfo, appName, null)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The saved language is applied again, and super gets the configuration of the updated
        // resources rather than the one passed in.
        LocaleUtils.applySavedLanguage(this)
        val newConfig = resources
        super.onConfigurationChanged(newConfig.configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch source defaults to 0 when the extra is absent.
        mFrom = intent.getIntExtra("from", 0)
        if (mFrom !in arrayOf(0x00, 0x01)) {
            ServiceManager.getService(
                AudioCollectionService::class.java
            ).isPlaying()
        }
        setContentView(R.layout.activity_audio_player_detail)
        // Translucent status bar from Lollipop on; the back button is moved down by the status bar
        // height so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //setContentView 之后
            val window = window
            StatusBarUtil.setTranslucentStatusBarSimple(window, 0.0f)
            val lp = ivBack.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = StatusBarUtil.getStatusBarHeight(this)
        }
        val window = window
        StatusBarUtil.clearLightStatusBar(window)



        showRationale = PreferencesUtils.getBoolean("shouldShowRequestPermissionRationale", true)
        // Without RECORD_AUDIO the permission dialog opens on every creation; its buttons either
        // request the permission or switch to the cover.
        if (hasRecordPermission()) {
            showVisualizer()
        } else {
            showPermissionDialog()
        }
        // Registering with the application is what delivers onProgress, onData and
        // onPlayStateChanged to this page; onDestroy removes it.
        AudioPlayerApplication.getInstance().addListener(this)
        presenter = AudioPlayerPresenter(this)

        // The views are set up before handleIntent binds data and reads the play state into them.
        setupViews()
        handleIntent(false)
    }

    override fun onDestroy() {
        // The listener is removed first, so no further callbacks post work for a page that is
        // going away.
        AudioPlayerApplication.getInstance().removeListener(this)
        super.onDestroy()
        stopRotation()
        SleepTimer.removeListener(sleepTimerListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes handleIntent read the new extras instead of the ones that started the
        // page.
        setIntent(intent)
        handleIntent(true)
        val dialog = playListDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 101) {
            // On grant, stopService is called on the client and the visualizer replaces the cover.
            if (hasRecordPermission()) {
                AudioClientManager.getInstance().stopService()
                showVisualizer()
            } else {
                // Denied, and the system will not show a rationale. On the first such denial the
                // cover is shown and the flag is saved as false. On later ones the user is sent to
                // a permission page or the app details settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    if (showRationale) {
                        showCover()
                        showRationale = false
                        PreferencesUtils.putBoolean("shouldShowRequestPermissionRationale", showRationale)
                        return
                    }
                    if (PermissionHelper.hasPermissionPage()) {
                        PermissionHelper.openPermissionPage(this)
                    } else {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                    }
                }
                // On a denial where the system would still show a rationale, only the cover is
                // shown.
                showCover()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // This checks again after returning, for example from the settings page, since the
        // permission may have changed there.
        if (hasRecordPermission()) {
            showVisualizer()
        } else {
            showCover()
        }
    }

    /**
     * Raw FFT bytes are forwarded to the visualizer on the UI thread.
     */
    override fun onData(bytes: ByteArray) {
        runOnUiThread(FftRunnable(this, bytes))
    }

    override fun onPlayStateChanged(state: Int, audioInfo: AudioInfoBean) {
        runOnUiThread(ServiceUpdateRunnable(this, state, audioInfo))
    }

    /**
     * Shows the sleep timer's remaining time, and hides the label once the timer has run out.
     */
    private class SleepTimerListener(private val activity: AudioPlayerDetailActivity) : (Long) -> Unit {
        /**
         * At zero or below, the label shows the formatted remaining time and is then hidden.
         */
        override fun invoke(remaining: Long) {
            activity.tvSleepTime.text = TimeFormatter.formatDuration(remaining)
            if (remaining <= 0L) {
                activity.tvSleepTime.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Called after a time was picked in the sleep timer dialog, which has already started the
     * timer.
     */
    private class SleepTimerCallback(private val activity: AudioPlayerDetailActivity) : (Long, Boolean) -> Unit {
        override fun invoke(time: Long, toEnd: Boolean) {
            // updateSleepTimer attaches the countdown listener and shows the label because the
            // timer is already running.
            activity.updateSleepTimer()
        }
    }

    /**
     * While the user drags, the start time follows the thumb and progress updates are ignored;
     * releasing the thumb seeks the current track.
     */
    private class SeekListener(private val activity: AudioPlayerDetailActivity) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                activity.tvStartTime.text = TimeFormatter.formatDuration(progress.toLong())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            activity.userSeeking = true
        }

        /**
         * The seek uses the bean's audioId converted to Int and the thumb's progress, in seek bar
         * units.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            activity.userSeeking = false
            val audioInfo = activity.audioInfoBean ?: return
            AudioClientManager.getInstance().setPlayPosition(audioInfo.audioId.toInt(), seekBar.progress)
        }
    }

    /**
     * Shows the loaded cover bitmap in the cover view, or the error drawable when loading fails.
     */
    private class CoverTarget(private val activity: AudioPlayerDetailActivity, view: ImageView) :
        CustomViewTarget<ImageView, Bitmap>(view) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // A bitmap that arrives while the page is finishing is not set on the view.
            if (!activity.isFinishing) {
                view.setImageBitmap(resource)
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.setImageDrawable(errorDrawable)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }
    }

    /**
     * Receives whether the current track is in the favorites and selects the collect button
     * accordingly.
     */
    private class RefreshObserver(private val activity: AudioPlayerDetailActivity) : Consumer<Boolean> {
        override fun accept(collected: Boolean) {
            activity.audioCollection.isSelected = collected
        }
    }

    /**
     * Receives the result of adding to or removing from the favorites; on success the collect
     * button switches state.
     */
    private class CollectionObserver(private val activity: AudioPlayerDetailActivity) : Consumer<Boolean> {
        override fun accept(success: Boolean) {
            if (success) {
                activity.audioCollection.isSelected = !activity.audioCollection.isSelected
            }
        }
    }

    /**
     * The dialog is dismissed before the system permission request, whose result comes back
     * through onRequestPermissionsResult.
     */
    private class PermissionAllowListener(private val activity: AudioPlayerDetailActivity) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            dialog.dismiss()
            activity.requestPermission()
        }
    }

    /**
     * Declining in the dialog shows the cover without asking the system.
     */
    private class PermissionDenyListener(private val activity: AudioPlayerDetailActivity) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            dialog.dismiss()
            activity.showCover()
        }
    }

    /**
     * The progress is applied to the thumb as Int and to the start time label as formatted time.
     */
    private class ProgressRunnable(private val activity: AudioPlayerDetailActivity, private val position: Long) : Runnable {
        override fun run() {
            activity.seekBar.progress = position.toInt()
            activity.tvStartTime.text = TimeFormatter.formatDuration(position)
        }
    }

    private class FftRunnable(private val activity: AudioPlayerDetailActivity, private val bytes: ByteArray) : Runnable {
        override fun run() {
            activity.barVisualizerView.onFftData(bytes)
        }
    }

    /**
     * Applies a play state change; state 1 means a track started, so its details are bound.
     */
    private class ServiceUpdateRunnable(
        private val activity: AudioPlayerDetailActivity,
        private val state: Int,
        private val audioInfo: AudioInfoBean
    ) : Runnable {
        override fun run() {
            activity.playState = state
            // Only state 1 rebinds the track with clearLastRotation false, so the seek bar starts
            // from the new bean's index. Other states only refresh the icon and rotation.
            if (state == 1) {
                activity.audioInfoBean = audioInfo
                activity.bindAudioInfo(false)
            }
            activity.updatePlayState()
        }
    }
}
