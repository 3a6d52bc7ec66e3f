/*
 * Runs a feedback screen where the user writes a message, optionally adds contact info and
 * attaches up to four images. A picked image is resolved to a file path, appended to
 * selectedImages, drawn as a thumbnail and uploaded at once; files over the size limit are first
 * compressed into a cache file. The upload result comes back through ImageUploadListener and is
 * applied on the main thread by UploadResultTask, which updates the shared UploadModel. The
 * thumbnail row is always rebuilt from selectedImages by refreshImageViews, so list order and
 * child order match. Submitting sends the text, contact info and the server paths of the uploaded
 * images.
 */
package com.galrifen.videoplayer.feature.feedback.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.common.AppHolder
import app.common.util.NetworkUtils
import app.util.toast.ToastUtils
import app.common.util.thread.ThreadUtils
import app.feedback.FeedbackStats
import app.feedback.ImageCompressor
import app.ui.loading.LoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galrifen.videoplayer.feature.feedback.R
import com.galrifen.videoplayer.feature.feedback.model.UploadModel
import com.galrifen.videoplayer.feature.feedback.network.FeedbackNetworkManager
import com.galrifen.videoplayer.feature.feedback.network.IFeedbackUploadImg
import java.io.File
import java.util.UUID

class FeedbackFragment : Fragment() {

    /**
     * Replaced from the arguments in onCreateView; used as the first argument of every
     * FeedbackStats report ("imp", "back", "submit").
     */
    private var source: String = "slidebar"
    private var rootView: View? = null
    /**
     * Thumbnail side in pixels; stays 0 until the post block in onViewCreated measures the row, so
     * thumbnails built earlier get 0x0 layout params.
     */
    private var imageSize = 0
    /**
     * Compared with a strict greater-than, so a file of exactly 3.0 MB is uploaded without
     * compression.
     */
    private val maxSizeMb = 3
    private val bytesPerMb = 1024L * 1024L

    private val requestCodePick = 1
    /**
     * Thumbnails are added in list order before the add button, so a child index in llImage equals
     * the list index that removeImage expects.
     */
    private var selectedImages: MutableList<UploadModel> = mutableListOf()
    private var loadingDialog: LoadingDialog? = null
    private var maxTextLength = 1000

