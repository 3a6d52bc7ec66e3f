package app.ad.mediator.core.ads;

import android.content.Context;

import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import app.ad.mediation.AdObject;

/**
 * A filled native ad that draws itself into a NativeAdView.
 */
public interface Ad extends AdObject {
    void bindView(Context context, NativeAdView view);
}
