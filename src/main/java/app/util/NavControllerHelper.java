/*
 * Holds, as a lazily created process-wide instance, the current NavController and the PlayerParams
 * for the player screen being opened. applyPlayerUiParams stores the params and then either shows
 * the floating player, if one is already showing, or navigates to the player destination.
 * setNavController installs a PlayerLauncher callback that switches to float-mode params and
 * navigates to the player. Clearing the controller removes that callback. A controller must be set
 * before either path can navigate.
 */
package app.util;

import androidx.navigation.NavController;

import app.floatwindow.permission.PlayerLauncher;
import app.floatwindow.permission.PlayerParams;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;
import com.galrifen.vmplayer.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class NavControllerHelper {
    public static final NavControllerHelper.Companion companion = new NavControllerHelper.Companion((DefaultConstructorMarker) null);
    public PlayerParams playerUiParams;
    public NavController navController;
    /**
     * SYNCHRONIZED mode makes concurrent first calls to getInstance build exactly one helper
     * through InstanceFactory.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Static accessor that lets the inner callback class read the current controller.
     */
    public static final NavController navControllerOf(NavControllerHelper helper) {
        return helper.navController;
    }

    public final PlayerParams getPlayerUiParams() {
        return this.playerUiParams;
    }

    public final void applyPlayerUiParams(PlayerParams playerParams) {
        Intrinsics.checkParameterIsNotNull(playerParams, "playerUiParams");
        this.playerUiParams = playerParams;
        // When the floating player is showing, the params go to it and no navigation happens; with
        // no controller set, the params are only stored.
        if (FloatPlayer.Companion.isShowing()) {
            PlayerLauncher.showFloatPlayer(playerParams);
        } else {
            NavController controller = this.navController;
            if (controller != null) {
                controller.navigate(R.id.action_player);
            }
        }

    }

    /**
     * Only stores the params, with no showing or navigation, unlike applyPlayerUiParams.
     */
    public final void setPlayerUiParams(PlayerParams playerParams) {
        this.playerUiParams = playerParams;
    }

    public final void setNavController(NavController navController) {
        this.navController = navController;
        if (this.navController != null) {
            final class OpenPlayerAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    this.invokeOpenPlayer();
                    return Unit.INSTANCE;
                }

                public final void invokeOpenPlayer() {
                    NavControllerHelper helper = NavControllerHelper.this;
                    PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
                    // The callback always opens the player in float mode and replaces any stored
                    // params.
                    builder.setFloatMode(true);
                    helper.setPlayerUiParams(builder.build());
                    NavController controller = NavControllerHelper.navControllerOf(NavControllerHelper.this);
                    // The controller is read when the callback runs rather than captured, and a
                    // null controller throws NullPointerException here.
                    if (controller == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        controller.navigate(R.id.action_player);
                    }
                }

                public OpenPlayerAction() {
                    super(0);
                }
            }

            PlayerLauncher.setCallback(new OpenPlayerAction());
        } else {
            // Clearing the controller also clears the launcher callback.
            PlayerLauncher.setCallback((Function0) null);
        }

    }

    public static final class Companion {
        public static final KProperty[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            // Property metadata for the delegated instance property; getInstance reads it, but
            // only the Lazy value decides the result.
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavControllerHelper.Companion.class), "instance", "getInstance()Lcom/galrifen/player/utils/NavControllerHelper;");
            Reflection.property1(reference);
            properties[0] = reference;
            delegatedProperties = properties;
        }

        public final NavControllerHelper getInstance() {
            Lazy lazy = NavControllerHelper.getLazyInstance();
            NavControllerHelper.Companion self = NavControllerHelper.companion;
            KProperty property = delegatedProperties[0];
            return (NavControllerHelper) lazy.getValue();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
