/*
 * Linking is two-way: addSuccessor records this task in the successor's pending set and appends
 * the successor to this task's list. After doWork returns, the task tells each successor, which
 * drops it from its pending set and starts itself once that set is empty. Listeners are then told
 * once and the links are cleared. Work runs on a shared executor or, if runOnMain, through a
 * handler on the main looper.
 */
package app.task.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 任务流的节点, 所有前序任务完成后才开始运行
 */

public abstract class Task {
    /**
     * Shared by all tasks; the pool setup decides how many run at once.
     */
    public static ExecutorService executor = ThreadPoolConfig.getExecutor();
    public String name;
    /**
     * Passed to Process.setThreadPriority on the running thread just before doWork.
     */
    public int priority = 0;
    public boolean runOnMain = false;
    public int level = 0;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface TaskDoneListener {
        void onDone(String taskName);
    }

    public List<TaskDoneListener> listeners = new ArrayList<>();
    /**
     * Values: 0 not started, 3 submitted, 1 running, 2 done; start() is only allowed from 0.
     */
    public volatile int state = 0;   // unready
    public List<Task> successors = new ArrayList<>();
    /**
     * Predecessors still to finish; because it is a Set, linking the same predecessor twice needs
     * only one completion.
     */
    public Set<Task> pendingTasks = new HashSet<>();
    public Runnable runnable;
    public TaskProfiler profiler;

    public abstract void doWork();

    public Task(String name) {
        this(name, 0);
    }

    public Task(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    /**
     * Priority stays at its default of 0 with this constructor.
     */
    public Task(String name, boolean runOnMain) {
        this.name = name;
        this.runOnMain = runOnMain;
    }

    /*********** 后续      *************************/
    public void addListener(TaskDoneListener listener) {
        if (!this.listeners.contains(listener)) {   // 避免重复添加listener
            this.listeners.add(listener);
        }
    }

    public void addSuccessor(Task successor) {
        if (successor == this) {
            throw new RuntimeException("A task should not after itself.");
        }
        successor.addPendingTask(this);
        successors.add(successor);
    }

    public int getLevel() {
        return level;
    }

    /*********** 前序依赖   *************************/

    public void addPendingTask(Task pendingTask) {
        pendingTasks.add(pendingTask);
    }

    public void removePendingTask(Task task) {
        pendingTasks.remove(task);
    }

    public synchronized void onPredecessorDone(Task task) {
        // A task with no predecessors is ignored here, so late or repeated notifications never
        // start it; such a task has to be started directly.
        if (pendingTasks.isEmpty()) {
            return;
        }
        pendingTasks.remove(task);
        // Synchronized, so two predecessors finishing on different threads cannot both see the set
        // empty and start the task twice.
        if (pendingTasks.isEmpty()) {
            start();
        }
    }

    /************    通知完成  *************************/
    public void notifyFinished() {
        if (!successors.isEmpty()) {
            ProcessUtils.sortByPriority(successors);  // 在流程推进的过程中保证运行顺序
            for (Task successor : successors) {
                successor.onPredecessorDone(this);
            }
        }
        if (!listeners.isEmpty()) {
            for (TaskDoneListener listener : listeners) {
                listener.onDone(name);
            }
            // Cleared after notifying, so each listener fires only once.
            listeners.clear();
        }
    }

    public void clearLinks() {
        successors.clear();
        listeners.clear();
    }

    /************    开始运行  *************************/
    public synchronized void start() {
        // The first start moves state off 0, so a cycle that reaches this task again ends in this
        // exception instead of running it twice.
        if (state != 0) {
            throw new RuntimeException("You try to run task " + name + " twice, is there a circular dependency?");
        }
        setState(3);  // 已提交执行
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Changes the priority of whichever thread runs the task, which is the main
                    // thread when runOnMain is set.
                    Process.setThreadPriority(getPriority(Task.this));
                    long start = System.currentTimeMillis();
                    setStateOf(Task.this, 1);  // running
                    doWork();
                    setStateOf(Task.this, 2);  // running done
                    long end = System.currentTimeMillis();
                    reportDuration(end - start);
                    // Successors are told only after doWork returns; if doWork throws, successors
                    // never start and listeners are never notified.
                    notifyFinished();
                    // By this point pendingTasks is already empty; dropping successors and
                    // listeners releases the graph links held by this node.
                    clearLinks();
                }
            };
        }
        if (runOnMain) {
            mainHandler.post(runnable);
        } else {
            executor.execute(runnable);
        }
    }

    /* 性能采集相关 */
    public void setProfiler(TaskProfiler profiler) {
        this.profiler = profiler;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public void reportDuration(long duration) {
        if (profiler != null) {
            profiler.record(name, duration);
        }
    }

    public static void setStateOf(Task task, int state) {
        task.setState(state);
    }

    public static int getPriority(Task task) {
        return task.priority;
    }
}
