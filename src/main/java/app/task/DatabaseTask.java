package app.task;

import app.database.AppDatabase;
import app.task.flow.Task;
import com.galrifen.player.common.QuantumApplication;

public class DatabaseTask extends Task {
    public DatabaseTask(){
        super("DatabaseTask",true);
    }


    @Override
    public void doWork() {
    }
    /**
     * doWork is empty, so the database is initialized only when this method is called.
     */
    public void initDatabase(){
        AppDatabase.getInstance().init(QuantumApplication.getInstance());
    }
}
