package app.shared.main.init.scheduler;

import android.content.Context;

import app.task.flow.DebugLog;
import app.task.flow.LifecycleListener;
import app.task.flow.ProcessUtils;
import app.task.flow.TaskChain;

/**
 * Holds the start-up task flow of the current process and starts it. A flow is registered with the
 * process type it is meant for (1 main process, 2 other processes, 3 any process, as in
 * ProcessUtils.matchesProcessType); only a flow that matches this process is kept.
 */
public class SchedulerProvider {
    public static volatile SchedulerProvider instance;

    public final Context context;
    public TaskChain flow;
    public volatile boolean finished = false;

    public SchedulerProvider(Context context) {
        this.context = context;
    }

    public static SchedulerProvider get(Context context) {
        if (instance == null) {
            synchronized (SchedulerProvider.class) {
                if (instance == null) {
                    instance = new SchedulerProvider(context);
                }
            }
        }
        return instance;
    }

    public void register(TaskChain flow, int processType) {
        if (flow == null) {
            throw new IllegalArgumentException("flow is null");
        }
        if (ProcessUtils.matchesProcessType(context, processType)) {
            this.flow = flow;
        }
    }

    /**
     * Starts the registered flow; the start-up counts as finished once its last task is done.
     */
    public void start() {
        if (flow == null) {
            DebugLog.logError("SchedulerProvider", "No start-up flow for this process.");
            return;
        }
        flow.addObserver(new LifecycleListener() {
            @Override
            public void onProjectStart() {
            }

            @Override
            public void onProjectFinish() {
                finished = true;
            }

            @Override
            public void onTaskFinish(String reason) {
            }
        });
        flow.start();
    }

    /**
     * True once the start-up flow of this process has run to its end.
     */
    public boolean isAlphaEnabled() {
        return finished;
    }
}
