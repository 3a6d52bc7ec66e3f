/*
 * A dialog fragment that joins the Fragmentation support system by forwarding its lifecycle and
 * ISupportFragment calls to a single SupportFragmentDelegate bound to this instance. Standard
 * lifecycle callbacks call the superclass first and then the delegate. Teardown calls the delegate
 * first. Support-only methods such as animation, lazy init, results and back handling are answered
 * by the delegate alone. getSupportDelegate hands out the same delegate instance.
 */
package com.galrifen.videoplayer.feature.base.publish.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatDialogFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportDialogFragment extends AppCompatDialogFragment implements ISupportFragment {

    /**
     * Built at field initialization and final, so it exists before onAttach and is the same object
     * for the fragment's whole life.
     */
    public final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is given the activity first, then asked for it back.
        supportDelegate.onAttach(activity);
        supportDelegate.getActivity();
    }

    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
        supportDelegate.onHiddenChanged(flag);
    }

    @Override
    public void setUserVisibleHint(boolean flag) {
        super.setUserVisibleHint(flag);
        supportDelegate.setUserVisibleHint(flag);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        supportDelegate.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportDelegate.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    @Override
    public void onSupportInvisible() {
        // onSupportInvisible and onSupportVisible call only the delegate and skip the superclass
        // implementation.
        supportDelegate.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        supportDelegate.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        // Delegate is notified before the superclass in onDestroy and onDestroyView, the reverse of
        // the order used for other callbacks.
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The animation comes only from the delegate; the superclass version is never consulted.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        supportDelegate.onLazyInitView(bundle);
    }

    @Override
    public void onEnterAnimationEnd(Bundle bundle) {
        supportDelegate.onEnterAnimationEnd(bundle);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The return value tells the caller whether the delegate consumed the back press.
        return supportDelegate.onBackPressedSupport();
    }

    @Override
    public final boolean isSupportVisible() {
        // Final, so subclasses cannot change how visibility is reported; the delegate's tracking
        // decides.
        return supportDelegate.isSupportVisible();
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }
}
