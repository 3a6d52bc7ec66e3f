/*
 * Tracks which screen mode the player is in and moves the player view into and out of a floating
 * window container. enterFloatScreen and exitFloatScreen pause the player and mark a pending
 * switch in screenState. The next onSurfaceChanged call finishes that switch through
 * switchToFloatScreen or switchToOriginalScreen. When nothing is pending, onSurfaceChanged instead
 * toggles between default and full screen. The player state saved by setSwitchCount on entry or
 * exit later decides whether playback resumes or stays paused.
 */
package player.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.media.info.PlayerManager;
import app.player.view.AttachStateCallbacks;

import com.galrifen.videoplayer.feature.player.view.PlayerContainer;

import player.control.util.Logger;
public class ScreenController {
    public static final String TAG = "QT_" + ScreenController.class.getSimpleName();

    public Context context;
    // 2 default, 3 full; 0x100 bit: float switch pending (257 enter, 258 exit);
    // 0x200 bit: float switch done (513 float, 514 original)
    public int screenState = 0;
    /**
     * Wrapper created once and reused across float entries. Its detach listener is replaced on
     * each entry.
     */
    public PlayerContainer playerContainer;
    /**
     * Target container set by exitFloatScreen. The detach listener moves the player view into it
     * and then clears it.
     */
    public ViewGroup containerView;
    public PlayerManager player;
    /**
     * Holds the player state that enterFloatScreen or exitFloatScreen read from getCurrState(). A
     * value above 3 makes the float and original switches pause.
     */
    public int switchCount = 0;

    public ScreenController(Context context, PlayerManager player) {
        this.context = context;
        this.player = player;
    }

    /**
     * 是否是全屏
     *
     * @return true--全屏 false--非全屏
     */
    public boolean isFullScreen() {
        // Full screen needs state 3 and a config that allows either container change or fixed full
        // screen. A null player or config counts as not full.
        return (screenState == 3)
                && (player != null
                && player.getPlayerParams() != null
                && (player.getPlayerParams().playerContainerChange || player.getPlayerParams().fixedFullscreen)
        );
    }

    public final void switchToDefaultScreen() {
        Logger.d(TAG, "switch2DefaultScreen isFullScreen=" + isFullScreen());
        // Only non-web playback with container change is touched: a player state of 3 or lower
        // starts playback, and anything higher pauses it. player and its config are dereferenced
        // here without checks, so both must be non-null.
        if (!player.isWebViewPlay() && player.getPlayerParams().playerContainerChange) {
            if (player.getCurrState() <= 3) {
                player.startPlayer();
            } else {
                player.pausePlayer();
            }
        }
        player.getPlayerParams().callBack.release();
        screenState = 2;
    }

    public final void switchToFloatScreen() {
        Logger.d(TAG, "switch2FloatScreen mScreenState=" + screenState);
        // Masks bits 0x200 and 0x1, so only a finished float switch (513) returns early. A pending
        // entry (257) masks to 0x001 and a finished return (514) to 0x200, so both proceed.
        if ((screenState & 0x201) == 513) return;
        if (!player.isWebViewPlay()) {
            // Playback stays paused when the saved state is above 3, the screen is off, or the
            // callback reports it is not playing; otherwise it resumes. Web playback is only ever
            // paused here, never started.
            if (getSwitchCount() > 3
                    || !player.isScreenOnFlag()
                    || !player.getPlayerParams().callBack.isPlaying()) {
                player.pausePlayer();
            } else {
                player.startPlayer();
            }
        } else {
            if (!player.getPlayerParams().callBack.isPlaying()) {
                player.pausePlayer();
            }
        }
        player.getPlayerParams().callBack.mute();
        screenState = 513;
    }

    /**
     * 切回到全屏
     */
    public final void switchToFullScreen() {
        Logger.d(TAG, "switch2FullScreen isFullScreen=" + isFullScreen());
        // Same resume-or-pause rule as switchToDefaultScreen. Entering full screen then unmutes
        // the callback instead of releasing it.
        if (!player.isWebViewPlay() && player.getPlayerParams().playerContainerChange) {
            if (player.getCurrState() <= 3) {
                player.startPlayer();
            } else {
                player.pausePlayer();
            }
        }
        player.getPlayerParams().callBack.unmute();
        screenState = 3;
    }

    public final void switchToOriginalScreen() {
        Logger.d(TAG, "switch2OriginalScreen mScreenState=" + screenState);
        // The 0x202 mask lets only a finished return (514) exit early. A pending exit (258) masks
        // to 0x002 and a finished float (513) to 0x200, so both proceed.
        if ((screenState & 0x202) == 514) return;
        if (!player.isWebViewPlay()) {
            if (getSwitchCount() > 3
                    || !player.isScreenOnFlag()
                    || !player.getPlayerParams().callBack.isPlaying()) {
                player.pausePlayer();
            } else {
                player.startPlayer();
            }
        } else {
            if (!player.getPlayerParams().callBack.isPlaying()) {
                player.pausePlayer();
            }
        }
        player.getPlayerParams().callBack.release();
        screenState = 514;
    }

