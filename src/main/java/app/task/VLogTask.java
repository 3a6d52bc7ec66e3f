/*
 * Creates the app's file logger in a vlog folder under the stored gPathLog path. It keeps two log
 * files, named after the current session id. Debug builds log at the FULL level and other builds
 * only at WARN; the two branches are otherwise identical. gPathLog should already be set by
 * RunTimeTask, because if the value is missing, null is joined into the text and the folder path
 * starts with "null".
 */
package app.task;

import com.galrifen.player.common.QuantumApplication;

import app.common.log.AppLogger;
import app.common.log.LogLevel;
import app.common.log.LogWriter;
import app.init.AppEnv;
import app.task.flow.Task;
import app.util.LogUtil;
import app.util.PreferencesUtils;

/**
 * VLog Task
 */

public class VLogTask extends Task {
    public VLogTask(){
        super("VLogTask",false);
    }

    @Override
    public void doWork() {
        initVLog();
    }

    public final void initVLog(){
        if(AppEnv.debug){
            LogWriter logger = AppLogger.createLogger(PreferencesUtils.getStringOrNull("gPathLog") + "vlog");
            logger.setFileCount(2);
            logger.setLevel(LogLevel.FULL);
            logger.setEnabled(true);
            logger.setFileName(QuantumApplication.getInstance().getSessionId() + ".log");
        }else{
            LogWriter logger = AppLogger.createLogger(PreferencesUtils.getStringOrNull("gPathLog") + "vlog");
            logger.setFileCount(2);
            logger.setLevel(LogLevel.WARN);
            logger.setEnabled(true);
            logger.setFileName(QuantumApplication.getInstance().getSessionId() + ".log");
        }
        LogUtil.logTagged("===================quantum==============", "initVLog success");
    }
}
