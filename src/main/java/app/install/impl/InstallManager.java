/*
 * Exposes install attribution (channel, pub and sub-pub) by delegating to an InstallInfoSource. It
 * prefers one found through ServiceLocator and otherwise constructs DefaultInstallInfoReader. It
 * also holds two optional callbacks: notifyChannel stores a channel through ChannelStore and then
 * passes it to the data listener, while reportChannel passes a string to the channel reporter.
 */
package app.install.impl;

import app.install.config.InstallInfoSource;
import app.listener.StringConsumer;
import app.listener.StringListener;
import app.referrer.ChannelStore;
import app.referrer.ReferrerLoader.ReferrerCallback;
import app.settings.provider.ServiceResolver;
import app.spi.ServiceLocator;

import app.listener.AttributionSource;

public class InstallManager implements AttributionSource {
    public InstallInfoSource installInfoSource;
    public StringConsumer listener;
    public StringListener reporter;

    public static InstallManager getInstance() {
        // Casts whatever ServiceResolver returns for AttributionSource, so this throws
        // ClassCastException if that binding is not an InstallManager.
        return (InstallManager) ServiceResolver.resolve(AttributionSource.class);
    }

    public InstallManager() {
        installInfoSource = ServiceLocator.find(InstallInfoSource.class);
        if (installInfoSource == null) {
            installInfoSource = new DefaultInstallInfoReader();
        }
    }

    @Override
    public String getChannel() {
        return installInfoSource.getChannel();
    }

    @Override
    public String getPub() {
        return installInfoSource.getSource();
    }

    @Override
    public String getSubPub() {
        return installInfoSource.getCampaign();
    }

    @Override
    public void setOnDataListener(StringConsumer listener) {
        this.listener = listener;
    }

    public void reportChannel(String ext) {
        if (reporter != null) {
            reporter.accept(ext);
        }
    }

    @Override
    public void setOnChannelListener(StringListener reporter) {
        this.reporter = reporter;
    }

    @Override
    public void setListener(ReferrerCallback callback) {
        if (installInfoSource != null) {
            installInfoSource.setListener(callback);
        }
    }

    public void notifyChannel(String channel) {
        // The channel is given to the resolved ChannelStore before the listener is told, whether
        // or not it is empty.
        ServiceResolver.resolve(ChannelStore.class).setChannel(channel);
        if (this.listener != null) {
            this.listener.accept(channel);
        }
    }
}
