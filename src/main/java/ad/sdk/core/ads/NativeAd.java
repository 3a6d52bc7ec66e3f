/*
 * Builds and loads a native ad. Builder collects the unit id, context and optional listener,
 * build() copies them into a NativeAd, and load() sends a "native" request through a new
 * AdContentHolder. Results reach the caller only through the listener.
 */
package ad.sdk.core.ads;

import android.content.Context;

import ad.sdk.core.listener.AdListener;

public class NativeAd {
    public AdListener listener;
    public String unitId;
    public Context appContext;

    public NativeAd(Builder builder) {
        this.unitId = builder.unitId;
        this.appContext = builder.context;
        this.listener = builder.listener;
    }

    public void load() {
        AdContentHolder adHolder = new AdContentHolder();
        // The native type adds ad_type and video_support=1. No loaded or result callback is
        // passed.
        adHolder.loadAd(this.unitId, this.appContext, this.listener, "native", null, null);
    }

    public static class Builder {
        public final String unitId;
        public final Context context;
        public AdListener listener;

        public Builder(String unitId, Context context) {
            this.context = context;
            this.unitId = unitId;
        }

        public static String getUnitId(Builder builder) {
            return builder.unitId;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static AdListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Returns the builder for chaining. If no listener is set, load outcomes are not delivered
         * anywhere.
         */
        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAd build() {
            return new NativeAd(this);
        }
    }
}
