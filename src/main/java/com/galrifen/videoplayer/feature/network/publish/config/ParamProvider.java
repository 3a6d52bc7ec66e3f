/*
 * Short query-parameter keys for common request parameters, plus the provider interface that
 * AppNetConfig.Builder.build requires, throwing if none is set. Implementations supply the start
 * type, the app locale and region, the full public parameter map, and a separate extra map. The
 * keys used in those maps are up to each implementation.
 */
package com.galrifen.videoplayer.feature.network.publish.config;

import java.util.Map;

public interface ParamProvider {

    /**
     * Interface fields are implicitly public static final, so these keys can be used as constants
     * without an implementation.
     */
    String PARAM_VER_NAME = "ver";
    String PARAM_VER_CODE = "verc";
    String PARAM_OS_VERSION = "os";
    String PARAM_PACKAGE_NAME = "pkg";
    String PARAM_ANDROID_ID = "aid";
    String PARAM_PLATFORM = "pf";
    String PARAM_START_TYPE = "sty";
    String PARAM_UUUID_KEY = "uuid";
    String PARAM_SOFT_ID = "sid";
    String PARAM_APP_NAME = "anm";
    String PARAM_COUNTRY = "cou";
    String PARAM_CHANNEL = "cha";
    String PARAM_SUB_CHANNEL = "sub";
    String PARAM_GOOGLE_AD_ID = "gaid";
    String PARAM_USER_ID = "uid";
    String PARAM_NET_STATUS = "net";
    String PARAM_NET_OPERATOR = "isp";
    String PARAM_APP_REGION = "reg";
    String PARAM_APP_LOCALE = "lan";    // app当前语言
    String PARAM_SYS_LOCALE = "slan";   // 系统语言
    String PARAM_DEV_BRAND = "brd";   // 机器品牌
    String PARAM_DEV_MODEL = "mod";   // 机器型号
    String PARAM_BUCKET = "bucket";
    String PARAM_DEV_ID = "did";   // 机器设备号
    String PARAM_ABSLOT = "abslot";

    String getStartType();

    Map<String, String> getAllPublicParams();

    Map<String, String> getExtraPublicParam();

    String getAppLocale();

    String getAppRegion();
}
