/*
 * Resolves the install's channel, source and campaign by trying several attribution sources in a
 * fixed priority order. It returns the first non-empty answer, or "UNKNOWN" if none gives one. The
 * constructor reads the InstallConfig switches once and resolves readers and parsers only for the
 * enabled sources, so a disabled source leaves its fields null; each getter checks the same switch
 * again before touching a field. Parsed parameter maps for the install referrer and the APK
 * comment are cached in fields on first parse and reused afterwards. The install-referrer loader
 * is started during construction, and setListener forwards a callback to it.
 */
package app.install.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.common.log.AppLogger;
import app.install.config.InstallConfig;
import app.install.config.InstallInfoSource;
import app.referrer.ChannelDataSource;
import app.referrer.ChannelDataSource.ChannelDataSourceFactory;
import app.referrer.ChannelInfo;
import app.referrer.ChannelInfo.ChannelInfoFactory;
import app.referrer.ChannelNameProvider;
import app.referrer.ChannelNameProvider.ChannelNameProviderFactory;
import app.referrer.ChannelStore;
import app.referrer.FallbackChannelParser;
import app.referrer.PrimaryChannelParser;
import app.referrer.ReferrerLoader;
import app.referrer.ReferrerLoader.ReferrerCallback;
import app.referrer.SecondaryChannelParser;
import app.referrer.TertiaryChannelParser;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;
import app.spi.ServiceLocator;

import java.util.Map;

public class DefaultInstallInfoReader implements InstallInfoSource {
    public InstallConfig config;
    public PrimaryChannelParser utmParser;
    /**
     * Returned by all three getters when no source yields a non-empty value; it is a mutable
     * static, so changing it affects every instance.
     */
    public static String unknownValue = "UNKNOWN";
    /**
     * Parsed-parameter caches, one per parser: gpParams for the stored GP referrer, utmParams for
     * the install referrer and nmtpParams for the APK comment; each stays null until its first
     * successful parse.
     */
    public Map<String, String> gpParams;
    public Map<String, String> utmParams;
    public Map<String, String> nmtpParams;
    public FallbackChannelParser gpReferrerParser;
    public ChannelStore gpReferrerStore;
    public ChannelDataSource gpInstallReader;
    public ReferrerLoader gpInstallReferrer;
    public ChannelInfo appsFlyerReader;
    public ChannelNameProvider apkChannelReader;
    public TertiaryChannelParser nmtpParser;
    public SecondaryChannelParser channelReferrerParser;

    public DefaultInstallInfoReader() {
        // Every later method dereferences config, so this resolution must succeed before any
        // feature check runs.
        config = ServiceResolver.resolve(InstallConfig.class);
        if (config.isGpInstallReferrerEnabled()) {
            AppLogger.a("DefaultInstallInfoReader", "enableGpInstallReferrer is true", new Object[0]);
            gpInstallReferrer = ServiceResolver.resolve(ReferrerLoader.class);
            // Started during construction so the loader can fetch or restore the referrer before
            // getChannel asks it for a value.
            gpInstallReferrer.start();
            utmParser = ServiceResolver.resolve(PrimaryChannelParser.class);
        }
        if (config.isGpReferrerEnabled()) {
            AppLogger.a("DefaultInstallInfoReader", "enableGpReferrer is true", new Object[0]);
            gpReferrerStore = ServiceResolver.resolve(ChannelStore.class);
            gpReferrerParser = ServiceResolver.resolve(FallbackChannelParser.class);
        }
        if (!TextUtils.isEmpty(config.getAppsFlyerKey())) {
            AppLogger.a("DefaultInstallInfoReader", "enableAppsFlyer is true", new Object[0]);
            appsFlyerReader = ServiceLocator.find(ChannelInfoFactory.class).create(config.getAppsFlyerKey());
        }
        if (config.isApkChannelEnabled()) {
            // Both the APK comment reader and the data-source factory receive the path from
            // getApkPath, which is an empty string when no Context is available.
            apkChannelReader = ServiceResolver.resolve(ChannelNameProviderFactory.class).create(getApkPath());
            nmtpParser = ServiceResolver.resolve(TertiaryChannelParser.class);
        }
        if (config.isReferrerParsingEnabled()) {
            ChannelDataSourceFactory channelReaderFactory = ServiceLocator.find(ChannelDataSourceFactory.class);
            // The factory may be absent from the locator; gpInstallReader then stays null, which
            // is why the getters check it as well as the config switch.
            if (channelReaderFactory != null) {
                gpInstallReader = channelReaderFactory.create(getApkPath());
            }
            // May also be null; getInstallSource and getInstallCampaign then return null.
            channelReferrerParser = ServiceLocator.find(SecondaryChannelParser.class);
        }
    }

