/*
 * Keeps the app database's audio entries and playlists in step with the device MediaStore, and
 * serves both to callers, mostly as RxJava Observables whose body runs blocking DAO calls only
 * when subscribed. Playlist ids 1, 2 and 3 are the defaults built by createDefaultPlaylists. Id 1
 * lists every stored audio entry, id 2 is built from the play history capped at 100, and id 3 is
 * the collect playlist. Any other id reads its entries from playlist-audio join rows. Sync and
 * playlist loading store their results in AudioDataCache, and removeMissingAudio deletes rows
 * whose files are gone and posts an EventBus event.
 */
package app.billing

import android.provider.MediaStore
import android.text.TextUtils
import app.audio.db.AudioInfoDao
import app.audio.db.PlaylistAudioJoinDao
import app.audio.db.PlaylistDao
import app.audio.history.ui.HistoryListView
import app.common.AppHolder
import app.util.FileUtil
import app.database.AppDatabase
import app.music.model.AudioDataCache
import app.music.model.AudioLibrary
import app.music.model.FavoriteModelImpl
import app.music.model.MediaStoreHelper
import app.player.base.PlayerEvent
import app.settings.provider.ServiceResolver
import app.config2.QueryTiming
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.player.music.data.entity.Playlist
import com.galrifen.player.music.data.entity.PlaylistAudioJoin
import com.media.player.feature.audio.playback.util.FileUtils
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean
import com.galrifen.vmplayer.R
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.Collator
import java.util.Locale

/**
 * One shared instance is reached through getInstance, and every method works on the same three
 * DAOs.
 */
