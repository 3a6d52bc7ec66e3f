/*
 * Holds the immutable settings for AdLoaderProvider.initialize: the app key, a Context and the
 * config url, fixed at construction. The Builder keeps mutable public fields. build copies their
 * current values into a new MediationConfig, so later setter calls leave configs already built
 * unchanged. Any field never set stays null.
 */
package app.ad.mediator.core;

import android.content.Context;

import app.ad.auth.AppKey;

/**
 * Settings the ad mediation service is initialized with.
 */
public final class MediationConfig {
    public final AppKey appKey;
    public final Context context;
    public final String configUrl;

    public MediationConfig(AppKey appKey, Context context, String configUrl) {
        this.appKey = appKey;
        this.context = context;
        this.configUrl = configUrl;
    }

    public static final class Builder {
        public AppKey appKey;
        public Context context;
        public String configUrl;

        public Builder setAppKey(AppKey appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(appKey, context, configUrl);
        }
    }
}
