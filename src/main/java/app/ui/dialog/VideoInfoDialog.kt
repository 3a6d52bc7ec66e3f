/*
 * Shows a dialog for one UIVideoInfo with its title, resolution, formatted size, format, date and
 * parent directory, and lets the user select the name and path text.
 */
package app.ui.dialog

import android.content.Context
import android.text.TextUtils
import ad.interstitial.util.DateUtils
import app.player.base.dialog.PlayerDialog
import app.util.FileUtil
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.vmplayer.R
import kotlinx.android.synthetic.main.dialog_information.*

/**
 * 视频信息弹窗
 */
class VideoInfoDialog(context: Context, var videoInfo: UIVideoInfo) :
    PlayerDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_information
    }

    override fun initViews() {
        val uiVideoInfo = videoInfo
        tvName.text = uiVideoInfo.title
        // For example, width 1920 and height 1080 give 1920X1080.
        tvResolution.text = uiVideoInfo.width.toString() + "X" + uiVideoInfo.height
        tvSize.text = FileUtil.formatSize(uiVideoInfo.size ?: 0)
        tvFormat.text = uiVideoInfo.format
        
        // The date appears only when isTypeZero is true. Otherwise the field is blank.
        val dateText = if (uiVideoInfo.isTypeZero) {
            DateUtils.format(uiVideoInfo.dateModify ?: 0, "yyyy-MM-dd hh:mm:ss")
        } else {
            ""
        }
        tvDate.text = dateText
        tvName.setTextIsSelectable(true)
        tvPath.setTextIsSelectable(true)
        
        val path = uiVideoInfo.path
        if (!TextUtils.isEmpty(path)) {
            val index = path!!.lastIndexOf("/")
            // Needs a slash after the first character. A path such as /x.mp4 (index 0), or one
            // with no slash, leaves tvPath at its layout text.
            if (index > 0) {
                tvPath.text = path.substring(0, index)
            }
        }

        // 关闭按钮
        tvClose.setOnClickListener {
            dismiss()
        }
    }
}