class AudioDataManager {
    /**
     * The DAOs are taken once from the database singleton when the instance is built, and are then
     * reused by every call.
     */
    val audioInfoDao: AudioInfoDao = AppDatabase.getInstance().cacheDao
    val playlistDao: PlaylistDao = AppDatabase.getInstance().playlistDao
    val playlistAudioJoinDao: PlaylistAudioJoinDao =
        AppDatabase.getInstance().mediaDao

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, on the first getInstance call, even when
         * several threads call it at the same time.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioDataManager()
        }

        @JvmStatic
        fun getInstance(): AudioDataManager {
            return instance.value!!
        }
    }

    fun saveAudio(audioInfo: AudioInfo): Long {
        return audioInfoDao.insert(audioInfo)
    }

    /**
     * This wraps the join in a one-element list so it gets the play order after the playlist's
     * current highest one; nothing is inserted until the returned Observable is subscribed.
     */
    fun saveAudioJoin(playlistAudioJoin: PlaylistAudioJoin): Observable<Boolean> {
        return reorderPlaylistAudio(listOf(playlistAudioJoin))
    }

    fun getPlaylistById(id: Long): Observable<Playlist> {
        // If no playlist has this id, nothing is emitted.
        return Observable.create { e ->
            val playlist = playlistDao.getPlaylistById(id)
            if (playlist != null) {
                e.onNext(playlist)
            }
        }
    }

    fun getPlaylist(id: Long): Playlist? {
        return playlistDao.getPlaylistById(id)
    }

    fun getPlaylists(): Observable<List<Playlist>> {
        // For each stored playlist this recomputes audioCount and cover and writes them back, then
        // adds the defaults if playlist 1 is missing, caches the list and emits it.
        return Observable.create<List<Playlist>> {
            val playlists = playlistDao.getAll()
            var firstPlaylistFound = false
            for (playlist in playlists) {
                val countAudiosInPlaylist =
                    playlistAudioJoinDao.countAudiosInPlaylist(playlist.id)
                playlist.audioCount = countAudiosInPlaylist

                val audios = playlistAudioJoinDao.getAudiosInPlaylist(playlist.id)

                // Playlist 1 ignores its join rows and counts every stored audio entry.
                if (playlist.id == 1L) {
                    firstPlaylistFound = true
                    playlist.audioCount = audioInfoDao.getAll().size
                } else if (playlist.id == 2L) {
                    // Recently played entries that are still in the library, capped at 100
                    val audioCount = ServiceResolver.resolve(HistoryListView::class.java).history.filter {
                        null != audioInfoDao.getByMediaId(it.audioId)
                    }.size.let {
                        // Example: 150 history items that still match a stored entry give a count
                        // of 100; 40 give 40.
                        if (it >= 100) 100 else it
                    }
                    playlist.audioCount = audioCount
                }

                if (!FavoriteModelImpl.Companion().isFavorite(playlist.id)) {
                    // A cover containing "custom_cover" is kept. Otherwise the cover becomes the
                    // first non-empty albumPic among the playlist's joined audio, or "" when there
                    // is none.
                    if (TextUtils.isEmpty(playlist.cover) || !playlist.cover.contains("custom_cover")) {
                        // Use the first available album picture as the cover
                        var setCover = false
                        for (audio in audios) {
                            if (!TextUtils.isEmpty(audio.albumPic)) {
                                playlist.cover = audio.albumPic!!
                                setCover = true
                                break
                            }
                        }
                        if (!setCover) {
                            playlist.cover = ""
                        }
                    }
                }
                playlistDao.update(playlist)
            }

            // The three defaults are built on every subscription, but they are only inserted and
            // put at the head of the list when no playlist with id 1 was stored.
            val existingPlaylists = getInstance().createDefaultPlaylists()
            if (!firstPlaylistFound) {
                playlistDao.insertAll(existingPlaylists)
                playlists.addAll(0, existingPlaylists)
            }

            AudioDataCache.getInstance().playlists = playlists

            // The flag makes the file stats report happen only on the first playlist load.
            if (!QueryTiming.playlistReported) {
                QueryTiming.playlistReported = true
                QueryTiming.reportFileStats()
            }
            it.onNext(playlists)
        }
    }

    fun getAudioById(id: Long): Observable<AudioInfo> {
        return Observable.create {
            val audioInfo = audioInfoDao.getByMediaId(id)
            if (audioInfo != null) {
                it.onNext(audioInfo)
            }
        }
    }

    fun getAudioByPath(path: String): AudioInfo? {
        return audioInfoDao.getByPath(path)
    }

    /**
     * This looks for the path in the MediaStore scan with no date filter, and returns false if it
     * is not there. When the path is found, the stored row with the same mediaId is updated in
     * place. With no such row, or when the database is empty, a new row is inserted.
     */
    fun upsertAudio(path: String): Boolean {
        val allAudio = allAudio
        for (audioInfo in getLocalAudio(false)) {
            if (audioInfo.path == path) {
                if (allAudio.isNotEmpty()) {
                    var mediaId = -1L
                    for (info in allAudio) {
                        if (info.mediaId == audioInfo.mediaId) {
                            mediaId = info.id
                            break
                        }
                    }
                    if (mediaId != -1L) {
                        audioInfo.id = mediaId
                        audioInfoDao.update(audioInfo)
                        return true
                    } else {
                        audioInfo.id = audioInfoDao.insert(audioInfo)
                        return true
                    }
                } else {
                    audioInfoDao.insert(audioInfo)
                    return true
                }
            }
        }
        return false
    }

    /**
     * This builds the Playlist in memory only; the caller must save it. Only the join rows for
     * audioList are inserted here, with 1-based play orders in list order. The cover ends as the
     * last non-empty albumPic in the list: with pictures A, "", C it is C.
     */
    fun createPlaylist(
        id: Long,
        name: String,
        description: String,
        audioList: MutableList<AudioInfo>? = null
    ): Playlist {
        val playlist = Playlist()
        playlist.id = id
        playlist.name = name
        playlist.description = description
        playlist.dateAdd = System.currentTimeMillis()
        // This count for id 1 is replaced by the list size when audioList is given.
        if (playlist.id == 1L) {
            playlist.audioCount = audioInfoDao.getAll().size
        }
        if (audioList != null) {
            removeMissingAudio(audioList)
            val count = audioList.size
            playlist.audioCount = count
            for ((i, info) in audioList.withIndex()) {
                if (!TextUtils.isEmpty(info.albumPic)) {
                    playlist.cover = info.albumPic!!
                }
                val join = PlaylistAudioJoin(playlist.id, info.id)
                join.playOrder = i + 1
                playlistAudioJoinDao.insert(join)
            }
        }
        return playlist
    }

    fun hasCollectPlaylist(): Boolean {
        // Id 3 is the collect playlist made by createDefaultPlaylists.
        return getPlaylist(3L) != null
    }

    fun getAudioInfo(id: Long): AudioInfo? {
        return audioInfoDao.getByMediaId(id)
    }

    fun observePlaylistAudio(id: Long): Observable<MutableList<AudioInfo>> {
        return Observable.create<MutableList<AudioInfo>> {
            val audioInfoList = loadPlaylistAudio(id)
            it.onNext(audioInfoList)
        }
    }

    fun observeAllAudio(): Observable<List<AudioInfo>> {
        return Observable.create<List<AudioInfo>> { e ->
            val allAudio = allAudio
            e.onNext(allAudio)
        }
    }

    /**
     * Each join gets a play order after the highest one stored for its own playlist, and all joins
     * are then inserted in one call. Example: stored maximum 5 and three new joins gives 6, 7 and
     * 8. Because nothing is inserted until the end, an empty playlist gives every new join the
     * order 1.
     */
    fun reorderPlaylistAudio(playlistAudioJoin: List<PlaylistAudioJoin>): Observable<Boolean> {
        return Observable.create {
            val playlistId = playlistAudioJoin.size
            for (i in 0 until playlistId) {
                val audioInfo = playlistAudioJoin[i]
                var playOrder = 1
                if (playlistAudioJoinDao.getJoinsByPlaylistId(audioInfo.playlistId).isNotEmpty()) {
                    // New entries go after the highest existing play order
                    var maxPlayOrder = Int.MIN_VALUE
                    val allJoins = playlistAudioJoinDao.getJoinsByPlaylistId(audioInfo.playlistId)

                    for (join in allJoins) {
                        maxPlayOrder = Math.max(maxPlayOrder, join.playOrder)
                    }
                    playOrder = i + maxPlayOrder + 1
                }
                audioInfo.playOrder = playOrder
            }
            playlistAudioJoinDao.insertJoins(playlistAudioJoin)
            it.onNext(true)
        }
    }

    fun syncAudioDatabase(): Observable<Boolean> {
        // With an empty database, existing MediaStore files are inserted as they are. Otherwise,
        // stored rows whose files are gone are deleted first, and then each MediaStore entry is
        // merged in. In that second case true is emitted twice: once after the deletions and once
        // after the merge.
        return Observable.create<Boolean> {
            val audioList = allAudio
            val startTime = System.currentTimeMillis()
            if (audioList.isEmpty()) {
                // Empty database: store every local audio file that still exists
                val localAudioList = getLocalAudio()
                val iterator = localAudioList.iterator()
                while (iterator.hasNext()) {
                    val audioInfo = iterator.next()
                    val file = FileUtils.getExistingFile(audioInfo.path)
                    if (file == null) {
                        iterator.remove()
                    } else {
                        val id = audioInfoDao.insert(audioInfo)
                        audioInfo.id = id
                    }
                }
                AudioDataCache.getInstance().audioList = localAudioList
                it.onNext(true)
            } else {
                // Drop stored entries whose files are gone, then merge the media store entries
                val iterator = audioList.iterator()
                while (iterator.hasNext()) {
                    val audioInfo = iterator.next()
                    val file = FileUtils.getExistingFile(audioInfo.path)
                    if (file == null) {
                        audioInfoDao.delete(audioInfo)
                        // The entry is also removed from audioList so the merge loop below cannot
                        // match it.
                        iterator.remove()
                    }
                }
                it.onNext(true)
                val localAudioList = getLocalAudio()
                val iterator2 = localAudioList.iterator()
                while (iterator2.hasNext()) {
                    val audioInfo = iterator2.next()
                    val file = FileUtils.getExistingFile(audioInfo.path)
                    if (file == null) {
                        audioInfoDao.delete(audioInfo)
                        iterator2.remove()
                    } else {
                        // The first stored entry whose mediaId or path matches wins. A mediaId
                        // match reuses that row id. A match on path alone inserts a new row and
                        // deletes the old one, so the row id changes.
                        var mediaId = -1L
                        var oldAudio = null as AudioInfo?
                        for (currentAudio in audioList) {
                            if (currentAudio.mediaId == audioInfo.mediaId) {
                                mediaId = currentAudio.id
                                break
                            }
                            if (currentAudio.path == audioInfo.path) {
                                oldAudio = currentAudio
                                break
                            }
                        }
                        if (mediaId != -1L) {
                            audioInfo.id = mediaId
                            audioInfoDao.update(audioInfo)
                        } else {
                            val id = audioInfoDao.insert(audioInfo)
                            audioInfo.id = id
                        }
                        if (oldAudio != null) {
                            audioInfoDao.delete(oldAudio)
                        }
                    }
                }
                // The cache gets the MediaStore entries whose files exist, each carrying its
                // database row id.
                AudioDataCache.getInstance().audioList = localAudioList
                it.onNext(true)
            }

            // Load time is measured and reported only for the first sync in the process.
            if (!QueryTiming.musicLoadFinished) {
                val endTime = System.currentTimeMillis()
                QueryTiming.musicLoadTime = endTime - startTime
                QueryTiming.musicLoadFinished = true
                QueryTiming.reportFileStats()
            }
        }
    }

    /**
     * Playlist 2 maps history items to stored entries by mediaId and dates them by the play start
     * time. Playlist 1 returns every stored entry. Any other id follows join rows by row id and
     * dates each entry by the join's addDate.
     */
    fun loadPlaylistAudio(playlistId: Long): MutableList<AudioInfo> {
        var audioInfoList = mutableListOf<AudioInfo>()
        if (playlistId == 2L) {
            val historyItems = ServiceResolver.resolve(HistoryListView::class.java).history
            for (item in historyItems) {
                val info = audioInfoDao.getByMediaId(item.audioId)
                if (info != null) {
                    info.addPlaylistDate = item.startTime
                    audioInfoList.add(info)
                }
            }
            if (audioInfoList.size > 100) {
                // This keeps the first 100 matches in history order.
                audioInfoList = audioInfoList.subList(0, 100)
            }
        } else if (playlistId == 1L) {
            val all = audioInfoDao.getAll()
            audioInfoList.addAll(all)
        } else {
            val joins = playlistAudioJoinDao.getJoinsByPlaylistId(playlistId)
            for (join in joins) {
                val info = audioInfoDao.getById(join.audioId)
                if (info != null) {
                    info.addPlaylistDate = join.addDate
                    audioInfoList.add(info)
                }
            }
        }
        // Rows with missing files are deleted here, but they stay in the returned list.
        removeMissingAudio(audioInfoList)
        return audioInfoList
    }

    /**
     * This deletes the given join rows, which must all belong to one playlist: the playlist id is
     * read from the first join only, and an empty list fails at index 0. For playlist 2 the
     * matching play history items are deleted too.
     */
    fun addAudioJoins(playlistAudioJoin: List<PlaylistAudioJoin>): Observable<Boolean> {
        return Observable.create<Boolean> {
            val playlistId = playlistAudioJoin[0].playlistId
            if (playlistId == 2L) {
                // Removing from the recent playlist also removes the play history entries
                val historyListView = ServiceResolver.resolve(HistoryListView::class.java)
                val itemIdList = mutableListOf<Long?>()
                for (join in playlistAudioJoin) {
                    val audioInfo = audioInfoDao.getById(join.audioId)
                    // When no row is found, null is added in its place.
                    itemIdList.add(audioInfo?.mediaId)
                }
                historyListView.deleteItems(itemIdList)
            }

            playlistAudioJoinDao.deleteJoins(playlistAudioJoin)
            it.onNext(true)
        }
    }

    fun getAudioInfoBy(id: Long, audioInfoBean: AudioInfoBean): Observable<AudioInfo> {
        // An id above 0 looks up a stored entry by mediaId and emits nothing if there is none.
        // Otherwise a new AudioInfo is built from the bean and emitted without being saved.
        return Observable.create<AudioInfo> { e ->
            if (id > 0) {
                val info = audioInfoDao.getByMediaId(id)
                if (info != null) {
                    e.onNext(info)
                }
            } else {
                val newInfo = AudioInfo()
                newInfo.album = if (!TextUtils.isEmpty(audioInfoBean.album)) audioInfoBean.album else ""
                newInfo.title = if (!TextUtils.isEmpty(audioInfoBean.title)) audioInfoBean.title else ""
                newInfo.path = if (!TextUtils.isEmpty(audioInfoBean.path)) audioInfoBean.path else ""
                newInfo.artist = if (!TextUtils.isEmpty(audioInfoBean.artist)) audioInfoBean.artist else ""

                val file = File(newInfo.path)
                // When the file exists, its size and modification time in milliseconds are used.
                // Otherwise the values come from the bean.
                if (FileUtil.exists(file)) {
                    newInfo.size = file.length()
                    val lastModifiedDate = file.lastModified()
                    newInfo.dateAdd = lastModifiedDate
                } else {
                    newInfo.size = audioInfoBean.size
                    val dateAdded = audioInfoBean.dateAdded
                    newInfo.dateAdd = dateAdded
                }
                newInfo.duration = audioInfoBean.duration
                newInfo.mimeType = ""
                e.onNext(newInfo)
            }
        }
    }

    /**
     * Builds playlists 1, 2 and 3 with localized names and descriptions, without saving them.
     */
    fun createDefaultPlaylists(): MutableList<Playlist> {
        val playlists = mutableListOf<Playlist>()

        val str1 = AppHolder.getContext().getString(R.string.all)
        val str2 = AppHolder.getContext().getString(R.string.plist_description_all)
        var playlist = createPlaylist(1L, str1, str2)
        playlists.add(playlist)

        val str3 = AppHolder.getContext().getString(R.string.recent_songs)
        val str4 = AppHolder.getContext().getString(R.string.plist_description_recent)
        playlist = createPlaylist(2L, str3, str4)
        playlists.add(playlist)

        val str5 = AppHolder.getContext().resources.getString(R.string.collect)
        val str6 = AppHolder.getContext().getString(R.string.plist_description_favorite)

        playlist = createPlaylist(3L, str5, str6)
        playlists.add(playlist)

        return playlists
    }

    fun savePlaylists(playlists: List<Playlist>) {
        playlistDao.insertAll(playlists)
    }

    /**
     * Each read runs a new database query and returns a new list.
     */
    val allAudio: MutableList<AudioInfo>
        get() = audioInfoDao.getAll()

    fun getLocalAudio(): MutableList<AudioInfo> {
        return getLocalAudio(true)
    }
    /**
     * This queries external audio that matches the AudioLibrary selection, newest modification
     * first. The cursor and dateFilter are handed to MediaStoreHelper.parseCursor.
     */
    fun getLocalAudio(dateFilter: Boolean): MutableList<AudioInfo> {
        val context = AppHolder.getContext().applicationContext
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioLibrary.PROJECTION,
            AudioLibrary.SELECTION, null,
            MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
        )
        return MediaStoreHelper.parseCursor(cursor, dateFilter)
    }

    /**
     * Null entries sort after non-null ones. Titles starting with a Chinese character sort after
     * all other titles and are ordered among themselves by a Chinese collator. Other titles use
     * String.compareTo, which is case-sensitive, so "Zoo" sorts before "apple".
     */
    class TitleComparator : Comparator<AudioInfo> {
        private val collator = Collator.getInstance(Locale.CHINA)

        override fun compare(o1: AudioInfo?, o2: AudioInfo?): Int {
            return if (o1 == null && o2 == null) {
                0
            } else if (o1 == null || o2 == null) {
                if (o2 == null) -1 else 1
            } else {
                compareTitles(o1.title, o2.title)
            }
        }

        // Chinese titles are ordered by collator and placed after all other titles
        private fun compareTitles(title1: String, title2: String): Int {
            return if (this.isChinese(title1) && this.isChinese(title2)) {
                val statusCompare = collator.compare(title1, title2)
                // compareTo(0) turns any collator result into -1, 0 or 1.
                statusCompare.compareTo(0)
            } else if (!this.isChinese(title1) && !this.isChinese(title2)) {
                title1.compareTo(title2)
            } else if (!this.isChinese(title1) && this.isChinese(title2)) {
                -1
            } else {
                1
            }
        }

        /**
         * Only the first UTF-16 unit is checked, against the CJK range U+4E00 to U+9FA5. An empty
         * title counts as not Chinese.
         */
        private fun isChinese(s: String): Boolean {
            if (TextUtils.isEmpty(s)) {
                return false
            }
            val substring = s.substring(0, 1)
            val regex = "[\\u4E00-\\u9FA5]+"
            return substring.matches(Regex(regex))
        }
    }

    init {
        val titleComparator = AudioDataManager.TitleComparator()
    }

    // Deletes database entries whose files no longer exist and announces it
    fun removeMissingAudio(audioData: List<AudioInfo>): Boolean {
        // Iterating does not remove anything from audioData, so callers still hold the deleted
        // entries.
        val iterator = audioData.iterator()
        var changed = false
        while (iterator.hasNext()) {
            val audioInfo = iterator.next()
            val file = FileUtils.getExistingFile(audioInfo.path)
            if (file == null) {
                audioInfoDao.delete(audioInfo)
                changed = true
            }
        }
        if (changed) {
            // One event is posted per call, however many rows were deleted.
            EventBus.getDefault().post(PlayerEvent("outer_delete_file"))
        }
        return changed
    }
}
