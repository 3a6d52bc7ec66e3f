/*
 * Source of channel key/value data and raw extra info; its factory builds one from a path.
 */
package app.referrer;

import java.util.Map;

public interface ChannelDataSource {
    interface ChannelDataSourceFactory {
        ChannelDataSource create(String path);
    }

    Map<String, String> getData();
    String getExtraInfo();
}
