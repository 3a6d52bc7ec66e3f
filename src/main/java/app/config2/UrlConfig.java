/*
 * Supplies the server host and request paths. getHost and getLogPath pick a debug or release value
 * from DebugFlag.isDebuggable on every call, so they depend on initDebuggable having run; the API
 * host and device paths are fixed.
 */
package app.config2;

public class UrlConfig {
    public static String getHost() {
        return DebugFlag.isDebuggable ? "http://203.0.113.10:8009" : "https://l.mediahost.example";
    }

    public static String getApiHost() {
        return "https://api.mediahost.example";
    }

    public static String getDidPath() {
        return "/api/dev/device/get_did2";
    }

    public static String getInstallPath() {
        return "/api/dev/device/install2";
    }

    public static String getSigninPath() {
        return "/api/dev/device/signin2";
    }
    public static String getLogPath() {
        return  DebugFlag.isDebuggable ? "/api/app_log/addlogs" : "/api/log/addlogs";
    }
}
