package app.task;

import app.activation2.ActivationHelper;
import app.task.flow.Task;

/**
 * Activation Task
 */

public class ActivationTask extends Task {

    /**
     * The constructor passes false as the second flag, while most tasks here pass true. doWork is
     * empty, so the work runs only when activate is called.
     */
    public ActivationTask(){
        super("ActivationTask",false);
    }

    @Override
    public void doWork() {
    }
    public void activate(){
        ActivationHelper.activate();
    }
}
