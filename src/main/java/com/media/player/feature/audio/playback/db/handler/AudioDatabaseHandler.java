/*
 * Runs audio-info database work for each message it receives and reports the DAO result to one
 * HistoryListener. msg.what selects the DAO call and msg.obj carries its argument. The DAO sits in
 * a static field, so the most recently constructed handler also supplies it to the static query
 * helpers.
 */
package com.media.player.feature.audio.playback.db.handler;

import android.os.Handler;
import android.os.Message;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import player.control.util.Logger;
import app.audio.history.listener.HistoryListener;
import app.audio.history.dao.AudioInfoDao;

import java.util.List;

public class AudioDatabaseHandler extends Handler {
    /**
     * Static, so all instances and the static getAll and findById share it; it stays null until a
     * constructor has run.
     */
    public static AudioInfoDao dao;
    public HistoryListener listener;

    public AudioDatabaseHandler(AudioInfoDao dao) {
        AudioDatabaseHandler.dao = dao;
    }


    /**
     * Queries on the caller's thread rather than through the message queue, and the database is
     * built without allowing main-thread queries, so call it from a background thread.
     */
    public static List<AudioInfoBean> getAll() {
        return dao.getAll();
    }

    public static AudioInfoBean findById(long id) {
        return dao.findById(id);
    }

    public void setListener(HistoryListener listener){
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both guards drop the message entirely, including code 13, which never calls the listener
        // anyway.
        if(dao == null) {
            Logger.debug("PlayerAudioDatabaseHandle", "AudioInfoDao == null");
            return ;
        }

        if(listener == null){
            Logger.debug("PlayerAudioDatabaseHandle", "AudioInfoDatabaseCallback == null");
            return;
        }

        switch (msg.what) {
            case 1:
                try {
                    // msg.obj must be a boxed Integer and is passed back unchanged beside the full
                    // list; only this case catches and logs DAO exceptions.
                    listener.onListLoaded(((Integer) msg.obj).intValue(), dao.getAll());
                }catch (Exception e){
                    Logger.error("PlayerAudioDatabaseHandle", e);
                }
                break;

            case 13:
                dao.deleteAll();
                break;

            case 7:
                // Cases 7 to 12 hand the DAO's return value to the listener method paired with
                // each code; msg.obj must be a bean or a List of beans, as cast.
                listener.onIdChanged(dao.insertAudio((AudioInfoBean) msg.obj));
                break;

            case 8:
                listener.onIdsChanged(dao.insertAll((List<AudioInfoBean>) msg.obj));
                break;

            case 9:
                listener.onPlayStateChanged(dao.updateAudio((AudioInfoBean) msg.obj));
                break;

            case 10:
                listener.onModeChanged(dao.updateAudios((List<AudioInfoBean>)msg.obj));
                break;

            case 11:
                listener.onShuffleChanged(dao.deleteAudio((AudioInfoBean)msg.obj));
                break;

            case 12:
                listener.onRepeatChanged(dao.deleteAudios((List<AudioInfoBean>)msg.obj));
                break;

            case 6:
                // msg.obj must be a boxed Long here and a String path for code 14.
                listener.onAudioChanged(dao.findById(((Long) msg.obj).longValue()));
                break;

            case 14:
                listener.onAudioSelected(dao.findByPath((String)msg.obj));
                break;
        }
    }


}
