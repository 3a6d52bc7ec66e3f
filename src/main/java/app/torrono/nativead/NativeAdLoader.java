/*
 * Starts one native ad load per request. It builds an SDK builder from the unit id and context and
 * attaches a LoadCallback bound to the listener and request. It then calls a() on the builder and
 * a() on the result.
 */
package app.torrono.nativead;

import android.content.Context;

import com.media.videoplayer.feature.ad.mediator.publish.loader.AdLoader;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdRequest;

import e.c.a.c.c_2;

public final class NativeAdLoader implements AdLoader {

    @Override
    public void loadAd(Context context, AdRequest adRequest, AdListener adListener) {
        // A null request passes a null unit id.
        c_2.b builder = new c_2.b(adRequest != null ? adRequest.getUnitId() : null, context);
        builder.a(new LoadCallback(adListener, adRequest));
        builder.a().a();
    }
}
