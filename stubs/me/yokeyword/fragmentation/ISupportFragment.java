// Stand-in for Fragmentation (me.yokeyword.fragmentation.ISupportFragment, YoKeyword Fragmentation),
// which no registry serves: only the members this app calls or overrides.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment driven by a SupportFragmentDelegate.
 */
public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    /** Called once the fragment's enter animation is over (at once when there is none). */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** Called the first time the fragment becomes visible after its view was created. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Called when the fragment becomes visible to the user. */
    void onSupportVisible();

    /** Called when the fragment stops being visible to the user. */
    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Returns true when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
