package exoplayer.impl;

import android.content.Context;

import e.d.a.a.q1.k_2;
import e.d.a.a.q1.x;

/**
 * hook upstream 的地方
 */
public final class ExoSourceFactory implements k_2.a {

    public final Context appContext;
    public final k_2.a upstreamFactory;
    public final x transferListener;


    /**
     * Without a transfer listener, every source from this factory is built with none attached.
     */
    public ExoSourceFactory(Context context, k_2.a upstreamFactory) {
        this(context, null, upstreamFactory);
    }

    public ExoSourceFactory(Context context, x transferListener, k_2.a upstreamFactory) {
        // Keeps the application context, not the caller's, so a factory held by the player does
        // not pin an Activity.
        this.appContext = context.getApplicationContext();
        this.transferListener = transferListener;
        this.upstreamFactory = upstreamFactory;
    }


    @Override
    public ExoDataSource a() {
        ExoDataSource dataSource =
                new ExoDataSource(appContext, upstreamFactory.a());
        if (transferListener != null) {
            dataSource.a(transferListener);
        }
        return dataSource;
    }
}
