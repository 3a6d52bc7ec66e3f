/*
 * Supplies values for sharing the app: a file-provider authority and a store link built from the
 * package name, a fixed storage folder, an invite link, and the app name as title. All of them sit
 * on one ShareInfo instance exposed as an interface constant.
 */
package app.share;

import android.app.Application;
import android.os.Environment;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.vmplayer.R;

import java.io.File;

public interface ShareConfig {
    ShareInfo shareInfo = ShareInfo.INSTANCE;

    final class ShareInfo {
        public static final ShareInfo INSTANCE = new ShareInfo();
        public static String storagePath;
        public static String whatsappLink;

        static {
            // Runs once at class load, so the path reflects the external storage root at that
            // moment and is never recomputed.
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            storagePath = externalStorageDirectory.getAbsolutePath() + "/playerIt";
            whatsappLink = "https://chat.whatsapp.com/ExampleInviteCode";
        }

        public final String getAuthority() {
            Application application = QuantumApplication.getInstance();
            // Example: package "com.demo.player" yields "com.demo.player.swof_provider".
            return application.getPackageName() + ".swof_provider";
        }

        public final String getStoragePath() {
            return storagePath;
        }

        public final String getWhatsappLink() {
            return whatsappLink;
        }

        /**
         * Title of what the app shares: the app's name.
         */
        public final String getShareTitle() {
            return QuantumApplication.getInstance().getString(R.string.app_name);
        }

        public final String getShareLink() {
            Application application = QuantumApplication.getInstance();
            // The referrer value is percent-encoded (%3D for '=', %26 for '&') so it stays a
            // single query parameter.
            return "https://play.google.com/store/apps/details?id=" + application.getPackageName()
                    + "&referrer=utm_source%3DGP_share%26utm_medium%3Dguidedial%26utm_campaign%3Dplayit";
        }
    }
}
