/*
 * Builds the content provider authority for this module by appending a fixed suffix to the running
 * app's package name.
 */
package app.player.base;

import android.content.Context;

public interface PlayerBaseProviderContract {
    PlayerBaseAuthority authority = PlayerBaseAuthority.INSTANCE;

    final class PlayerBaseAuthority {
        public static final PlayerBaseAuthority INSTANCE = new PlayerBaseAuthority();

        public final String getAuthority(Context context) {
            return context.getPackageName() + ".player_base_provider";
        }
    }
}
