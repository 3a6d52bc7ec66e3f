/*
 * Feature switches and the AppsFlyer key that decide which install-attribution sources the reader
 * consults.
 */
package app.install.config;

public interface InstallConfig {

    boolean isApkChannelEnabled();

    boolean isReferrerParsingEnabled();

    String getAppsFlyerKey();

    boolean isGpInstallReferrerEnabled();

    boolean isGpReferrerEnabled();
}
