// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim.FragmentAnimator, YoKeyword
// Fragmentation), which no registry serves: only the members this app calls.
package me.yokeyword.fragmentation.anim;

/**
 * A fragment's enter/exit animation set; this one has no animations.
 */
public class FragmentAnimator {

    public FragmentAnimator() {
    }
}
