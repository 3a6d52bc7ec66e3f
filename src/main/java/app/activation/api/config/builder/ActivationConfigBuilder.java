/*
 * Fluent setters write straight into one ActivationConfig and return the builder, so calls chain.
 * Unset fields keep Java defaults: false flags and null strings and listeners. A config built with
 * no setters therefore has featureEnabled false, and init starts nothing.
 */
package app.activation.api.config.builder;

import app.activation.api.config.ActivationConfig;
import app.activation.api.config.DidListener;
import app.activation.api.config.ErrorListener;

public class ActivationConfigBuilder {
    /**
     * build hands out this same instance, not a copy. Setters called after build still change a
     * config already passed to init, and values read later, such as the listeners, see the change.
     */
    public final ActivationConfig config = new ActivationConfig();

    public ActivationConfigBuilder setFeatureEnabled(boolean featureEnabled) {
        config.featureEnabled = featureEnabled;
        return this;
    }

    public ActivationConfigBuilder setHost(String host) {
        config.host = host;
        return this;
    }

    public ActivationConfigBuilder setDidPath(String didPath) {
        config.didPath = didPath;
        return this;
    }

    public ActivationConfigBuilder setInstallPath(String installPath) {
        config.installPath = installPath;
        return this;
    }

    public ActivationConfigBuilder setSigninPath(String signinPath) {
        config.signinPath = signinPath;
        return this;
    }

    public ActivationConfigBuilder setDidEnabled(boolean didEnabled) {
        config.didEnabled = didEnabled;
        return this;
    }

    public ActivationConfigBuilder setInstallEnabled(boolean installEnabled) {
        config.installEnabled = installEnabled;
        return this;
    }

    public ActivationConfigBuilder setSigninEnabled(boolean signinEnabled) {
        config.signinEnabled = signinEnabled;
        return this;
    }

    public ActivationConfigBuilder setDebug(boolean debug) {
        config.debug = debug;
        return this;
    }

    public ActivationConfigBuilder setDidListener(DidListener didListener) {
        config.didListener = didListener;
        return this;
    }

    public ActivationConfigBuilder setErrorListener(ErrorListener errorListener) {
        config.errorListener = errorListener;
        return this;
    }

    /**
     * Repeated calls return the same object, so two builds from one builder share all their state.
     */
    public ActivationConfig build() {
        return config;
    }
}
