package com.galrifen.videoplayer.feature.base.publish.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatDialogFragment;

import j.a.a.c_2;
import j.a.a.e_2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Dialog fragment that forwards each lifecycle and navigation callback to the fragmentation
 * support delegate.
 */
public class SupportDialogFragment extends AppCompatDialogFragment implements c_2 {

    public final e_2 supportDelegate = new e_2(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is given the activity first, then initialised.
        supportDelegate.a(activity);
        supportDelegate.b();
    }

    @Override
    public void c(boolean flag) {
        super.c(flag);
        supportDelegate.a(flag);
    }

    @Override
    public void k(boolean flag) {
        super.k(flag);
        supportDelegate.b(flag);
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        supportDelegate.a(bundle);
    }

    @Override
    public void e(Bundle bundle) {
        super.e(bundle);
        supportDelegate.b(bundle);
    }

    @Override
    public void I0() {
        super.I0();
        supportDelegate.q();
    }

    @Override
    public void J0() {
        super.J0();
        supportDelegate.r();
    }

    @Override
    public void J() {
        // J and K call only the delegate and skip the superclass implementation.
        supportDelegate.s();
    }

    @Override
    public void K() {
        supportDelegate.t();
    }

    @Override
    public void g(Bundle bundle) {
        super.g(bundle);
        supportDelegate.e(bundle);
    }

    @Override
    public void E0() {
        // Delegate is notified before the superclass in E0 and G0, the reverse of the order used
        // for other callbacks.
        supportDelegate.o();
        super.E0();
    }

    @Override
    public void G0() {
        supportDelegate.p();
        super.G0();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate decides every enter and exit animation; the superclass is never consulted.
        return supportDelegate.a(transit, enter, nextAnim);
    }

    @Override
    public void b(Bundle bundle) {
        supportDelegate.d(bundle);
    }

    @Override
    public void a(Bundle bundle) {
        supportDelegate.c(bundle);
    }

    @Override
    public FragmentAnimator B() {

        return supportDelegate.n();
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        supportDelegate.a(requestCode, resultCode, data);
    }

    @Override
    public boolean A() {
        return supportDelegate.m();
    }

    @Override
    public final boolean H() {
        return supportDelegate.k();
    }

    @Override
    public e_2 E() {
        return supportDelegate;
    }
}
