/*
 * Holds network settings that other code reads through getters, filled in once by the nested
 * Builder. A new Builder starts with response decoding on and log reporting off. configLogReport
 * turns reporting on only when both host and api are non-empty. configDecoder supplies the crypto
 * and turns decoding back on. build requires a ParamProvider and copies every builder field into a
 * fresh config, then adds a default DataCrypto from CryptoFactory when decoding is on and none was
 * given. All fields are public, so they can still be changed after build.
 */
package com.ixnobex.feature.network.publish.config;

import android.text.TextUtils;

import app.lib.net.crypto.api.DataCrypto;
import app.lib.net.crypto.impl.provider.CryptoFactory;

import java.util.List;

import k.F;

public class AppNetConfig {
    public String appIdentity;
    public boolean enableDebug;
    public boolean decodeRespEnable;

    public boolean logReportEnable;
    public int logIntervalTime;
    public int logReportPercent;
    public String logReportHost;
    public String logReportApi;

    public ParamProvider paramProvider;
    public CrashReporter crashReporter;
    public DataCrypto dataCrypto;

    public List<String> cacheFilterParams;

    public List<F> commonInterceptors;

    public String getAppIdentity() {
        return appIdentity;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isDecodeRespEnable() {
        return decodeRespEnable;
    }

    public boolean isLogReportEnable() {
        return logReportEnable;
    }

    public int getLogIntervalTime() {
        return logIntervalTime;
    }

    public int getLogReportPercent() {
        return logReportPercent;
    }

    public String getLogReportHost() {
        return logReportHost;
    }

    public String getLogReportApi() {
        return logReportApi;
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public DataCrypto getDataCrypto() {
        return dataCrypto;
    }

    public List<String> getCacheFilterParams() {
        return cacheFilterParams;
    }

    public List<F> getCommonInterceptors() {
        return commonInterceptors;
    }

    public AppNetConfig() {

    }

    /**
     * Collects settings through setters that each return this, so calls can be chained; only
     * configLogReport and build check their input.
     */
    public static final class Builder {

        public String appIdentity;
        public boolean enableDebug;
        public boolean decodeRespEnable;

        public boolean logReportEnable;
        public int logIntervalTime;
        public int logReportPercent;
        public String logReportHost;
        public String logReportApi;

        public ParamProvider paramProvider;
        public CrashReporter crashReporter;
        public DataCrypto dataCrypto;

        public List<String> cacheFilterParams;
        public List<F> commonInterceptors;

        /**
         * decodeRespEnable starts true, so unless configDecodeResp(false) is called, build
         * attaches a default crypto even when no decoder was given.
         */
        public Builder(String appIdentity) {
            this.decodeRespEnable = true;
            this.logReportEnable = false;
            this.appIdentity = appIdentity;
        }

        public Builder enableDebug(boolean debug) {
            enableDebug = debug;
            return this;
        }

        /**
         * Turns reporting on and stores its settings. logIntervalTime is in seconds, since
         * NetLogHelper.check multiplies it by 1000. percent is compared against a draw from 1 to
         * 100, so 0 never reports and 100 always does.
         */
        public Builder configLogReport(int logIntervalTime, int percent, String host, String api) {
            // A null or empty host or api throws, so logReportEnable can only become true with
            // both set; the exception type is NullPointerException even for an empty string.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(api)) {
                throw new NullPointerException("The logReportHost or logReportApi can't be null!");
            }
            logReportEnable = true;
            this.logIntervalTime = logIntervalTime;
            this.logReportPercent = percent;
            this.logReportHost = host;
            this.logReportApi = api;
            return this;
        }

        public Builder configParamProvider(ParamProvider provider) {
            this.paramProvider = provider;
            return this;
        }

        public Builder configCrashReporter(CrashReporter reporter) {
            this.crashReporter = reporter;
            return this;
        }

        public Builder configCacheFilterParams(List<String> params) {
            this.cacheFilterParams = params;
            return this;
        }

        /**
         * A null decoder is ignored and leaves the current settings. A non-null one also sets
         * decoding back on, so an earlier configDecodeResp(false) is overridden.
         */
        public Builder configDecoder(DataCrypto decoder) {
            if (decoder == null) return this;
            this.decodeRespEnable = true;
            this.dataCrypto = decoder;
            return this;
        }

        /**
         * The last call wins against configDecoder. With false, build keeps any crypto already
         * given but does not add a default one.
         */
        public Builder configDecodeResp(boolean decodeResp) {
            this.decodeRespEnable = decodeResp;
            return this;
        }

        /**
         * The list reference is stored as given and passed the same way into the built config, so
         * later changes to it show there too.
         */
        public Builder customInterceptors(List<F> commonInterceptors){
            this.commonInterceptors = commonInterceptors;
            return this;
        }

        public AppNetConfig build() {
            // ParamProvider is the only required setting; without it, build throws
            // IllegalArgumentException before creating anything.
            if (paramProvider == null) {
                throw new IllegalArgumentException("ParamProvider is null");
            }
            AppNetConfig config = new AppNetConfig();
            config.appIdentity = this.appIdentity;
            config.decodeRespEnable = decodeRespEnable;
            config.logReportEnable = logReportEnable;
            config.logIntervalTime = logIntervalTime;
            config.logReportPercent = logReportPercent;
            config.logReportHost = logReportHost;
            config.logReportApi = logReportApi;
            config.paramProvider = paramProvider;
            config.crashReporter = crashReporter;
            config.dataCrypto = dataCrypto;
            config.cacheFilterParams = cacheFilterParams;
            config.commonInterceptors = commonInterceptors;

            config.enableDebug = this.enableDebug;
            // fall back to the default crypto when decoding is on but none was configured
            if (config.decodeRespEnable && config.dataCrypto == null) {
                config.dataCrypto = CryptoFactory.getDataCrypto();
            }

            return config;
        }

    }

}
