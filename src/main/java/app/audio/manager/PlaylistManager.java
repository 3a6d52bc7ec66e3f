/*
 * Keeps the in-memory play queue and loop mode as a singleton and answers next and previous
 * queries for AudioPlayerManager. Modes 1 and 2 walk the list in order with wraparound, mode 3
 * picks a random entry, and entries are matched by audio id. Inserting rebuilds the queue from
 * AudioPlayerManager's full history, edits it, and pushes a copy back through setPlaylist, which
 * stores it in history and makes it this queue. Next and previous read audioList directly, so a
 * list has to be set first.
 */
package app.audio.manager;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.ArrayList;
import java.util.List;

import music.client.NowPlaying;

public class PlaylistManager {

    public static PlaylistManager instance;
    /**
     * The list object handed to setAudioList, shared with the caller rather than copied.
     */
    public List<AudioInfoBean> audioList;
    // 播放模式：1 列表循环，2 单曲循环，3 随机播放
    public int loopMode = 1;

    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置播放模式
     * @param mode 播放模式
     */
    public void setLoopMode(int mode) {
        loopMode = mode;
    }

    /**
     * 添加到当前播放列表之后
     *
     * @param onlyRefreshCache 为 true 时插入到当前音频之后，否则追加到列表末尾
     */
    public void addAudio(AudioInfoBean audioInfoBean, boolean onlyRefreshCache) {
        // The anchor is NowPlaying's current audio, whereas insertAudio anchors on
        // AudioPlayerManager's.
        insertAudioAt(NowPlaying.getInstance().getCurrentAudio(), audioInfoBean, onlyRefreshCache);
    }

    /**
     * 获取播放模式
     * @return 播放模式
     */
    public int getLoopMode() {
        return loopMode;
    }

    /**
     * 修改播放模式
     */
    public void switchLoopMode() {
        // Cycles 1 to 2 to 3 and back to 1; any other value returns to 1.
        if (loopMode == 1) {
            loopMode = 2;
        } else if (loopMode == 2){
            loopMode = 3;
        } else {
            loopMode = 1;
        }
    }

    /**
     * 获取当前音频上一条信息
     * @param audioInfoBean 当前播放音频
     * @return 需要播放的音频
     */
    public AudioInfoBean getPrevious(AudioInfoBean audioInfoBean) {
        switch (loopMode) {
            case 1:
                return getPreviousSequential(audioInfoBean);
            case 2:
                return getPreviousSequential(audioInfoBean);
            case 3:
                int size = audioList.size();
                // Math.random() lies in [0,1), so for size 4 this gives 0 to 3; the clamp keeps
                // the index inside the list.
                int position = (int) (Math.random() * size);
                if (position == size) {
                    position = size - 1;
                }
                return audioList.get(position);
            default:
                // An unknown mode returns the same audio, so the current track plays again.
                return audioInfoBean;
        }
    }

    /**
     * 获取当前音频上一条信息
     * @param audioInfoBean 当前播放音频
     * @return 需要播放的音频
     */
    public final AudioInfoBean getPreviousSequential(AudioInfoBean audioInfoBean) {
        int size = audioList.size();
        int currentPosition = indexOf(audioInfoBean);
        // A null or unknown audio starts from the first entry, and the first entry wraps to the
        // last: with size 3, index 0 gives index 2.
        if(currentPosition == -1) {
            return audioList.get(0);
        }

        if (currentPosition == 0) {
            return audioList.get(size - 1);
        }
        return audioList.get(currentPosition - 1);
    }

    /**
     * 获取下一条音频信息
     * @param audioInfoBean 当前播放音频
     * @return 需要播放的音频
     */
    public AudioInfoBean getNext(AudioInfoBean audioInfoBean) {
        switch (loopMode) {
            case 1:
                return getNextSequential(audioInfoBean);
            case 2:
                return getNextSequential(audioInfoBean);
            case 3:
                int size = audioList.size();
                int position = (int) (Math.random() * size);
                if (position == size) {
                    position = size - 1;
                }
                return audioList.get(position);
            default:
                return audioInfoBean;
        }
    }

