/*
 * Turns database requests into messages for the handler that DatabaseThread creates, so DAO work
 * runs on that worker thread and results come back through the HistoryListener there. The client
 * learns the handler only when the worker calls register, and until then every request is dropped
 * without error. register also copies the current listener into the handler and queues an initial
 * full load.
 */
package com.media.player.feature.audio.playback.db.helper;

import android.os.Handler;
import android.os.Message;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.audio.history.listener.HistoryListener;
import app.audio.history.listener.ListenerRegistry;
import com.media.player.feature.audio.playback.db.handler.AudioDatabaseHandler;

import java.util.List;

public class HistoryDatabaseClient implements ListenerRegistry {
    public static HistoryDatabaseClient instance;

    /**
     * Read only inside register; setting it afterwards does not reach the handler.
     */
    public HistoryListener listener;
    public AudioDatabaseHandler handler;

    public static HistoryDatabaseClient getInstance(){
        if (instance == null){
            instance = new HistoryDatabaseClient();
        }

        return instance;
    }

    public void setListener(HistoryListener listener){
        this.listener = listener;
    }

    public void init(){
        DatabaseThread.getInstance().setListener(this);
    }

    /**
     * The argument travels as msg.obj, boxed to Integer, and returns as the first argument of
     * onListLoaded; msg.what is always 1.
     */
    public void loadAll(int what){
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = what;

        // Copied to a local before the null check; with no handler registered yet, the obtained
        // message is simply never sent.
        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void insertAudio(AudioInfoBean bean){
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = bean;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void updateAudio(AudioInfoBean bean){
        Message msg = Message.obtain();
        msg.what = 9;
        msg.obj = bean;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void findById(long id){
        Message msg = Message.obtain();
        msg.what = 6;
        // Boxed to Long, the type the handler casts to for code 6.
        msg.obj = id;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void findByPath(String path){
        Message msg = Message.obtain();
        msg.what = 14;
        msg.obj = path;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void insertAll(List<AudioInfoBean> beans){
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = beans;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void updateAudios(List<AudioInfoBean> beans){
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = beans;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void deleteAudio(AudioInfoBean bean){
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = bean;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    public void deleteAll(){
        Message msg = Message.obtain();
        msg.what = 13;

        Handler target = handler;
        if (target != null){
            target.sendMessage(msg);
        }
    }

    @Override
    public void register(AudioDatabaseHandler handler) {
        // Runs on the database thread. A null listener at this point makes the handler drop every
        // message, including the load queued below.
        this.handler = handler;
        this.handler.setListener(listener);

        loadAll(0);
    }
}
