/*
 * Screen for editing a playlist title. It is started for a result with the current title,
 * pre-fills and focuses the field, opens the keyboard and caps input at 80 characters. The
 * toolbar's Done view submits: an empty title is refused, then every playlist is read on the IO
 * scheduler. If no playlist already has that name, the title is returned as RESULT_OK and the
 * screen finishes.
 */
package com.galrifen.player.music.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galrifen.player.base.BaseTitleActivity
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication
import com.galrifen.vmplayer.R
import app.database.AppDatabase
import app.player.base.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_playlist_title.*

class PlaylistTitleActivity : BaseTitleActivity() {

    private lateinit var tvDone: TextView

    override fun getContentLayoutId() = R.layout.activity_playlist_title

    override fun initViews() {
        super.initViews()
        initDoneButton()
        // The start helper always supplies this extra; its length puts the cursor at the end.
        val previousTitle = intent.getStringExtra("title")
        edtTitle.setText(previousTitle)
        edtTitle.setSelection(previousTitle.length)
        edtTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(chars: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val charSequence = chars.toString()
                val titleMaxLength = 80
                // The length is tested on the trimmed text, but the untrimmed text is cut: 81
                // letters show the toast and keep the first 80. The setText call re-enters this
                // watcher with 80 characters, which passes.
                if (charSequence.trim().length > titleMaxLength) {
                    ToastUtils.showToastOnMain(VideoPlayerApplication.instance!!.getString(R.string.tip_playlist_title_to_long))
                    edtTitle.setText(charSequence.substring(0, titleMaxLength))
                    edtTitle.requestFocus()
                    edtTitle.setSelection(edtTitle.text.length)
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        edtTitle.requestFocus()
        // Posted to the field's queue, so the keyboard is requested after the current setup
        // finishes.
        edtTitle.post {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(edtTitle, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun initDoneButton() {
        tvDone = TextView(this)
        tvDone.text = getString(R.string.done)
        toolBar
            .setRightViews(tvDone)
    }

    private fun submitPlaylistName() {
        val title = edtTitle.text.toString()
        // Only an empty string is refused; a title made of spaces passes.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToastOnMain(getString(R.string.playlist_name_empty_tip))
            return
        }
        // The database read runs off the main thread. The name must match exactly, untrimmed, in
        // line with the unique index on name.
        Schedulers.io().scheduleDirect {
            val allPlaylists = AppDatabase.getInstance().playlistDao.all
            if (allPlaylists.map { it.name }.contains(title)) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    ToastUtils.showToastOnMain(getString(R.string.tip_playlist_name_exists))
                }
            } else {
                // The result and finish run back on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect {
                    val data = Intent()
                    data.putExtra("title", title)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onRightItemClick(v: View, viewId: Int) {
        when (v.id) {
            tvDone.id -> submitPlaylistName()
        }
    }

    companion object {
        /**
         * The caller receives the edited name in the "title" extra of onActivityResult, with the
         * requestCode given here.
         */
        fun start(fragment: Fragment, title: String, requestCode: Int) {
            val intent = Intent(fragment.context, PlaylistTitleActivity::class.java)
            intent.putExtra("title", title)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
