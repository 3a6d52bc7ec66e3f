/*
 * Plain holder of the activation settings that ActivationServiceImpl reads; each path is used only
 * when its enabled flag is on, and either listener may be null.
 */
package app.activation.api.config;

/**
 * Settings of the activation requests, made by ActivationConfigBuilder.
 */
public class ActivationConfig {
    public boolean featureEnabled;
    public String host;
    public String didPath;
    public String installPath;
    public String signinPath;
    public boolean didEnabled;
    public boolean installEnabled;
    public boolean signinEnabled;
    public boolean debug;
    public DidListener didListener;
    public ErrorListener errorListener;
}
