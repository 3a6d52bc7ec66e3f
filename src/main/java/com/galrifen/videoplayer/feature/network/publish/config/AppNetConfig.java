/*
 * Holds the network layer's settings, assembled through the nested Builder and read back through
 * plain getters. Each configX call sets one group of fields and returns the builder, so calls
 * chain and can come in any order. The exception is that configDecoder and configDecodeResp both
 * write decodeRespEnable, so whichever runs last decides it. build() requires a ParamProvider and
 * copies every builder field into a new instance. If decoding is on and no cipher was given,
 * build() fills in AesCipher. Log reporting stays off unless configLogReport supplies both a host
 * and an api.
 */
package com.galrifen.videoplayer.feature.network.publish.config;

import android.text.TextUtils;

import app.settings.api.TextCipher;
import app.settings.crypto.AesCipher;

import java.util.List;

import okhttp3.Interceptor;

public class AppNetConfig {

    public String appIdentity;                 // app标识
    public boolean decodeRespEnable;           // 是否解码接口返回数据
    public boolean logReportEnable;            // 是否支持日志上传
    public int logIntervalTime;                // 日志上传间隔,单位秒
    public int logReportPercent;               // 日志上传百分比
    public String logReportHost;               // 日志上传服务器
    public String logReportApi;                // 日志上传api
    public ParamProvider paramProvider;        // 参数提供
    public CrashReporter crashReporter;        // 异常报告
    /**
     * Never null after build() when decodeRespEnable is true, because build() substitutes
     * AesCipher.getCipher() in that case.
     */
    public TextCipher dataCrypto;              // 数据加解密
    public List<String> cacheFilterParams;     // 用于过滤缓存的参数
    public List<Interceptor> commonInterceptors;
    public boolean enableDebug;

    public AppNetConfig() {
    }

    public static final class Builder {
        public String appIdentity;
        /**
         * Defaults to true, so a builder that never calls configDecodeResp(false) always gets a
         * non-null dataCrypto from build().
         */
        public boolean decodeRespEnable = true;
        /**
         * Only configLogReport sets this to true; no builder method sets it back to false.
         */
        public boolean logReportEnable = false;
        public int logIntervalTime;
        public int logReportPercent;
        public String logReportHost;
        public String logReportApi;
        public ParamProvider paramProvider;
        public CrashReporter crashReporter;
        public TextCipher dataCrypto;
        public List<String> cacheFilterParams;
        public List<Interceptor> commonInterceptors;
        public boolean enableDebug;

        public Builder(String appIdentity) {
            this.appIdentity = appIdentity;
        }

        /**
         * 配置app public参数包括app public的,以及包括网络部分app之外的参数
         */
        public Builder configParamProvider(ParamProvider paramProvider) {
            this.paramProvider = paramProvider;
            return this;
        }

        /**
         * 配置crash处理类，可不设置
         */
        public Builder configCrashReporter(CrashReporter crashReporter) {
            this.crashReporter = crashReporter;
            return this;
        }

        /**
         * 配置解码类，传入null时不做修改
         */
        public Builder configDecoder(TextCipher cipher) {
            // Passing null leaves decodeRespEnable untouched, so an earlier
            // configDecodeResp(false) still holds.
            if (cipher == null) {
                return this;
            }
            // Decoding is re-enabled here, so configDecodeResp(false) followed by configDecoder(c)
            // ends with decoding on. The reverse order ends with it off.
            decodeRespEnable = true;
            dataCrypto = cipher;
            return this;
        }

        /**
         * 配置是否自己解码
         */
        public Builder configDecodeResp(boolean enable) {
            // When false, build() skips the AesCipher default, and dataCrypto stays whatever
            // configDecoder set, possibly null.
            this.decodeRespEnable = enable;
            return this;
        }

        /**
         * 配置哪些参数不被缓存处理
         */
        public Builder configCacheFilterParams(List<String> cacheFilterParams) {
            // The caller's list reference is stored as given, and null is allowed.
            this.cacheFilterParams = cacheFilterParams;
            return this;
        }

        /**
         * 配置服务器api日志上报，<p>
         * 该方法调用后才会启用统计的功能。
         * @param logIntervalTime 日志上报间隔时间,单位秒(s)
         * @param logReportPercent 日志上报百分比 0-100
         * @param logReportHost 日志上报服务器
         * @param logReportApi 日志上报api
         */
        public Builder configLogReport(int logIntervalTime, int logReportPercent, String logReportHost, String logReportApi) {
            // TextUtils.isEmpty also rejects "", so an empty host or api fails the same way as
            // null. logReportPercent is not range-checked here; NetLogHelper.discard compares it
            // against a value from 1 to 100.
            if (TextUtils.isEmpty(logReportHost) || TextUtils.isEmpty(logReportApi)) {
                throw new NullPointerException("The logReportHost or logReportApi can't be null!");
            }
            this.logReportEnable = true;
            this.logIntervalTime = logIntervalTime;
            this.logReportPercent = logReportPercent;
            this.logReportHost = logReportHost;
            this.logReportApi = logReportApi;
            return this;
        }

        /**
         * 自定义拦截器
         */
        public Builder customInterceptors(List<Interceptor> interceptors) {
            this.commonInterceptors = interceptors;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.enableDebug = debug;
            return this;
        }

        public AppNetConfig build() {
            // ParamProvider is the only setting build() requires; every other field may be left at
            // its default or null.
            if (paramProvider == null) {
                throw new IllegalArgumentException("ParamProvider is null");
            }
            AppNetConfig config = new AppNetConfig();
            config.appIdentity = appIdentity;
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
            config.enableDebug = enableDebug;
            // Example: with no configDecoder call and decodeRespEnable left true, dataCrypto is
            // null at this point and becomes AesCipher.getCipher().
            if (config.decodeRespEnable) {
                if (config.dataCrypto == null){
                    config.dataCrypto = AesCipher.getCipher();
                }
            }
            return config;
        }
    }

    public String getAppIdentity() {
        return appIdentity;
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

    public TextCipher getDataCrypto() {
        return dataCrypto;
    }

    public List<String> getCacheFilterParams() {
        return cacheFilterParams;
    }

    public List<Interceptor> getCommonInterceptors() {
        return commonInterceptors;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }
}
