package app.task;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

import app.init.ConfigParamProvider;
import app.network.NetworkService;
import app.settings.provider.ServiceResolver;
import app.task.base.BaseTask;
import app.util.crash.CrashReporterAdapter;

/**
 * Network Task
 */

public class NetworkTask extends BaseTask {
    public NetworkTask(){
        super("NetWorkTask",true);
    }

    @Override
    public void execute() {
    }
    /**
     * The builder is keyed by "vmplayer". The built config goes to the NetworkService found
     * through ServiceResolver.
     */
    public void initNetwork(){
        AppNetConfig config = new AppNetConfig.Builder("vmplayer")
                .configCrashReporter(new CrashReporterAdapter())
                .configParamProvider(new ConfigParamProvider())
                .build();
        ServiceResolver.resolve(NetworkService.class).configure(config);
    }


}
