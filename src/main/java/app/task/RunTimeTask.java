/*
 * Makes sure a log directory exists and that its path is saved under gPathLog, the key the
 * feedback and log tasks read. It uses shared storage when that is mounted and the app's internal
 * files folder otherwise, creates Quantum/log there and stores the path.
 */
package app.task;

import android.os.Environment;

import com.galrifen.player.common.QuantumApplication;

import app.util.FileUtil;
import app.task.flow.Task;
import app.util.PreferencesUtils;

import java.io.File;

public class RunTimeTask extends Task {
    public RunTimeTask(){
        super("RunTimeTask",false);
    }

    @Override
    public void doWork() {
        // The directory is created, and its path stored, only while no log path is stored yet.
        String logPath = PreferencesUtils.getStringOrNull("gPathLog");
        if(FileUtil.isEmpty(logPath)){
            createLogDirectory();
        }
    }
    public final void createLogDirectory(){
        String sdPath ;
        String logDir ;
        // When external storage is mounted, the log folder lives there; otherwise it goes in
        // private app storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdPath = QuantumApplication.getInstance().getFilesDir().getAbsolutePath();
        }

        // The trailing separator lets readers append a name directly, as FeedbackTask and VLogTask
        // do with vlog.
        logDir = sdPath + File.separator + "Quantum" + File.separator + "log" + File.separator;
        File file = null;
        file = new File(sdPath + File.separator + "Quantum" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        PreferencesUtils.putString("gPathLog", logDir);
    }
}
