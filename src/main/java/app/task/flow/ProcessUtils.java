/*
 * Finds the current process name and decides whether a task applies to this process.
 * resolveProcessName reads the process cmdline file first and falls back to getProcessName, which
 * scans the running processes for our pid and caches the match. isMainProcess treats the process
 * as main when that name equals the package name, ignoring case. matchesProcessType maps a task
 * type to main, non-main or any process.
 */
package app.task.flow;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ProcessUtils {
    public static Comparator<Task> comparator = new Comparator<Task>() {
        @Override
        public int compare(Task task1, Task task2) {
            return task1.getLevel() - task2.getLevel();
        }
    };
    public static String currentProcessName = null;

    public static void sortByPriority(List<Task> list) {
        // A list of zero or one task is left as it is; Collections.sort is stable, so tasks of
        // equal level keep their order.
        if (list.size() <= 1) {
            return;
        }
        Collections.sort(list, comparator);
    }

    public static String getProcessName(Context context) {
        // A null context returns null even when a name is already cached.
        if (context == null) {
            return null;
        }
        if (currentProcessName != null) {
            return currentProcessName;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningApps.iterator();
        while (true) {
            if (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo process = it.next();
                if (process != null && process.pid == pid) {
                    currentProcessName = process.processName;
                    break;
                }
            } else {
                // If no entry has our pid, currentProcessName stays null and a later call scans
                // again.
                break;
            }
        }
        return currentProcessName;
    }

    public static boolean isMainProcess(Context context) {
        // context must be non-null, because it is used here before any null check.
        String packageName = context.getPackageName();
        String processName = resolveProcessName(context);
        return packageName != null && packageName.equalsIgnoreCase(processName);
    }

    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return false;
        }
        try {
            closeable.close();
            return true;
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        }
    }

    public static String resolveProcessName(Context context) {
        String name = readCmdlineProcessName();
        if (TextUtils.isEmpty(name) && context != null) {
            return getProcessName(context);
        }
        return name;
    }

    public static String readCmdlineProcessName() {
        FileInputStream inputStream = null;
        try {
            String cmdlinePath = "/proc/" + Process.myPid() + "/cmdline";
            try {
                byte[] buffer = new byte[1024];
                inputStream = new FileInputStream(cmdlinePath);
                int bytesRead = inputStream.read(buffer);
                String processName = null;
                if (bytesRead > 0) {
                    // At most 1024 bytes are read in one call. cmdline ends in NUL bytes, and
                    // trim() removes characters up to U+0020, which include NUL, so the trailing
                    // padding is dropped.
                    processName = new String(buffer, 0, bytesRead).trim();
                }
                return processName;
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        } finally {
            // Runs on every path, including the early returns; when the open failed, the stream is
            // null and closeQuietly just returns false.
            closeQuietly(inputStream);
        }
    }

    public static boolean matchesProcessType(Context context, int targetType) {
        // Type 3 means any process, 1 means the main process only and 2 means non-main only; any
        // other value gives false. Example: type 2 in a process named package:remote returns true.
        if (targetType == 3) {
            return true;
        }
        if (isMainProcess(context) && targetType == 1) {
            return true;
        }
        return !isMainProcess(context) && targetType == 2;
    }
}
