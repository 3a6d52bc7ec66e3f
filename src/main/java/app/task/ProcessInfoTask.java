/*
 * Finds out which app process this code runs in. detectProcess first prepares AppEnv and
 * AppHolder, then matches the current pid against the running process list. The process named
 * exactly as the package is "main"; any other process is named by the text after its last colon.
 * getProcessName and isMainProcess return these results, so they mean something only after
 * detectProcess has run, and an exception during the lookup is printed and leaves isMainProcess
 * false.
 */
package app.task;

import android.app.ActivityManager;

import com.galrifen.player.common.QuantumApplication;

import app.common.AppHolder;
import app.init.AppEnv;
import app.task.flow.Task;

import java.util.List;

/**
 * Process Info Task
 */

public class ProcessInfoTask extends Task {
    public boolean isMainProcess;
    public String processName;

    public ProcessInfoTask(){
        super("ProcessInfoTask",true);
    }

    @Override
    public void doWork() {
    }
    public String getProcessName(){
        return processName;
    }
    public void detectProcess() {
        AppEnv.prepare();
        AppHolder.init(QuantumApplication.getInstance(), AppEnv.debug);

        try {
            isMainProcess = false;
            ActivityManager activityManager = (ActivityManager) QuantumApplication.getInstance().getSystemService("activity");

            int pid = android.os.Process.myPid();
            String processName_ = QuantumApplication.getInstance().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                // The prefix check restricts matching to processes of this package.
                if (procInfo.pid == pid && procInfo.processName.startsWith(processName_)) {
                    String tmpName = procInfo.processName;
                    if (processName_.equals(tmpName)) {
                        isMainProcess = true;
                        processName = "main";
                        return;
                    }
                    // A process named pkg:remote becomes "remote"; a name that has the package
                    // prefix but no colon becomes "unknown".
                    String[] tmpNames = tmpName.split(":");
                    if (tmpNames.length > 1) {
                        processName = tmpNames[tmpNames.length - 1];
                    } else {
                        processName = "unknown";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isMainProcess() {
        return isMainProcess;
    }
}
