/*
 * Runs a feedback form screen where the user types advice and contact details and attaches up to
 * four pictures from the gallery. A picked picture is added to uploadModels and uploaded at once,
 * after compression if it is over maxSizeMb; the upload callback stores the returned URL in the
 * model or drops the model. refreshImages rebuilds the thumbnail row from uploadModels after each
 * change, so that list is the single state the row, the counter and the submit call read. Submit
 * sends the trimmed text with only the URLs of uploaded pictures. Views are looked up through
 * requireView(), so these helpers must only run while the view exists.
 */
package com.ixnobex.feature.feedback.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import c.b.a.e.d.a.g_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.ixnobex.feature.feedback.R
import com.ixnobex.feature.feedback.model.UploadModel
import com.ixnobex.feature.feedback.network.FeedbackNetworkManager
import com.ixnobex.feature.feedback.ui.dialog.LoadingDialog
import com.ixnobex.feature.feedback.util.FeedbackStat
import com.ixnobex.feature.feedback.util.ImageCompressor
import com.ixnobex.library.base.AppContextHolder
import com.ixnobex.library.base.util.NetworkUtil
import com.ixnobex.library.base.util.ToastUtil

import org.json.JSONObject

import java.io.File
import java.util.UUID

class FeedbackFragment : Fragment() {

    companion object {
        /**
         * Builds the arguments Bundle whose "from" value becomes source in onCreateView and tags
         * every FeedbackStat report.
         */
        fun newArguments(from : String) : Bundle {
            val result = Bundle()
            result.putString("from", from)
            return result
        }
    }

    private var contentView: View? = null
    /**
     * Side length in pixels of each square thumbnail, set to a quarter of the row width once the
     * row is laid out; it stays 0 until then.
     */
    private var imageSize = 0
    /**
     * Used both as the input length limit and in the "/1000" counter label.
     */
    private var maxLength = 1000
    private val maxSizeMb: Int = 3
    private val pickRequestCode = 1
    private val uploadModels = mutableListOf<UploadModel>()
    /**
     * Divisor for toMegabytes: 3,670,016 bytes / 1,048,576 = 3.5 MB, which is above maxSizeMb of 3
     * and so triggers compression.
     */
    private val bytesPerMb = 1024 * 1024
    private var loadingDialog: LoadingDialog? = null

    /**
     * Default tag when no "from" argument is given.
     */
    private var source = "slidebar"

