/*
 * Shows a rename dialog whose edit field starts with the base of the given name. The typed text is
 * capped at 999 characters, and the trimmed, non-empty result goes to renameListener together with
 * the dialog itself. initViews looks up the views by id: tvTitle, edt, tvOK and tvCancel. The OK
 * button and the Enter key both go through submit, while Cancel runs onCancelListener and then
 * dismisses. submit never dismisses, so closing after a rename is left to the listener through the
 * Dialog it receives.
 */
package app.dialog.audioinfo

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.player.base.dialog.PlayerDialog
import app.player.base.util.ToastUtils
import com.media.player.feature.audio.playback.util.FileUtils
import com.galrifen.player.R.id
import com.galrifen.vmplayer.R
import skin.support.content.res.SkinCompatResources

class RenameDialog(
    context: Context,
    originalName: String,
    renameListener: ((String, Dialog) -> Unit)? = null,
    onCancelListener: (() -> Unit)? = null
) : PlayerDialog(context) {
    /**
     * Callers can read this, but the setter is private and nothing in the class reassigns it, so
     * it keeps the constructor's value.
     */
    var onCancelListener: (() -> Unit)? = onCancelListener
        private set
    private var originalName: String = originalName
    private var renameListener: ((String, Dialog) -> Unit)? = renameListener

    override fun initViews() {
        findViewById<TextView>(id.tvTitle).setText(context.getString(R.string.rename))
        findViewById<TextView>(id.tvTitle).setTextColor(SkinCompatResources.getColor(context, R.color.colorAccent))
        findViewById<TextView>(id.tvCancel).setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimaryDark))
        findViewById<TextView>(id.tvOK).setText(context.getString(R.string.commit))
        findViewById<EditText>(id.edt).requestFocus()
        // Posting defers the keyboard request until after the current layout pass, when the
        // focused field is in the view hierarchy.
        findViewById<EditText>(id.edt).post {
            val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.showSoftInput(findViewById<EditText>(id.edt), 1)
        }
        // The field shows the text returned by FileUtils.removeExtension, and the cursor is placed
        // after its last character.
        val baseName = FileUtils.removeExtension(originalName)
        findViewById<EditText>(id.edt).setText(baseName)
        findViewById<EditText>(id.edt).setSelection(baseName.length)
        // Enter key (66) on key down (0) submits the new name
        findViewById<EditText>(id.edt)!!.setOnKeyListener { _, i, event ->
            if (i != 66) {
                false
            } else if (event.action != 0) {
                false
            } else {
                submit()
                true
            }
        }
        findViewById<EditText>(id.edt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                val text = sequence.toString()
                // Only the trimmed length is checked, so surrounding spaces don't count. Past 999,
                // e.g. a pasted 1005-character text, the field is reset to the first 999
                // characters of the untrimmed text, and this callback then runs again on text that
                // is short enough.
                if (text.trim().length > 999) {
                    val msg = context.getString(R.string.tip_playlist_title_to_long)
                    ToastUtils.showToastOnMain(msg)
                    // Replacing the text moves the cursor, so focus and the selection are restored
                    // to the end of the shortened text.
                    findViewById<EditText>(id.edt)!!.setText(text.substring(0, 999))
                    findViewById<EditText>(id.edt).requestFocus()
                    findViewById<EditText>(id.edt).setSelection(findViewById<EditText>(id.edt).text.length)
                }

            }
        })
        findViewById<TextView>(id.tvOK).setOnClickListener { submit() }
        findViewById<TextView>(id.tvCancel).setOnClickListener {
            // This runs before dismiss, and only this Cancel path calls it; submit never does.
            onCancelListener?.invoke()

            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit
    }

    fun submit() {
        // Whitespace is trimmed before the empty check, so a name made only of spaces is rejected
        // with a toast and the dialog stays open.
        val name = findViewById<EditText>(id.edt).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            val msg = context.getString(R.string.file_name_empty_tip)
            ToastUtils.showToastOnMain(msg)
        } else {
            // The dialog stays open here, and the listener decides when to close it. With no
            // listener set, a valid name does nothing.
            renameListener?.invoke(name, this)

        }
    }

    companion object
}
