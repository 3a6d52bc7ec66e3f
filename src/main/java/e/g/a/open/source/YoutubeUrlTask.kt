/*
 * Opens a shared YouTube link in the player. open pulls a video id from the URL and closes any
 * player already showing. It then starts the player through a posted OpenRunnable, or first goes
 * through the overlay permission guide with PermissionCallback when FloatPermission.canDrawOverlay
 * fails. Whether a player was closed sets the delay: 1000 ms if one was, none otherwise. The
 * launching activity is finished when no id is found, when permission is refused, or after the
 * player starts.
 */
package e.g.a.open.source

import android.app.Activity
import android.text.TextUtils
import app.common.handler.MainHandler
import app.player.base.util.AppManager
import app.player.core.main.ui.play.util.AuthCallback
import app.player.core.main.ui.play.util.FloatPermission
import app.util.YoutubeLinkUtil
import app.util.startYtbPlayer
import com.galrifen.player.ui.activities.MainActivity
import player.callback.PlayerController

class YoutubeUrlTask(private var youTubeVideoUrl: String, subJectTitle: String, openSource: Int) : OpenSourceBase(openSource) {
    var subJectTitle: String = subJectTitle
        private set

    /**
     * Returns true only when a player view exists and its context is an Activity. That activity
     * gets a back press with any exception swallowed, and for MainActivity the full-screen
     * resources are released as well.
     */
    fun closePlayerIfShowing(): Boolean {
        if (PlayerController.getInstance().playerView != null) {
            val game_activity = PlayerController.getInstance().context
            if (game_activity is Activity) {
                try {
                    game_activity.onBackPressed()
                } catch (e: Exception) {
                }
                if (game_activity is MainActivity) {
                    PlayerController.getInstance().onFullScreenResourceRelease()
                }
                return true
            }
        }
        return false
    }

    fun openDelayed(activity: Activity, videoId: String, subjectTitle: String, keepPlaying: Boolean) {
        // keepPlaying is true when a player was just closed, which delays the start by 1000 ms;
        // otherwise it is posted with no delay.
        MainHandler.postDelayed(2, OpenRunnable(activity, videoId, subjectTitle), if (keepPlaying) 1000L else 0L)
    }

    override fun open(activity: Activity?): OpenSourceContract {
        if (activity != null && !TextUtils.isEmpty(youTubeVideoUrl)) {
            // The parser's result is tried first; null becomes an empty string so that the
            // fallbacks below run.
            var videoId = YoutubeLinkUtil.extractVideoId(youTubeVideoUrl) ?: ""
            if (TextUtils.isEmpty(videoId)) {
                videoId = if (youTubeVideoUrl.contains("youtube.com/watch?v=")) {
                    // 20 is the length of "youtube.com/watch?v="
                    youTubeVideoUrl.substring(youTubeVideoUrl.indexOf("youtube.com/watch?v=") + 20)
                } else {
                    youTubeVideoUrl.substring(youTubeVideoUrl.lastIndexOf("/") + 1)
                }
            }
            // A URL ending in "/" leaves an empty id here, so the activity is just finished.
            if (TextUtils.isEmpty(videoId)) {
                activity.finish()
            } else {
                // The player is closed before the permission check so that its result reaches the
                // delayed start in both branches.
                val closePlayerIfShowing = closePlayerIfShowing()
                if (FloatPermission.canDrawOverlay(activity)) {
                    openDelayed(activity, videoId, subJectTitle, closePlayerIfShowing)
                } else {
                    // activity is passed twice: once as the activity to finish on refusal and once
                    // as the one the player is started from.
                    FloatPermission.showGuideDialog(activity, FloatPermission.fromYoutubeShare, PermissionCallback(activity, videoId, closePlayerIfShowing, this, activity))
                }
            }
        }
        return this
    }

    private class OpenRunnable(val activity: Activity, val videoId: String, val subjectTitle: String) : Runnable {
        override fun run() {
            // The player is started before the share activity finishes, and after that the app is
            // moved to the background.
            activity.startYtbPlayer(videoId, subjectTitle, "2_youtube", true)
            activity.finish()
            AppManager.getInstance().moveToBackground()
        }
    }

    private class PermissionCallback(val activity: Activity, val videoId: String, val keepPlaying: Boolean, val task: YoutubeUrlTask, val resumeActivity: Activity) : AuthCallback {
        override fun onResult(granted: Boolean) {
            if (granted) {
                // When permission is granted, the normal delayed start is reused with the task's
                // current title and the same delay choice.
                task.openDelayed(resumeActivity, videoId, task.subJectTitle, keepPlaying)
            } else {
                activity.finish()
            }
        }
    }
}