    @Override
    public void setListener(ReferrerCallback callback) {
        // Only the install-referrer loader accepts a callback; when that source is disabled, the
        // call does nothing.
        if (gpInstallReferrer != null) {
            gpInstallReferrer.setParser(callback);
        }
    }

    @Override
    public String getChannel() {
        ensureConfigured();
        String channel = "";
        // Priority is referrer data map, then APK comment publisher, stored GP referrer, AppsFlyer
        // value and install referrer, and each step runs only if all earlier ones gave null or
        // empty. Example: with only the APK channel enabled and the comment "NMTP:pub=abc", the
        // result is "abc"; with an empty comment it is "UNKNOWN".
        if (config.isReferrerParsingEnabled() && gpInstallReader != null) {
            channel = getInstallSource(gpInstallReader.getData());
        }
        if (TextUtils.isEmpty(channel) && config.isApkChannelEnabled()) {
            channel = getNmtpPublisher(apkChannelReader.getName());
        }
        if (TextUtils.isEmpty(channel) && config.isGpReferrerEnabled()) {
            channel = getGpSource(gpReferrerStore.getChannel());
        }
        if (TextUtils.isEmpty(channel) && !TextUtils.isEmpty(config.getAppsFlyerKey())) {
            channel = getAppsFlyerValue(appsFlyerReader.getValue());
        }
        if (TextUtils.isEmpty(channel) && config.isGpInstallReferrerEnabled()) {
            channel = getUtmSource(gpInstallReferrer.getChannel());
        }
        return TextUtils.isEmpty(channel) ? unknownValue : channel;
    }

    @Override
    public String getSource() {
        ensureConfigured();
        // Same order as getChannel but without AppsFlyer, and each step asks its parser for the
        // sub-publisher or campaign value instead of the publisher.
        String source = "";
        if (config.isReferrerParsingEnabled() && gpInstallReader != null) {
            source = getInstallCampaign(gpInstallReader.getData());
        }
        if (TextUtils.isEmpty(source) && config.isApkChannelEnabled()) {
            source = getNmtpSubPublisher(apkChannelReader.getName());
        }
        if (TextUtils.isEmpty(source) && config.isGpReferrerEnabled()) {
            source = getGpCampaign(gpReferrerStore.getChannel());
        }
        if (TextUtils.isEmpty(source) && config.isGpInstallReferrerEnabled()) {
            source = getUtmCampaign(gpInstallReferrer.getChannel());
        }
        return TextUtils.isEmpty(source) ? unknownValue : source;
    }

    @Override
    public String getCampaign() {
        ensureConfigured();
        // Unlike the other getters, this returns raw strings with no parsing: the data source's
        // extra info, the whole APK comment, the stored GP referrer or the full install-referrer
        // string.
        String campaign = "";
        if (config.isReferrerParsingEnabled() && gpInstallReader != null) {
            campaign = gpInstallReader.getExtraInfo();
        }
        if (TextUtils.isEmpty(campaign) && config.isApkChannelEnabled()) {
            campaign = apkChannelReader.getName();
        }
        if (TextUtils.isEmpty(campaign) && config.isGpReferrerEnabled()) {
            campaign = gpReferrerStore.getChannel();
        }
        if (TextUtils.isEmpty(campaign) && config.isGpInstallReferrerEnabled()) {
            campaign = gpInstallReferrer.getChannel();
        }
        return TextUtils.isEmpty(campaign) ? unknownValue : campaign;
    }

    /**
     * Once utmParams holds a non-empty map, later calls ignore the referrer argument and answer
     * from the cache, so the first parsed referrer serves both getUtmSource and getUtmCampaign.
     */
    public String getUtmSource(String referrer) {
        if (!config.isGpInstallReferrerEnabled()) {
            return null;
        }
        if (utmParams != null && !utmParams.isEmpty()) {
            return utmParser.parsePub(utmParams);
        }
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        // Assigns the shared cache; empty input, for which parseChannelMap returns null, is
        // already filtered out just above.
        utmParams = utmParser.parseChannelMap(referrer);
        return utmParser.parsePub(utmParams);
    }

