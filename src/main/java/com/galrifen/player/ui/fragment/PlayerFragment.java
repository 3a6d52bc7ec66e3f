/*
 * Shows a PlayerView full-screen and ties the fragment lifecycle to it: start resets the player,
 * resume shows it again, pause destroys its presenter and stop moves it to the background. The
 * player's params come from the saved state on recreation, or from the NavControllerHelper
 * instance on first creation, and are saved back under "ui_params". The fragment registers itself
 * as the player's PlayerController callback and handles back presses through exitPlayer. Every
 * view lookup goes through a small id-to-view cache that is emptied when the view is destroyed.
 */
package com.galrifen.player.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.galrifen.player.R;
import com.galrifen.player.ui.activities.MainActivity;
import com.galrifen.videoplayer.feature.player.ui.publish.PlayerView;

import app.util.NavControllerHelper;
import app.common.AppHolder;
import player.control.util.Logger;
import app.floatwindow.hook.FloatWindowHooks;
import app.floatwindow.hook.PlayerController;
import app.floatwindow.permission.PlayerParams;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class PlayerFragment extends Fragment implements PlayerController {

    /**
     * Maps view ids to views found under getView(). It is created on the first lookup and emptied
     * in onDestroyView, so a recreated view is searched again.
     */
    public HashMap viewCache;
    public View rootView;
    /**
     * Starts true, so the first onResume skips PlayerView.onShow(); every later resume calls it.
     */
    public boolean isFirstResume = true;

    static {
        new Companion(null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(com.galrifen.vmplayer.R.layout.fragment_player, viewGroup, false);
        return rootView;
    }

    /**
     * Unsets this fragment as the player's callback and leaves full screen before super runs. The
     * cache is cleared only after that, because both calls find the player view through it.
     */
    @Override
    public void onDestroyView() {
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).setCallback((PlayerController) null);
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).exitFullScreen();
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).destroyPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onActivityCreated, which has already set the data, so only
        // later resumes call onShow.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            ((PlayerView) _$_findCachedViewById(R.id.playerView)).onShow();
        }
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).onHide();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).onReset();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).switchToBackground();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Enabled from the start, so back presses go to exitPlayer instead of the activity's
        // default handling.
        OnBackPressedCallback bVar = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitPlayer();
            }
        };
        ComponentActivity componentActivity = requireActivity();
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed.
        componentActivity.getOnBackPressedDispatcher().addCallback(this, bVar);
        // A non-null bundle means the fragment is being recreated, and the params come from the
        // "ui_params" entry that onSaveInstanceState wrote. Otherwise they come from the
        // NavControllerHelper instance.
        if (bundle != null) {
            ((PlayerView) _$_findCachedViewById(R.id.playerView)).setData(
                (PlayerParams) bundle.getSerializable("ui_params"));
            Logger.log("PlayerFragment", "savedInstanceState:".concat(String.valueOf(bundle)));
        } else {
            PlayerView playerView = (PlayerView) _$_findCachedViewById(R.id.playerView);
            NavControllerHelper helper = NavControllerHelper.companion.getInstance();
            playerView.setData(helper.getPlayerUiParams());
            Logger.log("PlayerFragment",
                "NavControllerHelper.instance.playerUiParamsBundle:" + ((PlayerView)
                    _$_findCachedViewById(R.id.playerView)).getData());
        }
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).enterFullScreen();
        ((PlayerView) _$_findCachedViewById(R.id.playerView)).setCallback((PlayerController) this);
    }

    // Leaves the player screen unless the player view handles the exit itself
    public final void exitPlayer() {
        // When enterPip() returns false the nav controller navigates up. When it returns true the
        // fragment stays where it is.
        if (!((PlayerView) _$_findCachedViewById(R.id.playerView)).enterPip()) {
            NavHostFragment.findNavController((Fragment) this).navigateUp();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Stores the current PlayerView data under the same "ui_params" key that onActivityCreated
        // reads back.
        bundle.putSerializable("ui_params", ((PlayerView) _$_findCachedViewById(R.id.playerView)).getData());
        super.onSaveInstanceState(bundle);
    }

    /**
     * The PlayerController callbacks below forward this fragment to FloatWindowHooks, with two
     * exceptions: seekToStart leaves the player through exitPlayer, and mute starts MainActivity.
     */
    @Override
    public void onComplete() {
        FloatWindowHooks.onDismiss(this);
    }

    @Override
    public void onError() {
        FloatWindowHooks.onAttach(this);
    }

    @Override
    public void pausePlayback() {
        FloatWindowHooks.onTouch(this);
    }

    @Override
    public void prepare() {
        FloatWindowHooks.onShow(this);
    }

    @Override
    public void release() {
        FloatWindowHooks.onExit(this);
    }

    @Override
    public void resumePlayback() {
        FloatWindowHooks.onResize(this);
    }

    @Override
    public void seekToStart() {
        exitPlayer();
    }

    @Override
    public void mute() {
        Intent intent = new Intent();
        // The intent is started from the context held by AppHolder, not from this fragment's
        // activity.
        intent.setClass(AppHolder.getContext(), MainActivity.class);
        intent.addFlags(268435456);
        AppHolder.getContext().startActivity(intent);
    }

    @Override
    public void start3() {
        FloatWindowHooks.onDetach(this);
    }

    @Override
    public void unmute() {
        FloatWindowHooks.onEnter(this);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, and on a miss searches getView() and caches the result.
     * Returns null while the fragment has no view. A null search result is cached too, but it
     * reads back as a miss, so the id is searched again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View q0 = getView();
        if (q0 == null) {
            return null;
        }
        View findViewById = q0.findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
