/*
 * Reports whether a user is logged in and exposes the deprecated user entity.
 */
package app.settings.api;

import com.galrifen.videoplayer.feature.base.host.entity.UserEntity;

public interface UserProvider {

    boolean isLoggedIn();

    @Deprecated
    UserEntity getUser();
}
