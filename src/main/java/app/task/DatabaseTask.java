package app.task;

import app.database.AppDatabase;
import app.task.base.BaseTask;
import com.galrifen.player.common.QuantumApplication;

public class DatabaseTask extends BaseTask {
    public DatabaseTask(){
        super("DatabaseTask",true);
    }


    @Override
    public void execute() {
    }
    /**
     * execute is empty, so the database is initialized only when this method is called.
     */
    public void initDatabase(){
        AppDatabase.getInstance().init(QuantumApplication.getInstance());
    }
}
