/*
 * Ties the audio player to stored history through HistoryDatabaseClient. Methods record state in
 * currentAudio, pendingAudio or mList and then send a client request. List results arrive in
 * onListLoaded, which finishes the pending insert or the renumbering. findAudioById and
 * getAllHistory instead read directly through AudioDatabaseHandler, and view receives playlists
 * and play requests.
 */
package app.audio.history.model;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import com.media.player.feature.audio.playback.db.helper.HistoryDatabaseClient;
import app.audio.history.listener.HistoryListener;
import com.media.player.feature.audio.playback.db.handler.AudioDatabaseHandler;
import app.audio.manager.AudioPlayerManager;
import app.audio.manager.PlaylistManager;

import java.util.List;

/**
 * Listens to HistoryDatabaseClient and reacts to its query results; most change events only trigger a
 * fresh full query with operation 0.
 */
public class AudioHistoryController implements HistoryListener {

    /**
     * Replaced by setCurrentAudio, selectAudio and updateCurrentAudio, and by updateStartTime,
     * which can set it to null.
     */
    public AudioInfoBean currentAudio;
    public AudioInfoBean pendingAudio;
    public AudioPlayerManager view;
    /**
     * Set by setList and renumbered when the operation 2 result arrives.
     */
    public List<AudioInfoBean> mList;

    public AudioHistoryController(AudioPlayerManager view) {
        this.view = view;
        // Registers this instance with the client singleton so that its results reach these
        // callbacks.
        HistoryDatabaseClient.getInstance().setListener(this);
    }

    public AudioInfoBean findAudioById(long audioId) {
        return AudioDatabaseHandler.findById(audioId);
    }

    public List<AudioInfoBean> getAllHistory() {
        return AudioDatabaseHandler.getAll();
    }

    @Override
    public void onAudioChanged(AudioInfoBean info) {
        // A null argument re-queues currentAudio as pending, to be inserted with a new top order;
        // either way playback is requested for currentAudio.
        if (info == null) {
            setPendingAudio(currentAudio);
        }
        view.playAudioIfAvailable(currentAudio);
    }

    @Override
    public void onIdChanged(Long id) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    @Override
    public void onIdsChanged(List<Long> ids) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    @Override
    public void onRepeatChanged(int repeatMode) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    @Override
    public void onShuffleChanged(int shuffleMode) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    // 0: show the list, 1: store the pending audio after the highest order, 2: renumber the held list
    @Override
    public void onListLoaded(int operation, List<AudioInfoBean> list) {
        // The operation code must match the one passed to loadAll, because the result is routed
        // by it alone.
        if(operation == 0){
            view.updatePlaylist(list);
        }else if(operation == 1){
            // Example: stored orders 3, 7 and 5 give 8; an empty list gives 1.
            long order = findMaxId(list) + 1;
            // pendingAudio must be set before loadAll(1) runs, as setPendingAudio does.
            pendingAudio.setAudioOrder(order);
            HistoryDatabaseClient.getInstance().insertAudio(pendingAudio);
        }else if(operation == 2){
            assignOrder(list);
            HistoryDatabaseClient.getInstance().updateAudios(mList);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    @Override
    public void onPlayStateChanged(int state) {
        HistoryDatabaseClient.getInstance().loadAll(0);
    }

    @Override
    public void onAudioSelected(AudioInfoBean bean) {
        // As in onAudioChanged, a null bean re-queues currentAudio, and playback is requested for
        // currentAudio in both cases.
        if (bean == null) {
            setPendingAudio(currentAudio);
        }
        view.playAudioIfAvailable(currentAudio);
    }

    public void setList(List<AudioInfoBean> list) {
        mList = list;
        HistoryDatabaseClient.getInstance().loadAll(2);
    }

    /**
     * Numbers mList from its last element to its first, starting at 1: for [a, b, c], c gets 1, b
     * gets 2 and a gets 3. A descending audio_order sort then reproduces mList's order, so mList
     * must be set first.
     */
    public final void assignOrder(List<AudioInfoBean> list) {
        long order = 0;
        for (int i = mList.size() - 1; i >= 0; i--) {
            AudioInfoBean bean = mList.get(i);
            bean.setAudioOrder(order += 1);
        }
    }

    public void clearHistory() {
        HistoryDatabaseClient.getInstance().deleteAll();
    }

    public void setCurrentAudio(AudioInfoBean currentAudio) {
        this.currentAudio = currentAudio;
        // currentAudio must be non-null, since its path is read for the lookup.
        HistoryDatabaseClient.getInstance().findByPath(currentAudio.getPath());
    }

    public void setPendingAudio(AudioInfoBean audio) {
        this.pendingAudio = audio;
        HistoryDatabaseClient.getInstance().loadAll(1);
    }

    /**
     * Replaces currentAudio without any database request, unlike setCurrentAudio and selectAudio.
     */
    public void updateCurrentAudio(AudioInfoBean audio) {
        this.currentAudio = audio;
    }

    /**
     * Returns the largest audio order in the list and never less than 0, since the scan starts
     * there; an empty list gives 0.
     */
    public final long findMaxId(List<AudioInfoBean> list) {
        long temp = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            AudioInfoBean bean = list.get(i);
            if (bean.getAudioOrder() >= temp)
                temp = bean.getAudioOrder();
        }
        return temp;
    }

    public void saveAudio(AudioInfoBean audio) {
        HistoryDatabaseClient.getInstance().deleteAudio(audio);
    }

    public void updateStartTime(int time) {
        if (currentAudio == null)
            return;
        // Swaps in the playlist's instance of this audio; if none is found, currentAudio becomes
        // null and nothing is saved.
        currentAudio = PlaylistManager.getInstance().findAudio(currentAudio);
        if (currentAudio != null) {
            currentAudio.setIndex(time);
            HistoryDatabaseClient.getInstance().updateAudio(currentAudio);
        }
    }

    public void selectAudio(AudioInfoBean bean) {
        this.currentAudio = bean;
        // bean must be non-null; the lookup uses its audio id.
        HistoryDatabaseClient.getInstance().findById(bean.getAudioId());
    }


}
