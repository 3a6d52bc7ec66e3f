/*
 * Keeps an in-memory ordered list of live activities in a process-wide singleton, so callers can
 * find the top or previous activity, check for a class, or finish some or all of them. Activities
 * are appended by addActivity and dropped by removeActivity, so the last element counts as the top
 * and the one before it as the previous. Methods that change the list lock on the AppManager class
 * object, while the read methods walk the list without that lock. The single instance is created
 * lazily through a synchronized Kotlin Lazy that AppManagerFactory feeds, and is reached through
 * getInstance or the Companion.
 */
package app.player.base.util;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Activity功能管理类
 * Activity管理器,用于Activity管理和应用程序退出
 */
public final class AppManager {

    /**
     * 内存中activity堆栈（采用链表结构，先进后出）
     */
    public LinkedList<Activity> activityList = new LinkedList<Activity>();

    /**
     * Duplicate adds are ignored, so an activity appears at most once; going through
     * getActivityList recreates the list if the public field was set to null.
     */
    public void addActivity(@NonNull Activity activity) {
        synchronized (AppManager.class) {
            LinkedList<Activity> activities = getActivityList();
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    @Nullable
    public Activity getPreviousActivity() {
        if (activityList == null) {
            return null;
        } else {
            // Needs at least two entries: a list [A, B, C] gives B, and a single entry gives null.
            if (activityList.size() > 1) {
                return activityList.get(activityList.size() - 2);
            } else return null;
        }
    }

    /**
     * Removal goes by equality and drops the first match, which is the only one because
     * addActivity refuses duplicates.
     */
    public void removeActivity(@NonNull Activity activity) {
        if (activityList == null) {
            return;
        }
        synchronized (AppManager.class) {
            if (activityList.contains(activity)) {
                activityList.remove(activity);
            }
        }
    }

    @NonNull
    public LinkedList<Activity> getActivityList() {
        // The field is public and can be set to null from outside; this restores an empty list so
        // callers never receive null.
        if (activityList == null) {
            activityList = new LinkedList<Activity>();
        }
        return activityList;
    }

    @Nullable
    public Activity getTopActivity() {
        if (activityList == null) {
            return null;
        } else {
            if (activityList.size() > 0) {
                return activityList.get(activityList.size() - 1);
            } else return null;
        }
    }

    /**
     * 是否存在指定activity
     */
    public boolean hasActivity(@NonNull Class<?> activityClass) {
        if (activityList == null) {
            return false;
        } else {
            for (Activity item : activityList) {
                // Matches the exact runtime class through equals, so subclasses of activityClass
                // do not count.
                if (item.getClass().equals(activityClass)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*** 结束所有Activity */
    public void finishAllActivities() {
        synchronized (AppManager.class) {
            for (Iterator<Activity> iterator = getActivityList().iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException during the walk, and the list ends empty.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /*** 结束指定的Activity */
    public void finishActivity(@NonNull Class<?> activityClass) {
        if (activityList == null) {
            return;
        }
        synchronized (AppManager.class) {
            for (Iterator<Activity> iterator = getActivityList().iterator();
                 iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Every activity of exactly this class is removed and finished, not only the first
                // one.
                if (activity.getClass().equals(activityClass)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 将最上层Activity所在的任务移到后台
     */
    public void moveToBackground() {
        // Takes the last element from a copy, so the managed list is left unchanged; an empty list
        // makes pollLast return null.
        Activity topActivity = new LinkedList<>(getInstance().getActivityList()).pollLast();
        if (topActivity != null) {
            try {
                // Passing true moves the whole task back even when this activity is not the task's
                // root; any exception is ignored, so this method never throws.
                topActivity.moveTaskToBack(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The application argument is not used, and the result is the shared singleton, not
     * necessarily this instance.
     */
    public AppManager init(@NonNull Application application) {
        return getInstance();
    }

    /* 以下为单例实现 */

    public static final Companion Companion = new Companion();

    /**
     * SYNCHRONIZED mode makes the first getValue build the instance exactly once under a lock,
     * even when several threads call it at the same time.
     */
    public static final Lazy<AppManager> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppManagerFactory.INSTANCE);

    public static AppManager getInstance() {
        return Companion.getInstance();
    }

    @NonNull
    public static Lazy<AppManager> getInstanceLazy() {
        return instance;
    }

    /**
     * The public constructor lets callers build separate instances with their own lists, apart
     * from the singleton.
     */
    public AppManager() {
    }

    /**
     * 单例伴生类
     */
    public static final class Companion {

        public final AppManager getInstance() {
            Lazy<AppManager> single = AppManager.getInstanceLazy();
            return single.getValue();
        }
    }
}
