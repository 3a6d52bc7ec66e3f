/*
 * In doWork, starts crash reporting and tags it with the value stored under k_aid in ParamMap as
 * the user id.
 */
package app.task;

import app.config2.ParamMap;
import app.task.flow.Task;
import app.util.crash.CrashlyticsHelper;

/**
 * Fabric Task
 */

public class FabricTask extends Task {

    public FabricTask(){
        super("FabricTask",true);

    }

    @Override
    public void doWork() {
        CrashlyticsHelper.init();
        CrashlyticsHelper.setUserId(ParamMap.getInstance().get("k_aid"));
    }
}
