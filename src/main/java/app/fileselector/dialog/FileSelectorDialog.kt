/*
 * A file-picker dialog that browses local storage and lists folders plus files whose paths end
 * with one of the given suffixes. onSetupComplete finds the start folder and the storage roots,
 * then updateAdapterData fills the adapter through scanFiles and addFileItem. A tap on a folder
 * saves its scroll state in scrollPositions and goes into it, and a tap on a file passes it to
 * onSelectFileListener and closes the dialog. navigateUp goes to the parent folder and restores
 * its saved scroll state. At a storage root it instead shows a "/Home" list of the roots. curPath,
 * mainPath, sdRootPath and the adapter's data are shared by all these steps.
 */
package app.fileselector.dialog

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtils
import app.logging.Logger
import app.player.base.dialog.BaseDialog
import app.player.base.util.ToastUtils
import app.settings.provider.EditorHelper
import com.player.ui.R
import com.galrifen.videoplayer.feature.player.base.R as BaseR
import com.galrifen.videoplayer.feature.player.ui.ui.adapter.FileSelectorAdapter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import subtitle.style.FileInfo

/**
 * filterList entries are matched with endsWith on the full absolute path, so the match is
 * case-sensitive. selectedPath is only compared for equality with each file's absolute path.
 */
class FileSelectorDialog(context: Context, private var startFilePath: String, private val selectedPath: String?,
                         private val filterList: Array<out String>, val onSelectFileListener: (File) -> Unit,
                         cancelable: Boolean) : BaseDialog(context, cancelable), View.OnClickListener {

    private val tag = FileSelectorDialog::class.java.simpleName
    private val storageLabel = "storage"
    private val sdcardLabel = "sdcard"
    private val homePath = "/Home"
    /**
     * Holds the folder currently listed, or homePath while the list of storage roots is shown.
     */
    private var curPath = ""
    /**
     * Set in onSetupComplete; navigateUp reads it, so it must not run before setup.
     */
    private lateinit var mainPath: String
    private lateinit var sdRootPath:List<String>
    private val adapter = FileSelectorAdapter(arrayListOf())
    /**
     * Keyed by folder path, with the value [adapter position, pixel offset]. An entry is removed
     * when the user returns to that folder.
     */
    private val scrollPositions = LinkedHashMap<String, IntArray>()
    /**
     * Cache filled by getRootPaths on the first call that finds any secondary root.
     */
    private val rootPaths = ArrayList<String>()

    /**
     * Together with getDialogHeight this makes the dialog a 320×320 dp square.
     */
    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(context, 320f)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_selector_file
    }

    override fun getDialogHeight(): Int {
        return DensityUtils.dpToPx(context, 320f)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.ivFolderUp).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFloderUp).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

        adapter.setOnItemClickListener { _, _, position ->

            findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                // The item is looked up by position only when the 200 ms delayed block runs, not
                // at tap time.
                val fileInfo = adapter.data[position]
                val file = File(fileInfo.filePart)
                if (file.isDirectory) {
                    // Records an "open_folder" action under key "act" before going into the
                    // folder.
                    val editor = EditorHelper.openEditor("subtitle_action")
                    editor.putString("act", "open_folder")
                    editor.apply()
                    // Saves the current folder's scroll state so navigateUp can restore it when
                    // coming back.
                    scrollPositions[curPath] = findFirstVisibleItemPosition(
                        (findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager))
                    updateAdapterData(file.absolutePath)
                } else {
                    onSelectFileListener(file)
                    dismiss()
                }
            }, 200)
        }

    }

    override fun onSetupComplete() {
        setCanceledOnTouchOutside(false)
        curPath = startFilePath
        sdRootPath = getRootPaths(context)

        // Trims the app-specific folder to its storage root, e.g.
        // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0. If
        // "/Android/data" is missing or at index 0, the path is kept as is.
        mainPath = context.getExternalFilesDir(null).absolutePath
        val androidDataPos = mainPath.indexOf("/Android/data")
        if (androidDataPos > 0) {
            mainPath = mainPath.substring(0, androidDataPos)
        }

        // An empty start path falls back to the primary storage root.
        if (curPath.isEmpty()) {
            curPath = mainPath
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        updateAdapterData(curPath)
    }

    override fun updateWindowPosition() {
        // The window must already exist here; the !! fails otherwise.
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        window.setWindowAnimations(BaseR.style.float_tip_anim)
        window.attributes = params
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvFloderUp, R.id.ivFolderUp -> {
                navigateUp()
            }
            R.id.ivClose -> {
                dismiss()
            }
        }
    }

    private fun navigateUp() {
        // Home is the top level, so going up from there does nothing.
        if (curPath == homePath) {
            return
        }

        // This local list hides the field of the same name and holds the secondary roots plus
        // mainPath.
        val rootPaths = ArrayList<String>()
        rootPaths.addAll(sdRootPath)
        rootPaths.add(mainPath)
        // At a storage root, going up shows Home. The up control turns gray and dimmed, and the
        // list holds mainPath labeled storageLabel, followed by each secondary root labeled
        // sdcardLabel.
        if (rootPaths.contains(curPath)) {
            curPath = homePath

            findViewById<TextView>(R.id.tvCurPath).text = homePath
            findViewById<ImageView>(R.id.ivFolderUp).setImageResource(R.drawable.player_ui_folder_up_gray)
            findViewById<TextView>(R.id.tvFloderUp).setTextColor(context.resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvFloderUp).alpha = 0.7f

            adapter.data.clear()
            adapter.data.add(FileInfo(mainPath, storageLabel, R.drawable.player_ui_folder_subtitle,
                    context.resources.getColor(R.color.white)))
            for (rootPath in sdRootPath) {
                adapter.data.add(FileInfo(rootPath, sdcardLabel, R.drawable.player_ui_folder_subtitle,
                        context.resources.getColor(R.color.white)))
            }
            adapter.notifyDataSetChanged()
        } else {
            // Otherwise it moves to the parent. Any saved scroll state for that parent is removed
            // from the map and applied before the list is reloaded.
            val parentFile = File(curPath).parentFile
            val path = parentFile.absolutePath
            val position = scrollPositions.remove(path)
            if (position != null) {
                (findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position[0], position[1])
            }
            updateAdapterData(path)
        }
    }

    private fun showSystemFileToast() {
        ToastUtils.showToast(R.string.palyer_ui_system_file)
    }

    private fun updateAdapterData(path: String) {
        val file = File(path)
        // A missing path or a non-folder shows the toast and leaves curPath and the list
        // unchanged.
        if (!file.exists() || !file.isDirectory) {
            showSystemFileToast()
            return
        }

        // The coroutine runs on the main dispatcher, so the UI updates and the folder scan both
        // run on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            curPath = path
            findViewById<TextView>(R.id.tvCurPath).text = path
            findViewById<ImageView>(R.id.ivFolderUp).setImageResource(R.drawable.player_ui_folder_up)
            findViewById<TextView>(R.id.tvFloderUp).setTextColor(context.resources.getColor(R.color.colorPrimary))
            findViewById<TextView>(R.id.tvFloderUp).alpha = 1f
            adapter.data.clear()

            // The adapter is only notified when the scan succeeds; a failed scan shows the toast
            // instead.
            if (scanFiles(file)) {
                adapter.notifyDataSetChanged()
            } else {
                showSystemFileToast()
            }
        }
    }

    suspend fun scanFiles(file: File): Boolean {
        try {
            // If listFiles returns null, e.g. for an unreadable folder, the !! throws. The catch
            // below turns that into false.
            val files = file.listFiles()!!
            for (child in files) {
                if (child.isDirectory) {
                    addFileItem(child.absolutePath)
                } else {
                    // Each suffix is checked separately, so a file is added once for every suffix
                    // its path ends with.
                    for (fileFilter in filterList) {
                        if (child.absolutePath.endsWith(fileFilter)) {
                            addFileItem(child.absolutePath)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Checks again that the path exists. Folders get the folder icon in white, and the file equal
     * to selectedPath gets the selected icon in the primary color.
     */
    private fun addFileItem(path: String) {
        val childFile = File(path)

        if (childFile.exists()) {
            if (childFile.isDirectory) {
                adapter.data.add(FileInfo(childFile.absolutePath, childFile.name,
                        R.drawable.player_ui_folder_subtitle, context.resources.getColor(R.color.white)))
            } else {
                if (selectedPath == childFile.absolutePath) {
                    adapter.data.add(FileInfo(childFile.absolutePath, childFile.name,
                            R.drawable.player_ui_file_subtitle_sel, context.resources.getColor(R.color.colorPrimary)))
                } else {
                    adapter.data.add(FileInfo(childFile.absolutePath, childFile.name,
                            R.drawable.player_ui_file_subtitle, context.resources.getColor(R.color.white)))
                }
            }
        }
    }

    private fun getRootPaths(context: Context): List<String> {
        // Only a non-empty result is cached; when no secondary roots are found, the scan runs
        // again on each call.
        if (rootPaths.size > 0) {
            return rootPaths.toList()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val roots = context.getExternalFilesDirs(null)
            for (file in roots) {
                // Skips null entries and the primary app folder, since mainPath already covers
                // that root.
                if (file == null || file == context.getExternalFilesDir(null)) {
                    continue
                }

                // Trims to the storage root the same way as mainPath, but here index 0 is
                // accepted. Paths without "/Android/data" are logged and skipped.
                val pos = file.absolutePath.indexOf("/Android/data")
                if (pos < 0) {
                    Logger.info(tag, "Unexpected external file dir: " + file.absolutePath);
                    continue
                }

                // The canonical path resolves links; if that throws IOException, the trimmed raw
                // path is used.
                rootPaths += try {
                    File(file.absolutePath.substring(0, pos)).canonicalPath
                } catch (e: IOException) {
                    file.absolutePath.substring(0, pos)
                }
            }
        }

        return rootPaths.toList()
    }

    /**
     * Returns [first visible adapter position, start pixel of the first child view lying fully
     * inside the padded bounds]. The offset stays 0 when no child is fully visible or the list is
     * empty.
     */
    private fun findFirstVisibleItemPosition(lm: LinearLayoutManager): IntArray {
        val results = IntArray(2)
        results[0] = lm.findFirstVisibleItemPosition()

        val helper = OrientationHelper.createOrientationHelper(lm, RecyclerView.VERTICAL)
        val itemCount = adapter.data.size
        val boundsStart = helper.startAfterPadding
        val boundsEnd = helper.endAfterPadding
        val itemInterval = if (itemCount > 0) 1 else -1
        var i = 0
        // With itemCount 0 the loop does not run, so the -1 step is never used.
        while (i != itemCount) {
            val view = findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i)
            val childStart = helper.getDecoratedStart(view)
            val childEnd = helper.getDecoratedEnd(view)
            // The first test keeps children that overlap the visible area; the second keeps only
            // those lying wholly within it.
            if (childStart < boundsEnd && childEnd > boundsStart) {
                if (childStart >= boundsStart && childEnd <= boundsEnd) {
                    // Found a view whose start and end edge are completely within the RecyclerView bounds
                    results[1] = childStart
                    break
                }
            }
            i += itemInterval
        }

        return results
    }
}
