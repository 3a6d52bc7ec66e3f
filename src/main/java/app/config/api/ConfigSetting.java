/*
 * Validated configuration passed to ConfigManager.init and built through Builder. The constructor
 * checks, in order, that the server host is non-empty, that the path is non-empty and that the
 * fetch interval is positive. It throws AssertionError with the matching message at the first
 * failure. It then copies the values, keeping the application context rather than the given one,
 * and supplies a SignatureProvider when no signature source was set.
 */
package app.config.api;

import android.content.Context;

import app.config.ConfigUtil;
import app.config.SignatureProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigSetting {
    public final Context appContext;
    public final long fetchIntervalSeconds;
    public String serverHost;
    public String serverPath;
    public SignatureSource signatureSource;

    public ConfigSetting(ConfigSetting.Builder settingBuilder) {
        boolean invalid = false;
        CharSequence text = settingBuilder.getServerHost();
        // Each check sets invalid when it fails, because assertTrue throws on true; for example, a
        // host of "" sets invalid and the build throws "serverHost can't empty!".
        if (text != null && text.length() != 0) {
            invalid = false;
        } else {
            invalid = true;
        }

        ConfigUtil.assertTrue(invalid, "serverHost can't empty!");
        text = settingBuilder.getServerPath();
        invalid = false;
        if (text != null && text.length() != 0) {
            invalid = false;
        } else {
            invalid = true;
        }

        ConfigUtil.assertTrue(invalid, "serverPath can't empty!");
        long fetchInterval = settingBuilder.getFetchIntervalSeconds();
        invalid = false;
        // Zero or a negative value fails; the Builder default of 1800 passes.
        if (fetchInterval <= 0L) {
            invalid = true;
        }

        ConfigUtil.assertTrue(invalid, "ConfigSetting fetchIntervalInSeconds need > 0");

        // Stores the application context, so a short-lived context such as an Activity given to
        // the Builder is not retained here.
        Context applicationContext = settingBuilder.getContext().getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "settingBuilder.context.applicationContext");
        this.appContext = applicationContext;
        this.serverHost = settingBuilder.getServerHost();
        this.serverPath = settingBuilder.getServerPath();
        this.fetchIntervalSeconds = settingBuilder.getFetchIntervalSeconds();
        SignatureSource signatureSource = settingBuilder.getSignatureSource();
        if (signatureSource == null) {
            // Built from the application context, so the app version is read while this setting is
            // constructed.
            signatureSource = new SignatureProvider(this.appContext);
        }

        this.signatureSource = signatureSource;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final long getFetchIntervalSeconds() {
        return this.fetchIntervalSeconds;
    }

    public final String getServerHost() {
        return this.serverHost;
    }

    public final String getServerPath() {
        return this.serverPath;
    }

    public final SignatureSource getSignatureSource() {
        return this.signatureSource;
    }

    /**
     * Used by Builder.build; the marker is ignored and may be null.
     */
    public ConfigSetting(ConfigSetting.Builder settingBuilder, DefaultConstructorMarker marker) {
        this(settingBuilder);
    }

    public static final class Builder {
        public String serverHost;
        public String serverPath;
        public SignatureSource signatureSource;
        public final Context context;
        /**
         * In seconds; 1800 is 30 minutes.
         */
        public long fetchIntervalSeconds = 1800L;

        public Builder(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
        }

        public final Builder setServerHost(String host) {
            // Null is rejected here, but an empty host is caught only by the ConfigSetting
            // constructor at build time.
            Intrinsics.checkParameterIsNotNull(host, "host");
            this.serverHost = host;
            return this;
        }

        public final Context getContext() {
            return this.context;
        }

        public final long getFetchIntervalSeconds() {
            return this.fetchIntervalSeconds;
        }

        public final String getServerHost() {
            return this.serverHost;
        }

        public final String getServerPath() {
            return this.serverPath;
        }

        public final SignatureSource getSignatureSource() {
            return this.signatureSource;
        }

        public final Builder setFetchIntervalSeconds(long fetchIntervalSeconds) {
            this.fetchIntervalSeconds = fetchIntervalSeconds;
            return this;
        }

        public final Builder setServerPath(String path) {
            Intrinsics.checkParameterIsNotNull(path, "path");
            this.serverPath = path;
            return this;
        }

        public final ConfigSetting build() {
            // Throws AssertionError if the host or path is unset or empty, or if the interval is
            // not positive.
            return new ConfigSetting(this, null);
        }
    }
}
