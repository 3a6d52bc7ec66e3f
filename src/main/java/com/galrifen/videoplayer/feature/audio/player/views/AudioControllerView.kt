/*
 * Shows a mini-player bar for the current audio track, with title, artist, cover, progress and
 * buttons to play or pause, open the queue or close the service. On creation it reads the current
 * track and status from the client manager and hides itself when there is no track. While attached
 * to a window it receives play-state and progress callbacks from the application. It applies them
 * in Runnables posted through MainHandler, via bindAudioInfo and updateControls. Each button also
 * records an action string in PrefCache under "music_bar_action".
 */
package com.galrifen.videoplayer.feature.audio.player.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.common.util.DensityUtils
import app.common.handler.MainHandler
import player.control.util.Logger
import music.cache.PrefCache
import music.client.AudioPlayListener
import app.audio.dialog.PlayQueueDialog
import app.audio.manager.PlayerServiceClient as AudioClientManager
import app.util.getActivity
import app.common.request.transform.RadiusTransform
import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication
import com.galrifen.videoplayer.feature.audio.player.R
import com.galrifen.videoplayer.feature.audio.player.activity.AudioPlayerDetailActivity
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean
import androidx.transition.TransitionManager
import kotlinx.android.synthetic.main.layout_controller_view.view.*
import skin.support.utils.SkinPreference
import skin.support.widget.SkinCompatSupportable

internal class AudioControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), AudioPlayListener, SkinCompatSupportable {

    /**
     * This is the last status number seen. updateControls and the play/pause click both branch on
     * it, so it is set before either runs.
     */
    private var playStatus = 0

    private val requestOptions = RequestOptions().transform(RadiusTransform(context)).placeholder(R.drawable.audio_play_record_mini).error(R.drawable.audio_play_record_mini)

    /**
     * The track bound to the bar. It is replaced only by a status-1 callback and is passed to
     * play() and to the detail screen.
     */
    private var audioInfo: AudioInfoBean? = null


    init {
        this.clipChildren = false
        // Inflation has to come first, because updateControls below already touches synthetic
        // views such as ivPlayOrPause.
        LayoutInflater.from(context).inflate(R.layout.layout_controller_view, this)
        audioInfo = AudioClientManager.getInstance().getCurrentAudio()
        playStatus = AudioClientManager.getInstance().getPlayStatus()
        // Runs before the null check so the icon matches the status even if the bar ends up
        // hidden. Whatever visibility updateControls sets is then overridden by the audioInfo
        // branch below.
        updateControls()
        if (audioInfo == null) {
            visibility = View.GONE
        } else {
            bindAudioInfo(audioInfo)
            visibility = View.VISIBLE
        }
        ivClose.setOnClickListener(CloseClickListener)
        ivList.setOnClickListener(QueueClickListener(context))
        // 按当前播放状态暂停、继续或重新播放
        ivPlayOrPause.setOnClickListener {
            // Statuses 1 and 3 pause and 2 resumes. Statuses 0, 4 and 5 start the bound track
            // through play(), and any other value, such as 6, only logs.
            when (playStatus) {
                1 -> {
                    AudioClientManager.getInstance().pauseTrack()
                    PrefCache.getInstance().putValue("music_bar_action", "act", "bar_pause")
                }
                3 -> {
                    AudioClientManager.getInstance().pauseTrack()
                    PrefCache.getInstance().putValue("music_bar_action", "act", "bar_pause")
                }
                2 -> {
                    PrefCache.getInstance().setValue("1_")
                    AudioClientManager.getInstance().resumeTrack()
                    PrefCache.getInstance().putValue("music_bar_action", "act", "bar_play")
                }
                0, 4, 5 -> {
                    PrefCache.getInstance().putValue("music_bar_action", "act", "bar_play")
                    PrefCache.getInstance().setValue("1_")
                    AudioClientManager.getInstance().play(audioInfo)
                }
                else -> Logger.log("===onPlayerStatus==", "onPlayerStatus ===============default============= ")
            }
        }
        // Only the light skin on Lollipop or later gets the day progress drawable; every other
        // case uses the night one. applySkin repeats this choice when the skin changes.
        if (SkinPreference.getInstance().skinName == "light" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.progressDrawable = context.resources.getDrawable(R.drawable.audio_controller_progress)
        } else {
            progressBar.progressDrawable = context.resources.getDrawable(R.drawable.audio_controller_progress_night)
        }
        this.setOnClickListener {
            AudioPlayerDetailActivity.start(context, audioInfo!!, 2)
            PrefCache.getInstance().putValue("music_bar_action", "act", "click")
        }
    }

