/*
 * Builds a WalleChannelReader for an APK path; the reader loads its channel data while it is being
 * constructed.
 */
package app.attribution;

import app.referrer.ChannelDataSource;

public class WalleChannelReaderFactory implements ChannelDataSource.ChannelDataSourceFactory {
    @Override
    public ChannelDataSource create(String path) {
        return new WalleChannelReader(path);
    }
}
