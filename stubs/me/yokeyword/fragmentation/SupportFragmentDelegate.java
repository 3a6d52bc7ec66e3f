// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportFragmentDelegate, YoKeyword
// Fragmentation), which no registry serves: only the members this app calls.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Receives its fragment's lifecycle calls and turns them into the ISupportFragment callbacks: the
 * fragment is visible while it is resumed, added, not hidden and has the user-visible hint;
 * onLazyInitView follows the first onSupportVisible after each view creation. No custom fragment
 * animation is played, so onEnterAnimationEnd comes with onActivityCreated. The delegate's own
 * onXxx callbacks (the fragment's defaults) do nothing.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private FragmentActivity mActivity;
    private Bundle mSaveInstanceState;
    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mNeedLazyInit = true;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("ISupportFragment must be a Fragment");
        }
        mSupportF = support;
        mFragment = (Fragment) support;
    }

    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) {
            mActivity = (FragmentActivity) activity;
        }
    }

    /**
     * The activity given to onAttach.
     */
    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mSupportF.onEnterAnimationEnd(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        mResumed = true;
        updateSupportVisible();
    }

    public void onPause() {
        mResumed = false;
        updateSupportVisible();
    }

    public void onDestroyView() {
        mResumed = false;
        updateSupportVisible();
        mNeedLazyInit = true;
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
        updateSupportVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateSupportVisible();
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    private void updateSupportVisible() {
        boolean visible = mResumed && mFragment.isAdded() && !mFragment.isHidden()
                && mFragment.getUserVisibleHint();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            mSupportF.onSupportVisible();
            if (mNeedLazyInit) {
                mNeedLazyInit = false;
                mSupportF.onLazyInitView(mSaveInstanceState);
            }
        } else {
            mSupportF.onSupportInvisible();
        }
    }
}