    public void onSurfaceChanged() {
        Logger.d(TAG, "doSurfaceChanged isFullScreen=" + isFullScreen() + " mScreenState=" + screenState);
        // With neither the pending bit (0x100) nor the done bit (0x200) set, the state is 0, 2 or
        // 3, and each call toggles. When isFullScreen() holds, container change is on and the
        // player state is neither 5 nor 6, the view goes to default screen. When isFullScreen() is
        // false, the view goes to full screen, so state 0 becomes 3.
        if ((screenState & 0x100) != 256
                && (screenState & 0x200) != 512) {
            if (isFullScreen()) {
                if (player != null && player.getPlayerParams().playerContainerChange) {
                    if (player.getPlayer().getCurrState() != 6
                            && player.getPlayer().getCurrState() != 5) {
                        switchToDefaultScreen();
                    }
                }
            } else {
                switchToFullScreen();
            }
        } else {
            // Completes a pending entry or exit. For the finished states 513 and 514 neither mask
            // matches, so only the player area is reset to -1, -1.
            if ((screenState & 0x101) == 257) {
                switchToFloatScreen();
            } else if ((screenState & 0x102) == 258) {
                switchToOriginalScreen();
            }
            player.setPlayerArea(-1, -1);
        }
    }

    public final int getSwitchCount() {
        return switchCount;
    }

    public void destroyFullScreenView() {
        Logger.d(TAG, "destroyFullScreenView isFullScreen=" + isFullScreen());
        // Tears down only when in full screen with container change on. context is cast to
        // Activity without a check, so it must be one.
        if (!isFullScreen()) return;
        if (player != null
                && player.getPlayerParams() != null
                && player.getPlayerParams().playerContainerChange) {
            if (player.getPlayerParams().fullContainer != null) {
                player.getPlayerParams().fullContainer.removeAllViews();
                player.getPlayerParams().fullContainer.setVisibility(View.GONE);
            }
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void enterFloatScreen(FrameLayout container) {
        Logger.d(TAG, "enterFloatScreen mScreenState=" + screenState);
        // A null container fails before any state changes. A repeat call while entry is pending,
        // or a null player, leaves everything unchanged.
        if (container == null) {
            throw new RuntimeException("Float container must not be null!");
        }
        if (screenState == 257) return;
        if (player == null) return;
        // State is set before the view moves, so the next onSurfaceChanged finishes the entry
        // through switchToFloatScreen.
        screenState = 257;
        setSwitchCount(player.getCurrState());
        if (!player.isWebViewPlay()) {
            player.pausePlayer();
        }
        if (player.getPlayerView().getParent() != null) {
            ((ViewGroup) player.getPlayerView().getParent()).removeView(player.getPlayerView());
        }

        // A view can have only one parent, so the player view is detached above and the wrapper is
        // detached below before each addView. The wrapper is built on the application context
        // rather than the activity.
        if (playerContainer == null) {
            playerContainer = new PlayerContainer(context.getApplicationContext());
        }
        playerContainer.removeAllViews();
        playerContainer.setOnAttachStateChangeListener(new PlayerContainer.AttachStateListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                // Runs when the wrapper leaves its window and does nothing unless exitFloatScreen
                // has set containerView. If the view has no parent or already sits in
                // containerView, the listener only clears the target. Otherwise it moves the view
                // there and, for player type 2001, finishes with switchToOriginalScreen.
                if (player == null) return;
                if (containerView == null) return;
                if (player.getPlayerView() == null) return;
                ViewGroup parent = ((ViewGroup) player.getPlayerView().getParent());
                if (parent == null || parent == containerView) {
                    containerView = null;
                    return;
                } else {
                    parent.removeView(player.getPlayerView());
                    containerView.addView(player.getPlayerView());
                }
                if (player.getPlayerType() == 2001) {
                    switchToOriginalScreen();
                }
                containerView = null;
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                AttachStateCallbacks.onAttached(this, v);
            }
        });
        if (playerContainer.getParent() != null) {
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        }
        playerContainer.addView(player.getPlayerView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(playerContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void exitFloatScreen(FrameLayout container) {
        Logger.d(TAG, "exitFloatScreen mScreenState=" + screenState);
        // A repeat call while an exit is pending, or a null player, returns early.
        if (screenState == 258) return;
        if (player == null) return;
        screenState = 258;
        setSwitchCount(player.getCurrState());
        if (!player.isWebViewPlay()) {
            player.pausePlayer();
        }
        // The view is not added to container here. Removing the wrapper below leaves the move to
        // the detach listener set in enterFloatScreen, which reads this containerView.
        containerView = container;
        if (player.getPlayerView().getParent() instanceof PlayerContainer) {
            PlayerContainer playerContainer = (PlayerContainer) player.getPlayerView().getParent();
            if (playerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
            }
        }
    }


    /**
     * Called with player.getCurrState() on float entry and on float exit.
     */
    public final void setSwitchCount(int count) {
        switchCount = count;
    }
}
