/*
 * Receives the LogConfig as a BatchListener, stores it in Statistics and flushes pending logs,
 * routing the flush by the config's debug flag.
 */
package app.statistics;

import app.stats.model.BatchListener;
import app.stats.model.LogConfig;
import app.stats.util.AppInfo;
import app.statistics.log.IpcLogSender;
import app.statistics.log.StatsSender;

public class StatisticsSender implements BatchListener {

    @Override
    public void send(LogConfig config) {
        Statistics.getInstance().init(config);
        flush();
    }

    @Override
    public void flush() {
        AppInfo.logDebug("--flush--log--");
        // In debug mode the flush request goes through the content provider; otherwise only the
        // main process flushes its own StatsSender, and other processes do nothing.
        if (Statistics.getConfig().isDebug()) {//组件进程发给主进程
            IpcLogSender.flushIpc();
        } else {
            if (IpcLogSender.isMainProcess(Statistics.getContext())) {
                StatsSender.getInstance().flush();
            }
        }
    }
}
