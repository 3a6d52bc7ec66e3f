package app.task;

import app.init.activation.ActivationHelper;
import app.task.base.BaseTask;

/**
 * Activation Task
 */

public class ActivationTask extends BaseTask {

    /**
     * The constructor passes false as the second flag, while most tasks here pass true. execute is
     * empty, so the work runs only when activate is called.
     */
    public ActivationTask(){
        super("ActivationTask",false);
    }

    @Override
    public void execute() {
    }
    public void activate(){
        ActivationHelper.run();
    }
}
