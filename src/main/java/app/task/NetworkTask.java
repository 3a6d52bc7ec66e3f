/*
 * doWork does nothing, so the network layer is configured only when initNetwork is called. That
 * method builds an AppNetConfig named vmplayer, with a crash reporter adapter and an empty
 * parameter provider. It then hands the config to the NetworkService instance obtained from
 * ServiceResolver.
 */
package app.task;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

import app.config2.EmptyParamProvider;
import app.network.NetworkService;
import app.settings.provider.ServiceResolver;
import app.task.flow.Task;
import app.util.crash.CrashReporterAdapter;

/**
 * Network Task
 */

public class NetworkTask extends Task {
    public NetworkTask(){
        super("NetWorkTask",true);
    }

    @Override
    public void doWork() {
    }
    public void initNetwork(){
        AppNetConfig config = new AppNetConfig.Builder("vmplayer")
                .configCrashReporter(new CrashReporterAdapter())
                .configParamProvider(new EmptyParamProvider())
                .build();
        ServiceResolver.resolve(NetworkService.class).configure(config);
    }


}
