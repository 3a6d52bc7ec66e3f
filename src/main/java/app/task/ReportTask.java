/*
 * doWork does nothing; reportStats only runs PlayerConfigHelper.initConfig, so none of that
 * happens until reportStats is called.
 */
package app.task;

import app.task.flow.Task;
import app.video.convert.PlayerConfigHelper;

public class ReportTask extends Task {

    public ReportTask(){
        super("ReportTask",true);
    }

    @Override
    public void doWork() {
    }
    public void reportStats() {
        PlayerConfigHelper.initConfig();
    }
}
