package app.task;

import app.task.base.BaseTask;
import leakwatch.LeakWatcher;

/**
 * Leak canary
 */

public final class LeakCanaryTask extends BaseTask {

    public LeakCanaryTask() {
        super("LeakCanaryTask", true);
    }

    @Override
    public void execute() {
        LeakWatcher holder = LeakWatcher.INSTANCE;
        // This copies the current config, changing only the positional fields below and keeping
        // the rest through the default mask 17.
        holder.setConfig(LeakWatcher.Config.copy$default(holder.getConfig(), false,true,true,true,0L, 17, null));
    }
}
