/*
 * A DataSource.Factory that wraps each DataSource made by an upstream factory in an ExoDataSource
 * bound to the application context, and adds an optional TransferListener to every source it
 * returns.
 */
package exoplayer.impl;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * hook upstream 的地方
 */
public final class ExoSourceFactory implements DataSource.Factory {

    public final Context appContext;
    public final DataSource.Factory upstreamFactory;
    public final TransferListener transferListener;


    public ExoSourceFactory(Context context, DataSource.Factory upstreamFactory) {
        // The two-argument form passes a null listener, so sources from this factory get no
        // TransferListener.
        this(context, null, upstreamFactory);
    }

    public ExoSourceFactory(Context context, TransferListener transferListener, DataSource.Factory upstreamFactory) {
        // Keeping the application context rather than the given one stops the factory and its
        // sources from holding on to an Activity.
        this.appContext = context.getApplicationContext();
        this.transferListener = transferListener;
        this.upstreamFactory = upstreamFactory;
    }


    @Override
    public ExoDataSource createDataSource() {
        ExoDataSource dataSource =
                new ExoDataSource(appContext, upstreamFactory.createDataSource());
        // Each created source gets its own registration of the same listener, so one listener
        // observes every source.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return dataSource;
    }
}
