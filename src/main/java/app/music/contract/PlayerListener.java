/*
 * Declares six song operations, each acting on a batch of AudioInfo items at once; AudioListView
 * gives no-op defaults for methods with these same names.
 */
package app.music.contract;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.mvp.MvpView;

import java.util.List;

public interface PlayerListener extends MvpView {
    void addToPlaylist(List<AudioInfo> audioInfoList);

    void removeFromPlaylist(List<AudioInfo> audioInfoList);

    void deleteAudio(List<AudioInfo> audioInfoList);

    void shareAudio(List<AudioInfo> audioInfoList);

    void addToQueue(List<AudioInfo> audioInfoList);

    void renameAudio(List<AudioInfo> audioInfoList);
}
