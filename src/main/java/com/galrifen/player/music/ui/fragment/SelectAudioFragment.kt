/*
 * Shows the songs of one source playlist so the user can add each to, or remove it from, a
 * destination playlist. initData reads the arguments built by createArguments, builds the toolbar
 * and the adapter, and asks the presenter to load the source playlist's songs; showAudioList then
 * fills audioList and the adapter. Taps in onViewReady send add or remove requests for
 * destPlaylistId. The matching success events from the event bus update existList and reload the
 * list.
 */
package com.galrifen.player.music.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.music.contract.AudioListView
import app.player.base.PlayerEvent
import app.util.Tracker
import app.util.navigateSafe
import com.galrifen.player.base.BaseTitleMvpFragment
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.player.music.mvp.presenter.AudioListPresenter
import com.galrifen.player.music.ui.adapter.SelectAudioAdapter
import com.galrifen.player.utils.crash.CatchLinearLayoutManager
import com.galrifen.vmplayer.R
import kotlinx.android.synthetic.main.layout_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectAudioFragment : BaseTitleMvpFragment<AudioListPresenter>(),
    AudioListView {

    private var playlistId = -1L
    private var destPlaylistId = -1L
    private var playlistName = ""
    private var playlistType = ""
    /**
     * Holds the last list given to showAudioList; the click handlers index it by adapter position,
     * so it must stay the list the adapter shows.
     */
    private var audioList: List<AudioInfo>? = null

    private var adapter: SelectAudioAdapter? = null
    private lateinit var doneView: TextView
    /**
     * Songs already in the destination playlist, handed to the adapter and changed in place by
     * onEvent rather than replaced.
     */
    private var existList: ArrayList<AudioInfo>? = null


    companion object {
        /**
         * The keys here must match the ones initData reads; list may be null, and onEvent copes
         * with a null existList.
         */
        fun createArguments(playlistId: Long, destPlaylistId: Long, playlistName: String, list: ArrayList<AudioInfo>?) =
            Bundle().apply {
                putLong("playlist_id", playlistId)
                putLong("dest_playlist_id", destPlaylistId)
                putString("playlist_name", playlistName)
                putParcelableArrayList("exist_list",  list)
            }
    }

    /**
     * Lets onEvent receive PlayerEvent posts from the event bus.
     */
    override fun isEventBusEnabled() = true

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        Tracker.getInstance().trackEvent("page_view", "page", "addsong_songlist")
        playlistId = arguments!!.getLong("playlist_id")
        destPlaylistId = arguments!!.getLong("dest_playlist_id")
        playlistName = arguments!!.getString("playlist_name", "")
        existList = arguments!!.getParcelableArrayList("exist_list")
        // For example, id 2 gives "plist_recent", while any id other than 1 to 3, including the
        // default -1, gives "plist_user"; the value is only used as the tracking source when a
        // song is added.
        playlistType = when(playlistId) {
            1L -> "plist_all"
            2L -> "plist_recent"
            3L -> "plist_favorite"
            else -> "plist_user"
        }
        // Must run after playlistName is read, since the toolbar title uses it.
        initToolbar()

        recyclerView.layoutManager = CatchLinearLayoutManager(context)
        adapter = SelectAudioAdapter(existList)
        adapter!!.setHasStableIds(true)
        recyclerView.adapter = adapter
        presenter!!.loadPlaylistAudio(playlistId, true)
    }

    private fun initToolbar() {
        toolBar.setTitle(playlistName)
        doneView = TextView(context)
        doneView.text = resources.getString(R.string.close)
        toolBar.setRightViews(doneView)
    }

    override fun onRightItemClick(v: View, checkId: Int) {
        when (v.id) {
            doneView.id -> findNavController().navigateSafe(R.id.action_selectAudio_to_playListDetail)
        }
    }

    override fun showAudioList(audioList: List<AudioInfo>) {
        this.audioList = audioList
        // The adapter gets the same list object that the click handlers index.
        adapter?.setNewData(this.audioList)
    }

    override fun createPresenter(): AudioListPresenter {
        return AudioListPresenter(this)
    }



    override fun getContentLayoutId() = R.layout.layout_list


    // Keeps the already-added songs in sync with playlist changes, then reloads the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayerEvent) {
        // Only these two event names do anything; all other PlayerEvents are ignored.
        var isAdded = "add_audio_to_playlist_success" == event.name
        var isRemoved = "remove_audio_from_playlist_success" == event.name
        if (isAdded || isRemoved) {
            // Only the first song of the event's list is used.
            var list = event.secondArg as ArrayList<AudioInfo>
            var info = list[0]
            if (isAdded) {
                // Creates the list on the first add when none was passed, and gives it to the
                // adapter so both refer to the same object.
                if (existList == null) {
                    existList = ArrayList<AudioInfo>()
                    adapter?.selectedAudios = existList
                }
                existList!!.add(info)
            }
            if (isRemoved) {
                existList?.let {
                    var size = it.size
                    // Removes only the first song with a matching id; the break also keeps the
                    // loop from indexing past the list, which shrinks as items are removed.
                    for (i in 0 until size) {
                        if (it[i].id == info.id) {
                            it.removeAt(i)
                            break
                        }
                    }
                }
            }
            // Reloads the source playlist, not the destination, so rows are redrawn against the
            // updated existList.
            presenter!!.loadPlaylistAudio(playlistId, true)
        }
    }



    override fun onViewReady() {
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.ivAdd -> {
                    // Wraps the single tapped song in a list for the presenter, then records the
                    // add with the source type chosen in initData.
                    presenter?.addToPlaylist(destPlaylistId, arrayListOf(audioList!![position]))
                    Tracker.getInstance().trackEvent("addsong_action", "from", "playlist", "source",
                        playlistType
                    )
                }

                // Removes the tapped song from the destination playlist; a null audioList throws
                // here.
                R.id.tvHaveAdded -> presenter?.removeFromPlaylist(destPlaylistId, arrayListOf(audioList?.get(position)!!))
            }
        }
    }
}
