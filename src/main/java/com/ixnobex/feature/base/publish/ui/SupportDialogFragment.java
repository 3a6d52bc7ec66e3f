/*
 * Forwards a dialog fragment's lifecycle callbacks and the c_2 interface methods to one k_2
 * delegate built with this fragment. For attach, creation, resume, pause, visibility and state
 * saving it calls super first and then the delegate. For onDestroy and onDestroyView it calls the
 * delegate first and then super.
 */
package com.ixnobex.feature.base.publish.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import j.a.a.c_2;
import j.a.a.k_2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportDialogFragment extends AppCompatDialogFragment implements c_2 {
    /**
     * Created by the field initialiser, so it exists before any callback reaches it; qj() hands
     * out this same instance.
     */
    public final k_2 mDelegate = new k_2(this);
    public FragmentActivity activity;

    /**
     * The interface methods below call straight through to the delegate and add no logic of their
     * own.
     */
    @Override
    public final boolean I() {
        return mDelegate.I();
    }

    @Override
    public boolean Mg() {
        return mDelegate.Mg();
    }

    @Override
    public void Wc() {
        mDelegate.Wc();
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        mDelegate.a(requestCode, resultCode, data);
    }

    @Override
    public Animation a(int transit, boolean enter, int nextAnim) {
        return mDelegate.a(transit, enter, nextAnim);
    }

    @Override
    public void g(Bundle savedInstanceState) {
        mDelegate.g(savedInstanceState);
    }

    @Override
    public void i(Bundle savedInstanceState) {
        mDelegate.i(savedInstanceState);
    }

    @Override
    public FragmentAnimator na() {
        return mDelegate.na();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDelegate.onAttach(activity);
        // Read back from the delegate after its onAttach has run, rather than taken from the
        // parameter.
        this.activity = mDelegate.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The delegate is told before super tears the fragment down; onDestroyView follows the
        // same order.
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public k_2 qj() {
        return mDelegate;
    }

    @Override
    public void rk() {
        mDelegate.rk();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }
}