    /**
     * 获取播放列表数量
     * @return 播放列表数量，列表为空时返回 0
     */
    public int getAudioCount() {
        // Reads the field once into a local, so an empty or unset queue counts as 0.
        List<AudioInfoBean> audioList = this.audioList;
        if (audioList != null) {
            return audioList.size();
        }
        return 0;
    }

    /**
     * 获取下一条音频信息
     * @param audioInfoBean 当前播放音频
     * @return 需要播放的音频
     */
    public final AudioInfoBean getNextSequential(AudioInfoBean audioInfoBean) {
        int size = audioList.size();
        int currentPosition = indexOf(audioInfoBean);
        if(currentPosition == -1) {
            return audioList.get(0);
        }

        // The last entry wraps to the first: with size 3, index 2 gives index 0.
        if (currentPosition >= size -1) {
            return audioList.get(0);
        }
        return audioList.get(currentPosition + 1);
    }

    /**
     * 判断当前音频信息在播放列表中的位置
     * @param audioInfoBean 当前音频
     * @return 当前音频在播放列表中的位置
     */
    public final int indexOf(AudioInfoBean audioInfoBean) {
        if(audioInfoBean == null){
            return -1;
        }
        int size = audioList.size();
        for (int i = 0; i < size; i++) {
            // Matches by audio id, not by identity; with duplicate ids the first match wins.
            if (audioList.get(i).getAudioId() == audioInfoBean.getAudioId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断列表中是否存在该音频信息
     * @param audioInfoBean 当前音频
     * @return 列表中对应的音频，不存在时返回 null
     */
    public AudioInfoBean findAudio(AudioInfoBean audioInfoBean) {
        // Returns the queue's own instance for the matching id, or null when there is none.
        int position = indexOf(audioInfoBean);
        if (audioList == null || audioList.size() <= position || position < 0) {
            return null;
        }
        return audioList.get(position);
    }

    /**
     * 获取播放列表
     * @return 播放列表
     */
    public List<AudioInfoBean> getAudioList() {
        return audioList;
    }

    /**
     * 设置播放列表
     * @param audioList 播放列表
     */
    public void setAudioList(List<AudioInfoBean> audioList) {
        this.audioList = audioList;
    }

    /**
     * 添加到当前播放列表之后
     *
     * @param onlyRefreshCache 为 true 时插入到当前音频之后，否则追加到列表末尾
     */
    public void insertAudio(AudioInfoBean audioInfoBean, boolean onlyRefreshCache) {
        insertAudioAt(AudioPlayerManager.getInstance().getCurrentAudio(), audioInfoBean, onlyRefreshCache);
    }

    /**
     * 向当前播放列表中插入数据
     * @param anchor 列表中的数据
     * @param tar 需要插入播放的数据
     * @param onlyRefreshCache 为 true 时插入到 anchor 之后，否则追加到列表末尾
     */
    public final void insertAudioAt(AudioInfoBean anchor, AudioInfoBean tar, boolean onlyRefreshCache) {
        // Replaces the queue with the full history list. With onlyRefreshCache true, tar is moved
        // or inserted just after the anchor: in [A,B,C,D] with anchor C (2) and tar A (0),
        // removing A shifts C to 1, so adding at 2 gives [B,C,A,D]. A tar after the anchor (D) is
        // re-added at 3, and an unknown anchor puts tar at the front.
        audioList = AudioPlayerManager.getInstance().getAllHistory();
        if (onlyRefreshCache) {
            int anchorPosition = indexOf(anchor);
            if (anchorPosition >= 0) {
                int tarPosition = indexOf(tar);
                int size = audioList.size();
                if(tarPosition == -1 || size <= tarPosition){
                    audioList.add(anchorPosition+1,tar);
                } else {
                    audioList.remove(tarPosition);
                    if (tarPosition < anchorPosition) {
                        audioList.add(anchorPosition, tar);
                    } else {
                        audioList.add(anchorPosition+1,tar);
                    }
                }
            } else {
                audioList.add(0,tar);
            }
        } else {
            // 直接添加
            audioList.add(tar);
        }
        // Hands a copy to setPlaylist, which clears history, stores the list and makes it the
        // queue; the null bean means nothing starts playing.
        List<AudioInfoBean> newList = new ArrayList<>();
        newList.addAll(audioList);
        AudioPlayerManager.getInstance().setPlaylist(newList, null);
    }
}
