/*
 * Keeps the song list and the playlists in one shared in-memory object, created on first use
 * through a synchronized Kotlin lazy backed by InstanceHolder. Both lists are public and can be
 * read, changed in place or replaced whole by the setters, so every holder of the instance sees
 * the same data. The playing playlist id is not held here; it is read and written through
 * PreferencesUtils on each call. getAudioFolders derives the distinct parent folders of the cached
 * song paths.
 */
package app.music.model;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;

import app.util.PreferencesUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//方便读取歌曲与歌单的信息
public final class AudioDataCache {

    public static final Companion Companion = new Companion();

    /**
     * Other classes change this list in place; AudioRepository.deleteAudioInfo removes entries
     * from it after it deletes them from the database.
     */
    public List<AudioInfo> audioList = new ArrayList();

    public List<Playlist> playlists = new ArrayList();
    /**
     * SYNCHRONIZED mode runs InstanceHolder.invoke at most once, so threads that race on the first
     * getValue still get one shared instance.
     */
    public static final Lazy<AudioDataCache> instanceLazy=LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,InstanceHolder.INSTANCE);

    public final void setPlayingPlaylistId(long playlist) {
        PreferencesUtils.putLong("playing_playlist_id", playlist);
    }
    /**
     * Reads the same preference key that setPlayingPlaylistId writes, so the value is whatever was
     * last stored there.
     */
    public final long getPlayingPlaylistId() {
       return PreferencesUtils.getLong("playing_playlist_id");
    }
    public final List<Playlist> getPlaylists() {
        return playlists;
    }
    public final List<AudioInfo> getAudioList() {
        return audioList;
    }
    /**
     * The folders that hold the cached audio files, each once.
     */
    public final List<String> getAudioFolders() {
        // Folders keep their first-seen order, and contains makes the scan quadratic in the number
        // of folders. Example: paths /m/a.mp3, /m/b.mp3 and /n/c.mp3 give [/m, /n].
        List<String> folders = new ArrayList<>();
        for (AudioInfo audioInfo : audioList) {
            // A song with a null path, or with a path that has no parent such as a bare file name,
            // adds nothing.
            String parent = audioInfo.getPath() == null ? null : new File(audioInfo.getPath()).getParent();
            if (parent != null && !folders.contains(parent)) {
                folders.add(parent);
            }
        }
        return folders;
    }

    /**
     * Replaces the reference, so a list taken earlier from getPlaylists no longer reflects the
     * cache.
     */
    public final void setPlaylists(List<Playlist> list) {
        playlists = list;
    }
    public final void setAudioList(List<AudioInfo> list) {
        audioList = list;
    }

    //提供懒加载的单例
    public static AudioDataCache getInstance() {
        return instanceLazy.getValue();
    }

    /**
     * Companion.getInstance and the static getInstance read the same lazy, so they return the same
     * object.
     */
    public static final class Companion {
        public final AudioDataCache getInstance() {
            return instanceLazy.getValue();
        }
    }
}
