/*
 * Creates a new ZipCommentReader for the given APK path each time create is called.
 */
package app.install.impl;

import app.referrer.ChannelNameProvider;
import app.referrer.ChannelNameProvider.ChannelNameProviderFactory;

public class ZipCommentReaderFactory implements
        ChannelNameProviderFactory {
    @Override
    public ChannelNameProvider create(String param) {
        return new ZipCommentReader(param);
    }
}
