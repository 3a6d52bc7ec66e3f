/*
 * An eagerly created singleton that wraps the history DAO obtained from DatabaseThread, offering
 * read-all, upsert by audio id, and bulk delete.
 */
package app.audio.manager;

import app.audio.history.dao.AudioHistoryDao;
import com.media.player.feature.audio.playback.db.helper.DatabaseThread;
import app.audio.history.model.AudioHistory;

import java.util.List;

public class PlayHistoryManager {

    public AudioHistoryDao dao = DatabaseThread.getInstance().getHistoryDao();
    public static final PlayHistoryManager INSTANCE = new PlayHistoryManager();

    public static PlayHistoryManager getInstance() {
        return INSTANCE;
    }

    public List<AudioHistory> getAllHistory() {
        return dao.getAll();
    }

    /**
     * Synchronized, so concurrent saves through this method are serialized between the lookup and
     * the write. An existing row takes the new start time and the incoming playCount plus one.
     * Null input, or an audio id of 0 or less, returns -1 without touching the DAO.
     */
    public synchronized long saveHistory(AudioHistory audioHistory) {
        long result;
        if (audioHistory != null) {
            if (audioHistory.getAudioId() > 0) {
                AudioHistory existing = dao.findByAudioId(audioHistory.getAudioId());
                if (existing != null) {
                    existing.setStartTime(audioHistory.getStartTime());
                    existing.setPlayCount(audioHistory.getPlayCount() + 1);
                    result = dao.update(existing);
                } else {
                    result = dao.insert(audioHistory);
                }
                return result;
            }
        }
        return -1;
    }

    /**
     * A null list is ignored; each id is deleted with its own DAO call.
     */
    public void deleteHistory(List<Long> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                dao.deleteByAudioId(list.get(i).longValue());
            }
        }
    }
}
