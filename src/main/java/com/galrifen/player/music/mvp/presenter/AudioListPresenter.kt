/*
 * Presenter for an audio list screen: it loads either the whole library or one playlist's tracks,
 * sorts them and pushes them to the view. Loads go through the AudioLibrary model on the IO
 * scheduler, and each subscription is registered with the base presenter. Sorting uses sortType
 * and sortDesc, read from preferences at construction and changed in memory by setSortRule.
 * Delete, add and remove-from-playlist calls are handed to a child AudioListEditPresenter. Rename
 * works through MediaStore and then the model.
 */
package com.galrifen.player.music.mvp.presenter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.provider.MediaStore
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.player.mvp.BasePresenter
import com.galrifen.vmplayer.R
import app.music.contract.AudioListContract
import app.music.contract.AudioListView
import app.music.model.AudioDataCache
import app.music.model.AudioLibrary
import app.billing.VideoGrouper
import app.util.PreferencesUtils
import app.util.applySchedulers
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class AudioListPresenter(audioListView: AudioListView) :
    BasePresenter<AudioListView, AudioLibrary>(audioListView),
    AudioListContract {

    /**
     * The value 1 marks the all-audio list; subscribeAudios uses it to pick its sort branch.
     */
    private var playlistId: Long = 0

    private val editPresenter: AudioListEditPresenter
    private var model: AudioLibrary? = AudioLibrary()
    private var sortType: Int = 0
    private var sortDesc: Boolean = true

    override fun getModel() = model

    override fun setModel(repository: AudioLibrary?) {
        this.model = repository
    }

    init {
        editPresenter = AudioListEditPresenter(audioListView)
        addPresenter(editPresenter)
        // The sort rule is read from preferences only here, so sortDesc's initial true is always
        // overwritten.
        sortType = PreferencesUtils.getInt("audio_sort_type", 0)
        sortDesc = PreferencesUtils.getBoolean("audio_sort_desc", false)
    }

    override fun onCreate() {}

    fun removeFromPlaylist(playlistId: Long, audioList: List<AudioInfo>) {
        editPresenter.removeAudioFromPlaylist(playlistId, audioList)
    }

    /**
     * With fromModel false, the cached list is copied before sorting, so the shared cache keeps
     * its own order and the view is filled synchronously.
     */
    fun loadAllAudio(fromModel: Boolean, isFromHomeTab: Boolean) {
        playlistId = 1
        if (fromModel) {
            val observable = getModel()!!.loadAllAudios()
            subscribeAudios(observable, isFromHomeTab)
        } else {
            val cache = ArrayList<AudioInfo>()
            cache.addAll(AudioDataCache.getInstance().audioList)
            VideoGrouper.sortAudio(cache, sortType, sortDesc)
            view?.showAudioList(cache)
        }
    }

    /**
     * Stores the id first, because subscribeAudios reads playlistId when results arrive to choose
     * the sort branch.
     */
    fun loadPlaylistAudio(playlistId: Long, isFromHomeTab: Boolean) {
        this.playlistId = playlistId
        val observable = getModel()!!.loadAudiosByAlbum(playlistId)
        subscribeAudios(observable, isFromHomeTab)
    }

    @SuppressLint("CheckResult")
    fun subscribeAudios(
        observable: Observable<List<AudioInfo>>,
        isFromHomeTab: Boolean,
    ) {
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .applySchedulers(view, isFromHomeTab)
            .subscribe(Consumer { audioList ->
                if (audioList.isEmpty()) {
                    view?.onClose()
                    return@Consumer
                }
                // The all-audio list is always sorted by the rule. Another playlist with sortType
                // 0 keeps the model's order and is only reversed when descending. Any other
                // sortType is sorted by the rule.
                if (playlistId == 1L) {
                    VideoGrouper.sortAudio(audioList, sortType, sortDesc)
                } else if (sortType == 0) {
                    if (sortDesc) {
                        (audioList as MutableList<AudioInfo>).reverse()
                    }
                } else {
                    VideoGrouper.sortAudio(audioList, sortType, sortDesc)
                }
                view?.showAudioList(audioList)
            }, ErrorLogConsumer.instance)
        addDisposable(disposable)
    }

    /**
     * Reports to the view whether audioId is in playlist 3. When the clicked item already comes
     * from album 3 the flag is true with no query; otherwise playlist 3 is loaded and its ids are
     * searched.
     */
    fun onMoreClick(position: Int, albumid: Long, audioId: Long) {
        if (albumid == 3L) {
            view?.onPlayStateChanged(position, true)
            return
        }
        val disposable = getModel()!!.loadAudiosByAlbum(3)
            .applySchedulers(view, false)
            .subscribe(Consumer { musicEntities ->
                val musicIds: MutableList<Long> = ArrayList(musicEntities.size)
                for (musicEntity in musicEntities) {
                    musicIds.add(musicEntity.id)
                }
                view?.onPlayStateChanged(position, musicIds.contains(audioId))
            }, ErrorReportConsumer.instance)
        addDisposable(disposable)
    }

    fun renameAudio(audioInfo: AudioInfo, newName: String) {
        // /music/test.mp3 -> /music/mmm.mp3
        val oldName = audioInfo.title
        var newTitle = newName
        if (oldName.contains(".")) {
            val dotIndex = oldName.lastIndexOf(".")
            // Only the part before the last dot is replaced, so the extension is kept:
            // "song.v2.mp3" renamed "new" becomes "new.mp3". A title with no dot takes newName
            // whole.
            newTitle = oldName.replaceRange(0..dotIndex - 1, newTitle)
        }
        // An unchanged name skips all work and just calls showEmpty.
        if (oldName == newTitle) {
            view?.showEmpty()
            return
        }
        val filePath = audioInfo.path
        val slashIndex = filePath.lastIndexOf("/")
        // The new path is the old path's directory plus the new title, e.g. "/music/test.mp3" with
        // title "mmm.mp3" gives "/music/mmm.mp3".
        val prefix = filePath.substring(0, slashIndex)
        val newPath = prefix + File.separator + newTitle
        val file = File(newPath)
        if (file.exists()) {
            view?.showMessage(context!!.getString(R.string.tip_file_name_exist))
            return
        }
        // 开始重命名
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DATA, newPath)
        // The rename goes through the MediaStore DATA column of the row whose _ID is the item's
        // mediaId.
        context!!.contentResolver.update(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            contentValues,
            MediaStore.MediaColumns._ID + "=?",
            arrayOf("" + audioInfo.mediaId)
        )
        // The object is updated before the model call, so updateAudioTitle gets the new title and
        // path while the old path is passed separately as the first argument.
        audioInfo.title = newTitle
        audioInfo.path = newPath

        // 更新AudioInfo，保存到数据库
        val disposable = getModel()!!.updateAudioTitle(filePath, audioInfo)
            .applySchedulers(view, false)
            .subscribe { result ->
                if (result) {
                    view?.showMessage("Rename success")
                    view?.showEmpty()
                } else {
                    view?.showMessage("Rename fail")
                }
            }
        addDisposable(disposable)
    }

    /**
     * Nothing is persisted or reloaded here; the new rule applies on the next load.
     */
    fun setSortRule(sortType: Int, desc: Boolean) {
        this.sortType = sortType
        sortDesc = desc
    }

    fun deleteAudio(audioList: MutableList<AudioInfo>) {
        editPresenter.deleteAudios(audioList)
    }

    fun addToPlaylist(playlistId: Long, audioList: MutableList<AudioInfo>) {
        editPresenter.addAudioToPlaylist(playlistId, audioList)
    }
}