    public String getUtmCampaign(String referrer) {
        if (!config.isGpInstallReferrerEnabled()) {
            return null;
        }
        if (utmParams != null && !utmParams.isEmpty()) {
            return utmParser.parseSubPub(utmParams);
        }
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        utmParams = utmParser.parseChannelMap(referrer);
        return utmParser.parseSubPub(utmParams);
    }

    /**
     * Returns the installed APK's sourceDir, or an empty string when the host has no Context or no
     * ApplicationInfo; the path is logged only when a Context exists.
     */
    public final String getApkPath() {
        Context context = ServiceResolver.resolve(AppHost.class).getContext();
        String apkPath = "";
        if (context != null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                apkPath = appInfo.sourceDir;
            }
            AppLogger.b("InstallManager", "apkPath = " + apkPath, new Object[0]);
        }
        return apkPath;
    }

    /**
     * For non-empty gpReferral the result comes from parsing it on this call, and gpParams is
     * replaced each time; an empty referral gives null.
     */
    public String getGpSource(String gpReferral) {
        if (!config.isGpReferrerEnabled()) {
            return null;
        }
        if (gpParams != null && !gpParams.isEmpty()) {
            gpReferrerParser.parsePub(gpParams);
        }
        if (TextUtils.isEmpty(gpReferral)) {
            return null;
        }
        gpParams = gpReferrerParser.parseChannelMap(gpReferral);
        return gpReferrerParser.parsePub(gpParams);
    }

    public String getGpCampaign(String gpReferral) {
        if (!config.isGpReferrerEnabled()) {
            return null;
        }
        if (gpParams != null && !gpParams.isEmpty()) {
            gpReferrerParser.parseSubPub(gpParams);
        }
        if (TextUtils.isEmpty(gpReferral)) {
            return null;
        }
        gpParams = gpReferrerParser.parseChannelMap(gpReferral);
        return gpReferrerParser.parseSubPub(gpParams);
    }

    /**
     * Called at the top of each getter, so a null config is reported as IllegalArgumentException.
     */
    public final void ensureConfigured() {
        if (config == null) {
            throw new IllegalArgumentException("Can not be init ISPInstallConfig");
        }
    }

    /**
     * Passes the AppsFlyer value through unchanged when a key is configured; no parsing is
     * applied.
     */
    public String getAppsFlyerValue(String originChannel) {
        if (TextUtils.isEmpty(config.getAppsFlyerKey())) {
            return null;
        }
        return originChannel;
    }

    /**
     * Uses the same caching rule as getUtmSource: the first non-empty parsed map is reused and
     * later name arguments are ignored. With NmtpParserImpl a comment with no pub field gives ""
     * rather than null, which getChannel still treats as missing.
     */
    public String getNmtpPublisher(String name) {
        if (!config.isApkChannelEnabled()) {
            return null;
        }
        if (nmtpParams != null && !nmtpParams.isEmpty()) {
            return nmtpParser.parsePub(nmtpParams);
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        nmtpParams = nmtpParser.parseChannelMap(name);
        return nmtpParser.parsePub(nmtpParams);
    }

    public String getNmtpSubPublisher(String name) {
        if (!config.isApkChannelEnabled()) {
            return null;
        }
        if (nmtpParams != null && !nmtpParams.isEmpty()) {
            return nmtpParser.parseSubPub(nmtpParams);
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        nmtpParams = nmtpParser.parseChannelMap(name);
        return nmtpParser.parseSubPub(nmtpParams);
    }

    /**
     * There is no caching here, so the data-source map is parsed again on each call; a null or
     * empty map, or a missing parser, gives null.
     */
    public String getInstallSource(Map<String, String> referrer) {
        if (!config.isReferrerParsingEnabled()) {
            return null;
        }
        if (referrer == null || referrer.isEmpty() || this.channelReferrerParser == null) {
            return null;
        }
        return this.channelReferrerParser.parsePub(referrer);
    }

    public String getInstallCampaign(Map<String, String> referrer) {
        if (!config.isReferrerParsingEnabled()) {
            return null;
        }
        if (referrer == null || referrer.isEmpty() || this.channelReferrerParser == null) {
            return null;
        }
        return this.channelReferrerParser.parseSubPub(referrer);
    }
}