    companion object {
        const val EXTRA_FROM = "from"

        /**
         * Read back in onCreateView; without this key the fragment keeps the default source.
         */
        fun createArguments(from: String): Bundle {
            val args = Bundle()
            args.putString(EXTRA_FROM, from)
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires on any view teardown, not only the back button.
        FeedbackStats.INSTANCE.reportDial(source, "back")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.feedback_fragment_main, container, false)
        // Read here, before the "imp" report below, so that report already carries the caller's
        // source.
        source = arguments?.getString(EXTRA_FROM) ?: source
        FeedbackStats.INSTANCE.reportDial(source, "imp")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingDialog = LoadingDialog(context)

        // Size the thumbnails once the container width is known, so four fit in a row
        requireView().findViewById<LinearLayout>(R.id.llImage).post {
            // The view may be gone by the time the posted block runs; stop here rather than let
            // requireView throw.
            if (this.view?.findViewById<LinearLayout>(R.id.llImage) == null) {
                return@post
            }
            val gap = context?.resources?.getDimensionPixelOffset(R.dimen.dp_14) ?: 0
            // Example: a row 1000 px wide with dp_14 at 42 px gives (1000 - 168) / 4 = 208 px per
            // thumbnail.
            imageSize = (requireView().findViewById<LinearLayout>(R.id.llImage).width - gap * 4) / 4
            // The row height is the thumbnail size plus dp_24.
            requireView().findViewById<LinearLayout>(R.id.llImage).layoutParams.height =
                imageSize + (context?.resources?.getDimensionPixelOffset(R.dimen.dp_24) ?: 0)
            requireView().findViewById<LinearLayout>(R.id.llImage).requestLayout()
            // Rebuild so that existing thumbnails and the add button pick up the measured
            // imageSize.
            refreshImageViews()
        }
        requireView().findViewById<TextView>(R.id.tvMaxLength).text = "/$maxTextLength"
        // Caps input at maxTextLength characters, so the counter in tvCurTextNum never goes past
        // the "/1000" label.
        requireView().findViewById<EditText>(R.id.etAdVise).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength))


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val params = requireView().findViewById<FrameLayout>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the toolbar down by the status bar height.
            params.topMargin = getStatusBarHeight(context!!)
        }


        setupListeners()
        // Must run after setupListeners, because setting a click listener makes the button
        // clickable again; with empty text this leaves it dimmed and unclickable.
        updateSubmitState()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Handles only the gallery pick request, and only when it returns a content URI.
        if (requestCode == requestCodePick && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            val selectedImg = data.data!!
            // The DATA column gives a file path, which uploadImage needs for File. If the column
            // is absent, getColumnIndex returns -1, getString throws, the catch below handles it
            // and the image is not added.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            activity!!.contentResolver.query(selectedImg, proj, null, null, null)?.use { cursor ->
                try {
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(proj[0])
                    val picturePath = cursor.getString(columnIndex)
                    // A new model starts with isSuccess true and no net path, so the thumbnail
                    // shows without the fail overlay while the upload runs.
                    val uploadModel = UploadModel(picturePath, true, null)
                    selectedImages.add(uploadModel)
                    refreshImageViews()
                    // Called after the add because the failure paths in uploadImage drop the last
                    // list entry, which right after a pick is this model.
                    uploadImage(uploadModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If the file does not exist, nothing happens: no dialog, no upload. The model stays in the
     * list with no net path, so submitFeedback leaves it out.
     */
    private fun uploadImage(model: UploadModel) {
        var file = File(model.path)
        var isModifySize = false
        if (file.exists()) {
            val fileSize = file.length()
            val mbSize = bytesToMb(fileSize)
            // Example: a 4 MB file gives bytesToMb 4.0, which is over 3, so it is compressed
            // first.
            if (mbSize > maxSizeMb) {
                // compress and upload
                var path = (getCachePath(context!!) + '/') + UUID.randomUUID() + ".jpg"
                val tempPath = ImageCompressor.INSTANCE.compressImage(file.absolutePath, path)
                // An empty result means compression failed; the last entry is removed and the row
                // redrawn.
                if (tempPath.isEmpty() && selectedImages.size > 0) {
                    selectedImages.removeAt(selectedImages.size - 1)
                    refreshImageViews()
                    return
                }
                file = File(tempPath)
                // Marks the file as a temporary copy so that UploadResultTask deletes it once the
                // upload reports back.
                isModifySize = true
                val fileSizeTemp = file.length()
                val mbSizeTemp = bytesToMb(fileSizeTemp)
                // Even compressed, the image is over the limit, so it is removed and the user is
                // told the picture is too big.
                if (mbSizeTemp > maxSizeMb) {
                    if (selectedImages.size > 0) {
                        selectedImages.removeAt(selectedImages.size - 1)
                    }
                    refreshImageViews()
                    ToastUtils.showShortResToast(context, R.string.picture_too_big)
                    return
                }
            }

            showLoadingDialog()
            // The listener carries the model to update and the temporary file to clean up after
            // the callback.
            FeedbackNetworkManager.INSTANCE.uploadFile(true, null, file.absolutePath, ImageUploadListener(this, model, isModifySize, file))
        }
    }

    /**
     * Uses the external cache when external storage is mounted or not removable, and the internal
     * cache otherwise; externalCacheDir!! throws if it is null.
     */
    fun getCachePath(context: Context): String {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir!!.path
        } else {
            context.cacheDir.path
        }
    }

    /**
     * Holds the fragment, model and optional temporary file until the upload calls back, then
     * hands the result to the main thread.
     */
    class ImageUploadListener(val fragment: FeedbackFragment, val model: UploadModel, val isModifySize: Boolean?, val file: File?): IFeedbackUploadImg {
        override fun onUpload(success: Boolean, path: String) {
            ThreadUtils.runOnMainThread(UploadResultTask(this, success, path))
        }
    }

    /**
     * Applies one upload result to its model on the main thread and removes the compressed copy
     * afterwards.
     */
    class UploadResultTask(private val listener: ImageUploadListener, private val success: Boolean, private val netPath: String?): Runnable {
        override fun run() {
            listener.fragment.dismissLoadingDialog()
            if (success) {
                // The thumbnail already shows no overlay, because isSuccess started as true, so no
                // redraw happens on success.
                listener.model.netPath = netPath
                listener.model.isSuccess = true
            } else {
                ToastUtils.showShortResToast(listener.fragment.context, R.string.upload_fail)
                listener.model.isSuccess = false
                // The redraw shows the fail overlay, which makes the thumbnail tappable to retry.
                listener.fragment.refreshImageViews()
            }
            // Only a compressed copy is deleted; a file the user picked is never removed here.
            if (listener.isModifySize == true && listener.file!!.exists()) {
                listener.file.delete()
            }
        }
    }

    /**
     * Example: 3,670,016 bytes / 1,048,576 = 3.5 MB.
     */
    private fun bytesToMb(size: Long): Double {
        return divide(size, bytesPerMb)
    }

    private fun divide(m: Long, n: Long): Double {
        return m * 1.0 / n
    }

    /**
     * The index is captured by the delete listener; it stays correct because the whole row is
     * rebuilt after every add or remove.
     */
    private fun createImageView(model: UploadModel, index: Int): View {
        val inflater = LayoutInflater.from(context)
        val itemView: View = inflater.inflate(R.layout.feedback_image, requireView().findViewById<LinearLayout>(R.id.llImage), false)
        val params = LinearLayout.LayoutParams(imageSize, imageSize)
        // Only thumbnails after the first get a leading gap.
        val marginStart = if (index > 0) context!!.resources.getDimensionPixelOffset(R.dimen.dp_14) else 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.marginStart = marginStart
        } else {
            params.leftMargin = marginStart
        }
        itemView.layoutParams = params
        itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            removeImage(index)
        }
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        // Loads the local file, crops it to the square and rounds its corners by dp_4.
        Glide.with(imageView.context).load(model.path).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(imageView.resources.getDimensionPixelOffset(R.dimen.dp_4)))).into(imageView)
        val failView: FrameLayout = itemView.findViewById(R.id.flFail)
        if (model.isSuccess) {
            failView.visibility = View.GONE
        } else {
            failView.visibility = View.VISIBLE
            // Tapping a failed thumbnail uploads the same model again.
            itemView.setOnClickListener {
                if (!model.isSuccess) {
                    uploadImage(model)
                }
            }
        }
        return itemView
    }

    private fun createAddButton(): View {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.feedback_image_create, requireView().findViewById<LinearLayout>(R.id.llImage), false)
        val params = LinearLayout.LayoutParams(imageSize, imageSize)
        // The button is appended after the thumbnails, so it gets a leading gap whenever at least
        // one image is present.
        val marginStart = if (requireView().findViewById<LinearLayout>(R.id.llImage).childCount > 0) context!!.resources.getDimensionPixelOffset(R.dimen.dp_14) else 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.marginStart = marginStart
        } else {
            params.leftMargin = marginStart
        }
        itemView.layoutParams = params
        itemView.setOnClickListener {
            pickImage()
        }
        return itemView
    }

    private fun pickImage() {
        // Sends the CHOOSE_PICTURE action as a broadcast before opening the picker.
        activity?.sendBroadcast(Intent("com.galrifen.videoplayer.feature.feedback.publish.CHOOSE_PICTURE"))
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // If no app handles the pick intent, the exception is swallowed and nothing else
            // happens.
            startActivityForResult(intent, requestCodePick)
        } catch (e: Exception) {
        }
    }

    private fun setupListeners() {
        // Captured by the closures below, so they keep their values between the touch events of
        // one gesture.
        var imageIndex = 0
        var delete = false
        // Returns true when the touch lies on the delete icon of a thumbnail and remembers its index
        fun hittest(event: MotionEvent): Boolean {
            val x = event.rawX
            val y = event.rawY
            val container = requireView().findViewById<LinearLayout>(R.id.llImage)
            for (i in 0 until container.childCount) {
                val imageView: ImageView? = container.getChildAt(i).findViewById<ImageView>(R.id.ivDelete)
                if (imageView != null) {
                    val location = IntArray(2)
                    imageView.getLocationOnScreen(location)
                    // Both rawX/rawY and getLocationOnScreen are screen coordinates, so they
                    // compare directly; edges count as hits.
                    if (x >= location[0] && x <= location[0] + imageView.width && y >= location[1] && y <= location[1] + imageView.height) {
                        imageIndex = i
                        delete = true
                        return true
                    }
                }
            }
            return false
        }
        // A DOWN on a delete icon is consumed to arm the delete. The UP then tests the hit again
        // and removes whichever icon lies under the finger at that point.
        requireView().findViewById<LinearLayout>(R.id.llImage).setOnTouchListener { _, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                delete = false
                imageIndex = 0
                if (hittest(event)) {
                    return@setOnTouchListener true
                }
            } else if (event?.action == MotionEvent.ACTION_UP && delete) {
                if (hittest(event)) {
                    removeImage(imageIndex)
                    delete = false
                    imageIndex = 0
                }
                // Once armed, the UP is consumed even if the finger left the icon, which cancels
                // the delete.
                return@setOnTouchListener true
            }
            // Returns true only while a delete is armed, so other events are not consumed by this
            // listener.
            return@setOnTouchListener delete
        }

        requireView().findViewById<EditText>(R.id.etAdVise).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Shows the current length next to the "/1000" label and rechecks the submit state
                // on every edit.
                requireView().findViewById<TextView>(R.id.tvCurTextNum).text = requireView().findViewById<EditText>(R.id.etAdVise).text.length.toString()
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            submitFeedback()
        }

        requireView().findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            val view: View? = activity?.currentFocus
            val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (view != null) {
                imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } else {
                // With no focused view, the decor view's window token is used to hide the
                // keyboard.
                imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
            }
            activity?.onBackPressed()
        }
    }

    /**
     * Out-of-range indices are ignored instead of throwing.
     */
    private fun removeImage(index: Int) {
        if (index < selectedImages.size) {
            selectedImages.removeAt(index)
            refreshImageViews()
        }
    }

    private fun refreshImageViews() {
        requireView().findViewById<LinearLayout>(R.id.llImage).removeAllViews()
        var i = 0
        for (uploadModel in selectedImages) {
            requireView().findViewById<LinearLayout>(R.id.llImage).addView(createImageView(uploadModel, i ))
            i++
        }
        // The add button appears only while fewer than four images are selected, which caps the
        // selection at four.
        if (selectedImages.size < 4) {
            requireView().findViewById<LinearLayout>(R.id.llImage).addView(createAddButton())
        }
        // Shows the number of selected images.
        requireView().findViewById<TextView>(R.id.tvPhoneNum).text = selectedImages.size.toString()
    }

    private fun updateSubmitState() {
        val content = requireView().findViewById<EditText>(R.id.etAdVise).getText()
        val button = requireView().findViewById<Button>(R.id.btnSubmit)
        // Whitespace-only text counts as empty, matching the trimmed text that is submitted.
        if (TextUtils.isEmpty(content.trim())) {
            button.alpha = 0.5f
            button.setClickable(false)
        } else {
            button.alpha = 1f
            button.setClickable(true)
        }
    }

    private fun submitFeedback() {
        // Without a network, the user gets a toast and the form stays open.
        if (!NetworkUtils.isNetworkAvailable(AppHolder.getContext())) {
            Toast.makeText(
                context,
                getString(R.string.feedback_network_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Only images with a non-empty server path are sent; failed or still-pending uploads are
        // skipped.
        val images: MutableList<String> = ArrayList()
        for (uploadModel in selectedImages) {
            if (uploadModel.netPath!= null && uploadModel.netPath!!.length > 0) {
                images.add(uploadModel.netPath!!)
            }
        }
        // Does not wait for a result: the thanks toast and closing happen right after the call.
        FeedbackNetworkManager.INSTANCE.commitFeedback(requireView().findViewById<EditText>(R.id.etAdVise).text.toString().trim(), requireView().findViewById<EditText>(R.id.etContactInfo).text.toString().trim(), images)
        ToastUtils.showShortResToast(context, R.string.thanks_your)
        activity?.onBackPressed()
        FeedbackStats.INSTANCE.reportDial(source, "submit")
    }

    private fun showLoadingDialog() {
        // Skips the dialog while the activity is finishing, where showing it is not allowed.
        if (activity?.isFinishing == false) {
            loadingDialog?.show()
        }
    }

    private fun dismissLoadingDialog() {
        if (activity?.isFinishing == false) {
            loadingDialog?.dismiss()
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // Looks up the system status bar dimension by name; returns 0 when the lookup fails.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }
}