    private fun cacheDirPath(context: Context): String {
        // Uses the external cache when external storage is mounted or not removable, otherwise the
        // internal cache dir.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            context.externalCacheDir!!.path
        } else {
            context.cacheDir.path
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView =
            inflater.inflate(R.layout.feedback_fragment_main, container, false)
        // Overrides the default source before the "imp" report below, so the impression is tagged
        // with the caller's value.
        arguments?.getString("from")?.let {
           source = it
        }
        FeedbackStat.report(source, "imp")
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FeedbackStat.report(source, "back")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = LoadingDialog(context)
        // Deferred with post because the row's width is 0 before layout; for example a 1000 px row
        // gives 250 px thumbnails.
        requireView().findViewById<LinearLayout>(R.id.llImage).post {
            imageSize = requireView().findViewById<LinearLayout>(R.id.llImage).width / 4
            refreshImages()
        }
        requireView().findViewById<TextView>(R.id.tvMaxLength).text = "/${maxLength}"
        requireView().findViewById<EditText>(R.id.etAdVise).filters = arrayOf(
            InputFilter.LengthFilter(
                maxLength
            )
        )
        // On Lollipop and later the toolbar is pushed down by the status bar height, so it sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (requireView().findViewById<FrameLayout>(R.id.toolbar)
                .layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight(
                requireContext()
            )
        }
        bindListeners()
        // Sets the initial disabled look, since the advice field starts empty.
        updateSubmitState()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results of this fragment's gallery request with a returned Uri are handled;
        // anything else passes straight to super.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            val uri = data.data!!
            // Reads the file path from the MediaStore DATA column; uploadImage needs a real file
            // path to check size and compress.
            val columns = arrayOf(android.provider.MediaStore.Images.Media.DATA)
            val cursor = requireActivity().contentResolver.query(uri, columns, null, null, null)
            // use closes the cursor even when reading fails; a null cursor is skipped by the safe
            // call.
            cursor.use { c ->
                try {
                    c?.apply {
                        moveToFirst()
                        val columnIndex = getColumnIndex(columns[0])
                        val path = getString(columnIndex)
                        // The model is added and shown before uploading, so the thumbnail appears
                        // at once and upload failure removes it again.
                        val uploadModel = UploadModel(path, true, null)
                        uploadModels.add(uploadModel)
                        refreshImages()
                        uploadImage(uploadModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun refreshImages() {
        // Rebuilds the whole row, so each item's index and click handlers match the current list
        // positions.
        requireView().findViewById<LinearLayout>(R.id.llImage).removeAllViews()

        for ((index, uploadModel) in uploadModels.withIndex()) {
            requireView().findViewById<LinearLayout>(R.id.llImage)
                .addView(createImageItem(uploadModel, index))
        }

        // Shows the add button only while fewer than four images exist: three images give three
        // items plus add, four give none.
        if (uploadModels.size < 4) {
            requireView().findViewById<LinearLayout>(R.id.llImage).addView(createAddButton())
        }

        requireView().findViewById<TextView>(R.id.tvPhoneNum).text = uploadModels.size.toString()
    }

    private fun updateSubmitState() {
        val text = requireView().findViewById<EditText>(R.id.etAdVise).text
        // Text that is only whitespace counts as empty, so the button stays dimmed and
        // unclickable.
        if (TextUtils.isEmpty(text.trim())) {
            requireView().findViewById<Button>(R.id.btnSubmit).apply {
                alpha = 0.5f
                isClickable = false
            }
        } else {
            requireView().findViewById<Button>(R.id.btnSubmit).apply {
                alpha = 1.0f
                isClickable = true
            }
        }
    }

    private fun bindListeners() {

        // Returning true consumes touches on the row container itself.
        requireView().findViewById<LinearLayout>(R.id.llImage).setOnTouchListener { _, _ -> true }

        requireView().findViewById<EditText>(R.id.etAdVise).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Re-evaluates the button after every edit, keeping it in step with the field.
                updateSubmitState()
            }

        })

        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            submitFeedback()
        }

        requireView().findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun submitFeedback() {
        // Stops before anything is sent when there is no network and shows an error toast.
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            Toast.makeText(requireContext(), getString(R.string.feedback_network_error), Toast.LENGTH_SHORT)
                .show()
            return
        }
        val paths = mutableListOf<String>()
        // Only images whose upload returned a non-empty URL are included; pending or failed ones
        // are left out.
        for (uploadModel in uploadModels) {
            val imageUrl = uploadModel.netPath
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                paths.add(imageUrl)
            }
        }

