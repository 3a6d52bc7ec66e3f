/*
 * Wires the activation service into the app. startService and stopService resolve an
 * ActivationService through ServiceResolver on each call. activate() builds a configuration from
 * the fixed API host and device paths in UrlConfig, turns on the DID, install and sign-in requests
 * with debug off, and passes one ActivationCallback as both DID listener and error listener before
 * calling init. When a DID arrives, the callback releases PlayerConfigHelper.
 */
package app.activation2;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.videoplayer.feature.activation.publish.entity.DidEntity;

import app.activation.api.ActivationService;
import app.activation.api.config.DidListener;
import app.activation.api.config.ErrorListener;
import app.activation.api.config.builder.ActivationConfigBuilder;
import app.config2.UrlConfig;
import app.settings.provider.ServiceResolver;
import app.video.convert.PlayerConfigHelper;

/**
 * 激活工具类
 */
public class ActivationHelper {

    /**
     * 启动激活服务
     */
    public static void startService() {
        ActivationService activationService = ServiceResolver.resolve(ActivationService.class);
        activationService.start();
    }

    /**
     * 获取Api域名
     */
    public static String getApiHostUrl() {
        return UrlConfig.getApiHost();
    }

    /**
     * 获取Did接口请求地址
     */
    public static String getDidUrl() {
        return UrlConfig.getDidPath();
    }

    /**
     * 激活
     */
    public static void activate() {
        // Resolved again here, as in startService and stopService, because this class caches
        // nothing; all three act on whatever instance ServiceResolver returns.
        ActivationService activationService = ServiceResolver.resolve(ActivationService.class);

        ActivationCallback callback = new ActivationCallback();

        ActivationConfigBuilder activationConfig = new ActivationConfigBuilder();

        // The feature switch is read from the application singleton when activate() runs, and the
        // builder receives that boolean value at that moment.
        activationConfig.setFeatureEnabled(QuantumApplication.getInstance().isFeatureEnabled());

        // 接口配置
        activationConfig.setHost(getApiHostUrl());
        activationConfig.setDidPath(getDidUrl());
        activationConfig.setInstallPath(getInstallUrl());
        activationConfig.setSigninPath(getSigninUrl());

        // 开关配置
        activationConfig.setDidEnabled(true);
        activationConfig.setInstallEnabled(true);
        activationConfig.setSigninEnabled(true);
        activationConfig.setDebug(false);

        // 设置回调
        activationConfig.setDidListener((DidListener) callback);
        activationConfig.setErrorListener((ErrorListener) callback);

        activationService.init(activationConfig.build());
    }

    /**
     * 获取Install接口请求地址
     */
    public static String getInstallUrl() {
        return UrlConfig.getInstallPath();
    }

    /**
     * 获取SignIn接口请求地址
     */
    public static String getSigninUrl() {
        return UrlConfig.getSigninPath();
    }

    /**
     * 停止激活服务
     */
    public static void stopService() {
        ActivationService activationService = ServiceResolver.resolve(ActivationService.class);
        activationService.stop();
    }

    /**
     * 激活回调实现类
     */
    public static class ActivationCallback implements DidListener, ErrorListener {

        @Override
        public void onDidReceived(DidEntity did) {
            // The received DID is not read; the only effect is PlayerConfigHelper.release().
            PlayerConfigHelper.release();
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
