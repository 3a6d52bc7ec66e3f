/*
 * Decides whether the code runs in the app's main process by finding the current pid in the
 * running-process list and comparing that process's name with the package name. checkMainProcess
 * writes the answer into a public flag and getMainProcess reads it, so the check must run before
 * the flag is read.
 */
package audio.player.ipc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class MainProcessChecker {

    public boolean mainProcess;

    public void checkMainProcess(Application application) {
        try {
            // Reset first, so an unmatched pid or any exception leaves the flag false. If the
            // process list comes back null, the loop throws, the catch logs it and the flag stays
            // false.
            mainProcess = false;
            ActivityManager am = (ActivityManager) application
                    .getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            String processName = application.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only an exact name match counts, so a process named package plus ":suffix" is
                // not treated as main.
                if (process.pid == pid
                        && process.processName.startsWith(processName)
                        && processName.equals(process.processName)) {
                    mainProcess = true;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getMainProcess() {
        return mainProcess;
    }
}
