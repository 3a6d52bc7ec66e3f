package app.task;

import app.task.flow.Task;
import leakcanary.AppWatcher;

/**
 * Leak canary
 */

public final class LeakCanaryTask extends Task {

    public LeakCanaryTask() {
        super("LeakCanaryTask", true);
    }

    @Override
    public void doWork() {
        AppWatcher holder = AppWatcher.INSTANCE;
        // This copies the current config, turning on activity, fragment and fragment view watching
        // and keeping the rest.
        holder.setConfig(holder.getConfig().newBuilder().watchActivities(true).watchFragments(true).watchFragmentViews(true).build());
    }
}