    fun resetState() {

    }

    fun showControls() {

    }

    private fun updateControls() {
        // Statuses 1 and 3 show the pause icon and force the bar visible. Status 6 changes
        // nothing, and every other status shows the play icon.
        when (playStatus) {
            1, 3 -> {
                visibility = View.VISIBLE
                ivPlayOrPause.setImageResource(R.drawable.audio_ic_controller_pause)
                showControls()
            }
            4 -> {
                ivPlayOrPause.setImageResource(R.drawable.audio_ic_controller_play)
                resetState()
            }
            6 -> {
            }
            else -> {
                resetState()
                ivPlayOrPause.setImageResource(R.drawable.audio_ic_controller_play)
            }
        }
        // Status 4 also starts a delayed transition on the parent and hides the bar, after the
        // play icon has been set above.
        if (arrayOf(4).contains(playStatus)) {
            resetState()
            // When this runs from init the view has no parent yet, so the transition is started
            // only once the view has been added.
            if (parent != null) {
                TransitionManager.beginDelayedTransition(parent as ViewGroup)
            }
            visibility = View.GONE
        }
    }


    /**
     * Paired with onAttachedToWindow and onDetachedFromWindow, so the application holds this view
     * as a listener only while it is in a window.
     */
    private fun registerListener() {
        AudioPlayerApplication.getInstance().addListener(this)
    }

    private fun unregisterListener() {
        AudioPlayerApplication.getInstance().removeListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterListener()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming specs are ignored: the bar is always full screen width and 60dp tall, for
        // example 180px tall at 3x density.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 60f), MeasureSpec.EXACTLY)
        )
    }

    override fun applySkin() {
        if (SkinPreference.getInstance().skinName == "light" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.progressDrawable = context.resources.getDrawable(R.drawable.audio_controller_progress)
        } else {
            progressBar.progressDrawable = context.resources.getDrawable(R.drawable.audio_controller_progress_night)
        }
    }


    /**
     * A singleton holding no view reference: it destroys the player service and records
     * "bar_close".
     */
    private object CloseClickListener : OnClickListener {
        override fun onClick(v: View?) {
            AudioClientManager.getInstance().destroyService()
            PrefCache.getInstance().putValue("music_bar_action", "act", "bar_close")
        }
    }

    private class QueueClickListener(private val context: Context) : OnClickListener {
        override fun onClick(v: View?) {
            PlayQueueDialog.show(context)
            PrefCache.getInstance().putValue("music_bar_action", "act", "bar_queue")
        }
    }

    override fun onPlayStateChanged(state: Int, audioInfoBean: AudioInfoBean) {
        // A status-1 callback rebinds track and progress before updateControls picks the icon;
        // other statuses keep the bound track.
        MainHandler.post(2, Runnable {
            playStatus = state
            if (state == 1) {
                audioInfo = audioInfoBean
                bindAudioInfo(audioInfo)
            }
            updateControls()
        })
    }

    override fun onProgress(progress: Long) {
        MainHandler.post(2, Runnable {
            // Before showing the new value, the value the bar currently displays is stored into
            // the track's index.
            if (audioInfo != null) {
                audioInfo?.index = progressBar.progress
            }
            progressBar.progress = progress.toInt()
        })
    }

    fun bindAudioInfo(audioInfo: AudioInfoBean?) {
        // On API 17 and later, binding is skipped when the hosting activity is destroyed, so no
        // Glide load starts for it. Older versions lack isDestroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.getActivity()?.isDestroyed == true) return
        }
        audioInfo?.run {
            tvArtistName.text = artist
            var v = path
            // 去除文件扩展名
            if (v.contains(".")) {
                // Only the text after the last dot is dropped: "a.b.mp3" becomes "a.b", and a path
                // without a dot is shown whole.
                val index = v.lastIndexOf(".")
                v = v.substring(0, index)
            }
            tvSongName.text = v
            Glide.with(context)
                    .load(cover)
                    .apply(requestOptions)
                    .into(ivCover)
            // max comes from duration and progress from index, in the same units onProgress later
            // writes.
            progressBar.max = duration.toInt()
            progressBar.progress = index
        }
    }
}
