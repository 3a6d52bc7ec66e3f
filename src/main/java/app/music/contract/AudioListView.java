package app.music.contract;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.mvp.MvpView;

import java.util.List;

//实现PlayerListener提供的音乐(歌曲)操作
public interface AudioListView extends MvpView, PlayerListener {


    /**
     * Receives the loaded audio list; showEmpty covers the case with no entries.
     */
    void showAudioList(List<AudioInfo> audioList);

    void showEmpty();

    void onPlayStateChanged(int position, boolean isPlaying);
}
