/*
 * Shows a dialog that sums up a UIFolder: its name, the total size of its videos, the distinct
 * parent directories of their paths one per line, and the latest modification date among them.
 * initViews walks the folder's video list twice, first to add up sizes and then to collect
 * directories and dates.
 */
package app.ui.dialog

import android.content.Context
import ad.interstitial.util.DateUtils
import app.player.base.dialog.PlayerDialog
import app.util.FileUtil
import com.galrifen.player.bean.ui.UIFolder
import com.galrifen.vmplayer.R
import kotlinx.android.synthetic.main.dialog_information_folder.*

/**
 * 文件夹信息弹窗
 */
class FolderInfoDialog(context: Context, var folder: UIFolder) : PlayerDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_information_folder
    }

    override fun initViews() {
        // 显示文件夹名
        tvName.text = folder.name
        
        // 计算总大小
        val videos = folder.videos
        // A null entry or a null size adds 0, and a null list leaves the total at 0.
        var totalSize = 0L
        if (videos != null) {
            for (videoInfo in videos) {
                totalSize += videoInfo?.size ?: 0
            }
        }
        tvSize.text = FileUtil.formatSize(totalSize)
        
        tvName.setTextIsSelectable(true)
        tvPath.setTextIsSelectable(true)
        
        // 关闭按钮
        tvClose.setOnClickListener {
            dismiss()
        }


        // Keyed by directory, so videos in one directory collapse into one line. For example,
        // /a/b.mp4 and /a/c.mp4 give the single key /a. Lines follow HashMap iteration order.
        val folderMap = HashMap<String, String>()
        var folderPath = ""
        var maxDateModify = 0L
        if (videos != null) {
            for (videoInfo in videos) {
                if (videoInfo != null) {
                    videoInfo.path?.let { path ->
                        val index = path.lastIndexOf("/")
                        // Here folder is the directory string, and it hides the dialog's folder
                        // property.
                        val folder = path.substring(0, index)
                        folderMap[folder] = videoInfo.title ?: ""
                    }
                }
                // 求出最大的dateModify值
                val dm = videoInfo?.dateModify ?: 0L
                // Stays 0 when there are no videos or none has a date.
                if (dm > maxDateModify) {
                    maxDateModify = dm
                }
            }
        }
        for (folder in folderMap.keys) {
            folderPath += folder + "\n"
        }
        if (folderPath.length > 0) {
            // Drops the newline after the last directory.
            folderPath = folderPath.substring(0, folderPath.length - 1)
        }
        tvPath.text = folderPath
        tvDate.text = DateUtils.format(maxDateModify, "yyyy-MM-dd hh:mm:ss")

    }
}
