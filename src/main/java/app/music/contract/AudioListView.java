/*
 * Contract for a screen that shows a list of songs. showAudioList is required, while the empty
 * state, play-state changes and the six song operations inherited through AudioListEditView all
 * default to doing nothing, so an implementer overrides only what it handles.
 */
package app.music.contract;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.mvp.MvpView;

import java.util.List;

//实现PlayerListener提供的音乐(歌曲)操作
public interface AudioListView extends MvpView, AudioListEditView {


    /**
     * Required; every implementer must render the given list itself.
     */
    void showAudioList(List<AudioInfo> audioList);

    default void showEmpty() {
    }

    default void onPlayStateChanged(int position, boolean isPlaying) {
    }

    /**
     * A list that offers no song operation of its own leaves these empty.
     */
    @Override
    default void addToPlaylist(List<AudioInfo> audioInfoList) {
    }

    @Override
    default void removeFromPlaylist(List<AudioInfo> audioInfoList) {
    }

    @Override
    default void deleteAudio(List<AudioInfo> audioInfoList) {
    }

    @Override
    default void shareAudio(List<AudioInfo> audioInfoList) {
    }

    @Override
    default void addToQueue(List<AudioInfo> audioInfoList) {
    }

    @Override
    default void renameAudio(List<AudioInfo> audioInfoList) {
    }
}
