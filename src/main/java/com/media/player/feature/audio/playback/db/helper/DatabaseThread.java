/*
 * Builds the Room audio database, then starts a named worker thread whose looper hosts the
 * AudioDatabaseHandler and hands that handler to the registered ListenerRegistry. init fills the
 * DAO fields and the listener before starting the thread, so run sees both.
 */
package com.media.player.feature.audio.playback.db.helper;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import com.galrifen.videoplayer.feature.audio.player.room.database.AudioDatabase;

import app.audio.history.listener.ListenerRegistry;
import app.audio.history.dao.AudioHistoryDao;
import app.audio.history.dao.AudioInfoDao;
import com.media.player.feature.audio.playback.db.handler.AudioDatabaseHandler;
import app.audio.manager.AudioPlayerManager;

public class DatabaseThread implements Runnable {

    public static final DatabaseThread instance = new DatabaseThread();

    public AudioDatabaseHandler handler;
    public ListenerRegistry listener;
    public AudioInfoDao infoDao;
    public AudioHistoryDao historyDao;

    public Thread thread;

    public static DatabaseThread getInstance(){
        return instance;
    }

    public void setListener(ListenerRegistry listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // The handler must be created after prepare so it binds to this thread's looper and every
        // database message is handled here; loop then blocks for the life of the thread.
        Looper.prepare();

        handler = new AudioDatabaseHandler(infoDao);
        ListenerRegistry registry = listener;
        if (registry != null) {
            registry.register(handler);
        }

        Looper.loop();
    }

    public AudioHistoryDao getHistoryDao(){
        return historyDao;
    }

    public void init(Context context){
        AudioPlayerManager.getInstance();
        // Registers the client as this object's listener before the thread starts, so run can pass
        // it the handler.
        HistoryDatabaseClient.getInstance().init();

        AudioDatabase db = Room.databaseBuilder(context, AudioDatabase.class, "audio_play_database")
                .addMigrations(AudioDatabase.MIGRATION_1_2)
                .addMigrations(AudioDatabase.MIGRATION_2_3)
                .build();

        infoDao = db.getAudioInfoDao();
        historyDao = db.getAudioHistoryDao();

        thread = new Thread(this);
        thread.setName("audio_database");

        thread.start();
    }
}
