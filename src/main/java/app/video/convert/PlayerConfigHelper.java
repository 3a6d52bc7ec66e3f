/*
 * Static helpers around a logging service and a settings store. initConfig builds a non-immediate,
 * debug-enabled LogConfig from the UrlConfig host and log path and sends it to the BatchListener
 * that ServiceResolver resolves. release asks that same resolved listener to flush, and getCache
 * opens a SettingsEditor by name.
 */
package app.video.convert;

import app.config2.UrlConfig;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.settings.provider.ServiceResolver;
import app.stats.model.BatchListener;
import app.stats.model.LogConfig;

public class PlayerConfigHelper {

    public static void initConfig(){
        LogConfig.Builder builder = new LogConfig.Builder();
        builder.setImmediate(false);
        builder.setUrl(UrlConfig.getHost());
        builder.setPath(UrlConfig.getLogPath());
        builder.setDebug(true);
        LogConfig config = builder.build();
        ServiceResolver.resolve(BatchListener.class).send(config);

    }

    public static SettingsEditor getCache(String name){
        return EditorHelper.openEditor(name);
    }

    public static void release(){
        ServiceResolver.resolve(BatchListener.class).flush();
    }
}