        FeedbackNetworkManager.commitFeedback(
            requireView().findViewById<EditText>(R.id.etAdVise).text.toString().trim(),
            requireView().findViewById<EditText>(R.id.etContactInfo).text.toString().trim(),
            paths
        )
        // The thank-you toast, back navigation and "submit" report follow the commit call
        // directly, with no result checked here.
        ToastUtil.show(context, R.string.thanks_your)
        activity?.apply {
            onBackPressed()
        }
        FeedbackStat.report(source, "submit")
    }

    private fun hideLoading() {
        activity?.apply {
            // Skips dismissing while the activity is finishing.
            if (!isFinishing) {
                loadingDialog?.dismiss()
            }
        }
    }

    private fun createAddButton(): View {
        val add = LayoutInflater.from(requireContext())
            .inflate(R.layout.feedback_image_create, requireView().findViewById<LinearLayout>(R.id.llImage), false)

        val lp = LinearLayout.LayoutParams(imageSize, imageSize)
        // The add button gets a 14 dp start gap only when items precede it, matching the gap
        // between image items.
        val leftMargin = if (requireView().findViewById<LinearLayout>(R.id.llImage).childCount > 0)
            requireContext().resources.getDimensionPixelOffset(R.dimen.dp_14)
        else 0
        // marginStart exists from Jelly Bean MR1; older versions fall back to leftMargin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.marginStart = leftMargin
        } else {
            lp.leftMargin = leftMargin
        }
        add.layoutParams = lp

        add.setOnClickListener {
            openGallery()
        }

        return add
    }

    private fun openGallery() {
        // A broadcast with a fixed action is sent before the picker opens.
        activity?.sendBroadcast(Intent("com.ixnobex.feature.feedback.publish.CHOOSE_PICTURE"))

        try {
            val intent = Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            // The result arrives in onActivityResult under pickRequestCode; if no activity can
            // handle the intent, the exception is swallowed and nothing happens.
            startActivityForResult(
                intent,
                pickRequestCode
            )
        } catch (e: Exception) {
            // No picker available; ignore
        }
    }

    private fun createImageItem(uploadModel: UploadModel, index: Int): View {
        val itemView = LayoutInflater.from(requireContext())
            .inflate(R.layout.feedback_image, requireView().findViewById<LinearLayout>(R.id.llImage), false)
        val lp = LinearLayout.LayoutParams(imageSize, imageSize)
        // The first item has no start gap; later ones get 14 dp.
        val leftMargin = if (index > 0) {
            val dpOffset14 = requireContext().resources.getDimensionPixelOffset(R.dimen.dp_14)
            dpOffset14
        } else {
            0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.marginStart = leftMargin
        } else {
            lp.leftMargin = leftMargin
        }
        itemView.layoutParams = lp

        itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // The captured index is valid only until the list changes, which is why every change
            // rebuilds the row.
            removeImageAt(index)
        }

        val context = itemView.findViewById<ImageView>(R.id.imageView)

        // The local file path, not the network URL, is loaded into the thumbnail with rounded
        // corners.
        Glide.with(context.context).load(uploadModel.path).apply(
            RequestOptions().a(
                arrayOf(
                    g_2(),
                    RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.dp_4))
                )
            )
        ).into(context)

        val failMask = itemView.findViewById<FrameLayout>(R.id.flFail)
        // A failed item shows its fail mask and retries the upload when tapped.
        if (uploadModel.isSuccess) {
            failMask.visibility = View.GONE
        } else {
            failMask.visibility = View.VISIBLE
            itemView.setOnClickListener {
                uploadImage(uploadModel)
            }
        }
        return itemView
    }

    private fun getStatusBarHeight(context: Context): Int {
        val result: Int
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the platform status_bar_height dimension; 0 if the resource is not found.
        result = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return result
    }

    private fun removeImageAt(index: Int) {
        // Indexes at or past the end are ignored.
        if (index >= uploadModels.size) {
            return
        }
        uploadModels.removeAt(index)
        refreshImages()
    }

    private fun ratio(numerator: Long, denominator: Long): Double {
        return numerator.toDouble() / denominator.toDouble()
    }

    private fun toMegabytes(bytes: Long): Double {
        return ratio(bytes, bytesPerMb.toLong())
    }

    private fun uploadImage(uploadModel: UploadModel) {
        var filePath = uploadModel.path
        var file = File(filePath)
        var isNeedDelete = false
        // A missing file is silently skipped; the model stays in the list without a URL.
        if (!file.exists()) {
            return
        }

        val fileSize = toMegabytes(file.length())
        if (fileSize > maxSizeMb) {
            // The compressed copy gets a random name in the cache dir so uploads do not overwrite
            // one another.
            val newFilePath = "${cacheDirPath(requireContext())}/${UUID.randomUUID()}.jpg"
            filePath = ImageCompressor.compress(file.absolutePath, newFilePath)
            // An empty path means compression failed; the last list entry, the one just added by
            // onActivityResult, is removed.
            if (filePath.isEmpty()) {
                if (uploadModels.size > 0) {
                    uploadModels.removeAt(uploadModels.size - 1)
                    refreshImages()
                    return
                }
            }
            file = File(filePath)
            // Marks the compressed copy for deletion after the upload; the user's original file is
            // never deleted.
            isNeedDelete = true

            // If even the compressed file is over the limit, the entry is dropped and a too-big
            // message is shown without uploading.
            if (toMegabytes(file.length()) > maxSizeMb) {
                if (uploadModels.size > 0) {
                    uploadModels.removeAt(uploadModels.size - 1)
                }
                refreshImages()
                ToastUtil.show(context, R.string.picture_too_big)
                return
            }
        }
        showLoading()
        FeedbackNetworkManager.uploadFile(true, null, file.absolutePath) {
            hideLoading()
            val result = JSONObject(it)
            // Success needs code 200 and a non-empty "data" string, which is kept as the image's
            // URL.
            if (result.getInt("code") == 200 && result.getString("data").isNotEmpty()) {
                val url = result.getString("data")
                uploadModel.netPath = url
                uploadModel.isSuccess = true
            } else {
                val temporaryPath = uploadModel.path
                // The failed model is found by its path and removed, and a failure tip is shown.
                val index = uploadModels.indexOfFirst {
                    it.path == temporaryPath
                }
                removeImageAt(index)
                ToastUtil.show(context, R.string.picture_upload_failed_tip)
            }
            refreshImages()

            // Deletes the temporary compressed file only after the upload callback has run.
            if (isNeedDelete) {
                file.delete()
            }
        }
    }

    private fun showLoading() {
        // Shows the dialog only while the activity is present and not finishing; hideLoading
        // applies the same check.
        activity?.apply {
            if (!isFinishing) {
                loadingDialog?.show()
            }
        }
    }
}
