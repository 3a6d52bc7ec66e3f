/*
 * Same adapter shape as the other wrapper; in the code shown it is only built with a non-null
 * function, which receives each action's result.
 */
package app.ads;

import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import kotlin.jvm.functions.Function1;

public final class NativeAdActionWrapper implements NativeAdView.OnAdActionListener {
    public final Function1 listener;

    @Override
    public final void onAction(boolean isSuccess) {
        listener.invoke(isSuccess);
    }

    public NativeAdActionWrapper(Function1 listener) {
        this.listener = listener;
    }
}
