/*
 * Mediator entry point for banner requests: each loadAd call creates a new BannerAd and starts its
 * load without keeping a reference to it.
 */
package app.torrono.banner;

import android.content.Context;

import com.media.videoplayer.feature.ad.mediator.publish.loader.AdLoader;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdRequest;

public final class BannerAdLoader implements AdLoader {

    @Override
    public void loadAd(Context context, AdRequest adRequest, AdListener adListener) {
        new BannerAd(context, adRequest, adListener).load();
    }
}
