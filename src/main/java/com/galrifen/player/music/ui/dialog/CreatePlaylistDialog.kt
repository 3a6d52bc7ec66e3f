/*
 * Dialog that reads a playlist name, stores a new playlist in the database and can add a given
 * list of tracks to it. OK or Enter in the text field calls createPlaylist, which rejects blank
 * names and subscribes to createPlaylistObservable through applySchedulers. The observable emits
 * the new playlist id, or -1 when the name already exists or storing fails. On success the dialog
 * sends an analytics event, posts a PlayerEvent and shows a toast; it opens the new playlist only
 * when no tracks were given, then closes. fromSource and analyticsFrom survive recreation through
 * the saved state; selectedAudios does not.
 */
package com.galrifen.player.music.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.database.AppDatabase
import app.audio.db.PlaylistAudioJoinDao
import app.audio.db.PlaylistDao
import app.music.model.AudioDataCache
import app.util.Tracker
import app.util.applySchedulers
import app.player.base.PlayerEvent
import app.player.base.util.ToastUtils
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.player.music.data.entity.Playlist
import com.galrifen.player.music.data.entity.PlaylistAudioJoin
import com.galrifen.player.music.ui.fragment.PlayListDetailFragment
import com.galrifen.videoplayer.feature.player.base.dialog.BaseDialogFragment
import com.galrifen.vmplayer.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.EventBus

class CreatePlaylistDialog : BaseDialogFragment {

    /**
     * Both DAOs come from the AppDatabase singleton; the join DAO is read from its mediaDao
     * property.
     */
    private val playlistDao: PlaylistDao = AppDatabase.getInstance()
        .playlistDao
    private val joinDao: PlaylistAudioJoinDao = AppDatabase.getInstance().mediaDao

    /**
     * Sent with the create event. analyticsFrom goes with the add-song event.
     */
    var fromSource = ""
    var analyticsFrom = ""
    /**
     * Null means an empty playlist is created and opened. A list means these tracks are joined to
     * the new playlist and the dialog just closes.
     */
    var selectedAudios: List<AudioInfo>? = null
    

    constructor() : super()
    
    constructor(from: String, selectedAudios: List<AudioInfo>? = null, analyticsFrom: String = ""): super() {
        this.fromSource = from
        this.selectedAudios = selectedAudios
        this.analyticsFrom = analyticsFrom
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit
    }

    @SuppressLint("CheckResult")
    fun createPlaylist(playlistName: String) {
        // The name is checked and stored after trimming, so "  " is rejected and " Rock " is
        // stored as "Rock".
        if (TextUtils.isEmpty(playlistName.trim())) {
            ToastUtils.showShortToast(context!!.getString(R.string.tip_playlist_name_empty))
            return
        }

        createPlaylistObservable(playlistName.trim()).applySchedulers().subscribe {
            // -1 covers both a duplicate name and a failed insert, and both show the "name exists"
            // toast.
            if (it == -1L) {
                ToastUtils.showShortToast(context!!.getString(R.string.tip_playlist_name_exists))
            } else {
                Tracker.getInstance().trackEvent("music_playlist_create",
                    "playlistName",
                    playlistName.trim(),
                    "from",
                    fromSource)
                EventBus.getDefault().post(PlayerEvent("create_playlist_success"))
                ToastUtils.showShortToast(context!!.getString(R.string.tip_playlist_create_success))
                if (selectedAudios == null) {
                    val options = NavOptions.Builder().apply {
                        setEnterAnim(R.anim.fade_in)
                        setExitAnim(R.anim.fade_out)
                        setPopEnterAnim(R.anim.fade_in)
                        setPopExitAnim(R.anim.fade_out)
                    }.build()
                    // Opens the detail screen with the new id and the name, using fade animations
                    // in both directions.
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.playListDetail, PlayListDetailFragment.buildArgs(it, playlistName, ""), options)
                }
                dismiss()
            }
        }
    }

    private fun createPlaylistObservable(playlistName: String): Observable<Long> {
        return Observable.create { emitter: ObservableEmitter<Long> ->
            val playListNames = playlistDao.all.run {
                val names = ArrayList<String>(10)
                for (list in this) names.add(list.name)
                names
            }
            if (!playListNames.contains(playlistName)) {
                val playlist = Playlist()
                playlist.name = playlistName
                playlist.dateAdd = System.currentTimeMillis()
                try {
                    playlistDao.insert(playlist)
                    AudioDataCache.getInstance().playlists.add(playlist)
                    // The new id is read back by name after the insert, not taken from the insert
                    // call.
                    val playlistInDb = playlistDao.getPlaylistByName(playlistName)
                    if (playlistInDb != null) {
                        val id = playlistInDb.id
                        if (selectedAudios != null) {
                            val count = selectedAudios!!.size
                            val joins = ArrayList<PlaylistAudioJoin>()
                            // One join per selected track, all inserted in one call; three
                            // selected tracks give three rows.
                            for (i in 0 until count) {
                                val audioId = selectedAudios!![i].id
                                joins.add(PlaylistAudioJoin(id, audioId))
                            }
                            joinDao.insertJoins(joins)
                            Tracker.getInstance().trackEvent("addsong_action", "from", "songlist", "source", analyticsFrom)
                        }
                        emitter.onNext(id)
                    } else {
                        // A playlist that cannot be found after insert is thrown into the catch
                        // below and reported as -1.
                        throw NullPointerException()
                    }
                } catch (e: Exception) {
                    // Any exception from the insert, the lookup or the join insert gives -1 to the
                    // subscriber instead of an error.
                    emitter.onNext(-1L)
                }
            } else {
                emitter.onNext(-1L)
            }
        }
    }


    /**
     * Only the two source strings are saved, so after recreation selectedAudios is null and the
     * dialog acts as if no tracks were given.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("from", fromSource)
        outState.putString("analytics_from", analyticsFrom)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the values are in place before the base class sets up
        // the dialog.
        if (savedInstanceState != null) {
            fromSource = savedInstanceState.getString("from", "");
            analyticsFrom = savedInstanceState.getString("analytics_from", "");
        }
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            fromSource = savedInstanceState.getString("from", "")
            analyticsFrom = savedInstanceState.getString("analytics_from", "")
        }
        val edt = rootView!!.findViewById<EditText>(R.id.edt)
        edt.requestFocus()
        // Posting makes the keyboard request run after the field is attached and focused.
        edt.post {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT)
        }

        rootView!!.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        rootView!!.findViewById<View>(R.id.tvOK).setOnClickListener { createPlaylist(edt.text.toString()) }
        edt.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Acting only on ACTION_DOWN makes one Enter press create the playlist once.
                    // The up event falls through and returns false.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        createPlaylist(edt.text.toString())
                        return true
                    }
                }
                return false
            }
        })

        edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val editable = text.toString()
                // When the trimmed text is longer than 80 characters, the field is cut to its
                // first 80 characters; for example, 85 typed characters leave 80. setText runs
                // this watcher again, and it stops because the new length is no more than 80. The
                // cursor is then moved to the end.
                if (editable.trim().length > 80) {
                    ToastUtils.showShortToast(context!!.getString(R.string.tip_playlist_title_to_long))
                    edt.setText(editable.substring(0, 80))
                    edt.requestFocus()
                    edt.setSelection(edt.text.length)
                }
            }

            override fun afterTextChanged(text: Editable?) {

            }

        })
    }

    companion object
}
