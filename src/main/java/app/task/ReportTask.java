package app.task;

import app.task.base.BaseTask;
import app.video.convert.PlayerConfigHelper;

public class ReportTask extends BaseTask {

    public ReportTask(){
        super("ReportTask",true);
    }

    @Override
    public void execute() {
    }
    /**
     * Despite the method name, it only initializes the player config.
     */
    public void reportStats() {
        PlayerConfigHelper.initConfig();
    }
}
