package app.task;

import android.os.Environment;

import com.galrifen.player.common.QuantumApplication;

import app.common.file.FileUtil2;
import app.task.base.BaseTask;
import app.util.PreferencesUtils;

import java.io.File;

public class RunTimeTask extends BaseTask {
    public RunTimeTask(){
        super("RunTimeTask",false);
    }

    @Override
    public void execute() {
        // The directory is created only when the stored log path is valid. With an unset path,
        // nothing is created here.
        String logPath = PreferencesUtils.getStringOrNull("gPathLog");
        if(FileUtil2.isValidPath(logPath)){
            createLogDirectory();
        }
    }
    /**
     * Uses external storage when it is mounted, otherwise the app files dir. The stored path ends
     * with a separator, so callers append file names directly.
     */
    public final void createLogDirectory(){
        String sdPath ;
        String logDir ;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdPath = QuantumApplication.getInstance().getFilesDir().getAbsolutePath();
        }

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
