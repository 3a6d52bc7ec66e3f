package app.ad.auth;

/**
 * The id and secret the app is known by at the ad server.
 */
public final class AppKey {
    public final String appId;
    public final String appSecret;

    public AppKey(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
