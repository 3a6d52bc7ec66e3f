/*
 * Adapts a Kotlin one-argument function to the native ad view's action listener, passing each
 * action's success flag straight through.
 */
package app.ads;

import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import kotlin.jvm.functions.Function1;

public final class ActionListenerWrapper implements NativeAdView.OnAdActionListener {
    public final Function1 listener;

    @Override
    public final void onAction(boolean isSuccess) {
        listener.invoke(isSuccess);
    }

    public ActionListenerWrapper(Function1 listener) {
        this.listener = listener;
    }
}
