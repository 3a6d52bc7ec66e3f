package app.task;

import app.init.AppParams;
import app.task.base.BaseTask;
import app.util.crash.CrashlyticsHelper;

/**
 * Fabric Task
 */

public class FabricTask extends BaseTask {

    public FabricTask(){
        super("FabricTask",true);

    }

    @Override
    public void execute() {
        // The crash reporter is initialized before the user id is set on it.
        CrashlyticsHelper.init();
        CrashlyticsHelper.setUserId(AppParams.getParams().get("k_aid"));
    }
}
