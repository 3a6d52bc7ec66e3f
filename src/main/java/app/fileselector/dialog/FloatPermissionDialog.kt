/*
 * Shows a dialog asking the user to allow the floating window permission, pausing the player while
 * it is visible. show() logs a "show" event, sets the floating state to true and pauses playback
 * if it is running. The positive button starts the overlay permission request, logs "ok" and
 * passes the activity, source and callback to FloatAuthManager. The negative button logs "cancel",
 * starts the player if it is paused and reports false to the callback. Both buttons clear the
 * floating state, save the checkbox value and dismiss. The source string `from` selects the
 * message text.
 */
package app.fileselector.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.common.config.ConfigStore
import app.common.util.DensityUtils
import app.player.base.dialog.PlayerDialog
import app.player.core.main.ui.play.util.AuthCallback
import app.player.core.main.ui.play.util.FloatAuthManager
import app.player.core.main.ui.play.util.FloatPermission
import app.player.core.main.ui.play.util.FloatingState
import app.settings.provider.EditorHelper
import com.player.ui.R
import player.callback.PlayerControl

/**
 * 浮窗权限对话框
 * 用于提示用户开启悬浮窗权限
 */
class FloatPermissionDialog(
    context: Context,
    private val player: PlayerControl?,
    private val callback: AuthCallback?,
    val from: String
) : PlayerDialog(context) {

    /**
     * Keeps the constructor context. Both button handlers cast it to Activity, so the dialog must
     * be built with an Activity context or a tap throws ClassCastException.
     */
    val activityContext: Context? = context

    override fun getLayoutId(): Int {
        return R.layout.dialog_float_permission
    }

    override fun getDialogWidth(): Int {
        val configuration = context.resources.configuration
        // Reads the orientation on each call: 280dp in portrait and 350dp otherwise, converted to
        // pixels.
        return DensityUtils.dpToPx(context, if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 280f else 350f)
    }

    override fun getBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    override fun initViews() {
        // Writes this dialog's source to the shared FloatPermission object each time the views are
        // set up, before either button can be tapped.
        FloatPermission.from = from
        setCanceledOnTouchOutside(false)

        // 设置标题
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.authorization)

        // 设置提示内容（根据来源显示不同文案）
        if (from == FloatPermission.fromYoutube || from == FloatPermission.fromYoutubeShare) {
            // Both YouTube sources share the YouTube text; every other source value falls through
            // to the generic text.
            findViewById<TextView>(R.id.tvContent).text = context.getString(R.string.youtube_using_float)
        } else {
            findViewById<TextView>(R.id.tvContent).text = context.getString(R.string.using_float)
        }

        // 隐藏复选框
        findViewById<AppCompatCheckBox>(R.id.checkBox).visibility = View.GONE

        // 设置按钮文案
        findViewById<TextView>(R.id.tvPositive).text = context.getString(R.string.video_operate)
        findViewById<TextView>(R.id.tvNegative).text = context.getString(R.string.video_cancel)
        findViewById<TextView>(R.id.tvNegative).setTextColor(context.resources.getColor(R.color.dialog_guide_txt))

        // 确认按钮
        findViewById<TextView>(R.id.tvPositive).setOnClickListener {
            // 请求悬浮窗权限
            FloatPermission.requestOverlayPermission(activityContext as Activity)
            // Set on the shared object right after the request is launched.
            FloatPermission.guideShown = true

            // 埋点
            val editor = EditorHelper.openEditor("auth_float")
            // The "auth_float" events from show, ok and cancel use the same two keys and differ
            // only in the "act" value.
            editor.putString("from", from)
            editor.putString("act", "ok")
            editor.apply()

            // Undoes the true value set in show(); the cancel path does the same.
            FloatingState.notifyFloatingChanged(false)
            // The checkbox is hidden in initViews, so the saved value is whatever checked state
            // the layout gives it.
            saveNeverRemindPreference()
            // The callback is handed on here and not invoked, unlike the cancel path, which
            // reports false directly.
            FloatAuthManager.instance.registerLifecycle(activityContext as Activity, from, callback)
            dismiss()
        }

        // 取消按钮
        findViewById<TextView>(R.id.tvNegative).setOnClickListener {
            // 埋点
            val editor = EditorHelper.openEditor("auth_float")
            editor.putString("from", from)
            editor.putString("act", "cancel")
            editor.apply()

            // The comparison with false skips a null player and only restarts one that is not
            // playing, undoing the pause done in show().
            if (player?.isPlaying == false) {
                player?.start()
            }
            FloatingState.notifyFloatingChanged(false)
            saveNeverRemindPreference()
            dismiss()
            // Called after dismiss; a null callback is skipped.
            callback?.onResult(false)
        }
    }

    /**
     * 保存"不再提示"的偏好设置
     */
    private fun saveNeverRemindPreference() {
        // Looks the checkbox up on each call, so this only works after the layout has been
        // inflated.
        val checkBox = findViewById<AppCompatCheckBox>(R.id.checkBox)
        ConfigStore.putBoolean("never_remind_dialog", checkBox.isChecked)
    }

    override fun show() {
        super.show()
        // Set after super.show(), and cleared again by either button.
        FloatingState.notifyFloatingChanged(true)

        // 弹窗曝光埋点
        val editor = EditorHelper.openEditor("auth_float")
        editor.putString("from", from)
        editor.putString("act", "show")
        editor.apply()

        // Pauses only if playback is running. The cancel button later starts any paused player,
        // whatever its state was before.
        if (player?.isPlaying == true) {
            player?.pause()
        }
    }
}
