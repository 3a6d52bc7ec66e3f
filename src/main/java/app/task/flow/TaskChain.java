/*
 * Wraps a graph of tasks between a start signal and a finish signal so it can be started, observed
 * and chained as a single Task. Starting the chain starts the start signal, and every attached
 * task leads to the finish signal. Listeners and successors added to the chain are moved onto the
 * finish signal. The signals call onProjectStart and onProjectFinish, which reset and stop the
 * shared profiler and notify observers, while each task's completion reaches onTaskFinish through
 * ForwardListener. Builder wires these links.
 */
package app.task.flow;

import java.util.ArrayList;
import java.util.List;

public class TaskChain extends Task implements LifecycleListener {
    public List<LifecycleListener> observers = new ArrayList<>();

    public Task startTask;
    public SignalTask finishTask;   // 标志流程执行完成的task
    public TaskProfiler profiler2;
    public ReportListener monitor;

    public TaskChain() {
        super("AlphaProject");
    }

    @Override
    public void addListener(final TaskDoneListener listener) {
        // The outer listener receives the chain's name rather than the finish signal's, so callers
        // see the chain as one task.
        finishTask.addListener(new TaskDoneListener() {
            @Override
            public void onDone(String name) {
                listener.onDone(TaskChain.this.name);
            }
        });
    }

    @Override
    public synchronized void addSuccessor(Task task) {
        // Successors therefore wait for every task in the chain, not only for its first task.
        finishTask.addSuccessor(task);
    }

    @Override
    public void clearLinks() {
        super.clearLinks();
        observers.clear();
    }

    public void setStartTask(Task startTask) {
        this.startTask = startTask;
    }

    @Override
    public void start() {
        // Bypasses Task.start, so the chain's own state stays 0 and the double-start check applies
        // to the start signal instead.
        startTask.start();
    }

    @Override
    public void onProjectStart() {
        // profiler2 must be set before the chain starts; the Builder sets it in reset().
        profiler2.reset();
        if (observers != null) {
            for (LifecycleListener observer : observers) {
                if (observer == null) continue;
                observer.onProjectStart();
            }
        }
    }

    @Override
    public void onTaskFinish(String reason) {
        if (observers != null) {
            for (LifecycleListener observer : observers) {
                if (observer == null) continue;
                observer.onTaskFinish(reason);
            }
        }
    }

    public void addObserver(LifecycleListener observer) {
        observers.add(observer);
    }

    @Override
    public void onProjectFinish() {
        profiler2.stop();
        // reportDuration uses the inherited profiler field, which the Builder never sets, so this
        // records something only if setProfiler was called on the chain.
        reportDuration(profiler2.getTime());
        if (observers != null) {
            for (LifecycleListener observer : observers) {
                if (observer == null) continue;
                observer.onProjectFinish();
            }
        }
        if (monitor != null) {
            monitor.reportTime(profiler2.getTime());
            monitor.reportStats(profiler2.getStats());
        }
    }

    public void setFinishTask(SignalTask finishTask) {
        this.finishTask = finishTask;
    }

    public void removeObserver(LifecycleListener observer) {
        observers.remove(observer);
    }

    public void setProfiler2(TaskProfiler profiler2) {
        this.profiler2 = profiler2;
    }

    @Override
    public void doWork() {

    }

    public static class SignalTask extends Task {
        public LifecycleListener observer;
        /**
         * Selects which lifecycle callback doWork fires on the observer.
         */
        public boolean start = true;   // true为startTask, false为finishTask

        public SignalTask(boolean start, String name) {
            super(name);
            this.start = start;
        }

        public void setObserver(LifecycleListener observer) {
            this.observer = observer;
        }

        @Override
        public void doWork() {
            if (observer != null) {
                if (start) {
                    observer.onProjectStart();
                } else {
                    observer.onProjectFinish();
                }
            }
        }

    }

    /**
     * Passes each attached task's completion on to the chain, with the task's name.
     */
    public static class ForwardListener implements Task.TaskDoneListener {
        public TaskChain chain;

        public ForwardListener(TaskChain chain) {
            this.chain = chain;
        }

        @Override
        public void onDone(String name) {
            chain.onTaskFinish(name);
        }
    }

    public static class Builder {
        public Task current;
        /**
         * True when current already has a predecessor from attachAfter, or when there is no
         * current task, so prepare must not also link it after startTask.
         */
        public boolean fresh = true;
        public SignalTask finishTask;
        public SignalTask startTask;
        public TaskChain chain;
        public TaskProfiler profiler;

        public Builder() {
            reset();
        }

        public Builder attach(Task task) {
            // Example: attach(A), attach(B), attachAfter(A), build(). Attaching B makes prepare
            // link startTask to A. attachAfter(A) puts A before B and sets fresh, so the prepare
            // in build skips B, giving start, A, B, finish.
            prepare();
            current = task;
            current.setProfiler(profiler);
            fresh = false;

            // Every attached task reports its own completion to the chain's observers through
            // onTaskFinish.
            current.addListener(new ForwardListener(chain));
            // 链条的task都连到一个finishTask上.启动完成时间要在过完所有task后才进行上报
            current.addSuccessor(finishTask);
            return this;
        }

        public TaskChain build() {
            prepare();
            TaskChain result = chain;
            // Reset after taking the chain, so the next build starts with a new chain, new signals
            // and a new profiler.
            reset();
            return result;
        }

        public final void reset() {
            current = null;
            fresh = true;
            chain = new TaskChain();
            finishTask = new SignalTask(false, "==AlphaDefaultFinishTask==");
            finishTask.setObserver(chain);
            startTask = new SignalTask(true, "==AlphaDefaultStartTask==");
            startTask.setObserver(chain);
            chain.setStartTask(startTask);
            chain.setFinishTask(finishTask);

            profiler = new TaskProfiler();
            chain.setProfiler2(profiler);
        }

        /**
         * 当前task改为在指定task完成后运行, 不再直接由startTask启动
         */
        public Builder attachAfter(Task task) {
            // Needs an earlier attach, since current is the task being given a new predecessor.
            task.addSuccessor(current);
            // Finish still waits for A through B; when A later notifies finish, finish's set still
            // holds B, so nothing starts early.
            finishTask.removePendingTask(task);
            fresh = true;
            return this;
        }

        public final void prepare() {
            // Deferred until the next attach or build, so attachAfter can still give the last
            // attached task a different predecessor before it is linked after startTask.
            if (!fresh && current != null) {
                startTask.addSuccessor(current);
            }
        }


    }
}
