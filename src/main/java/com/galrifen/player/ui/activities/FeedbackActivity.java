/*
 * Hosts the feedback form. initViews places a FeedbackFragment, whose arguments come from
 * createArguments with "rate_feedback", in the flContainer view of activity_feedback. Other
 * screens open it through the static companion Launcher, whose start launches this activity with a
 * fade transition.
 */
package com.galrifen.player.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galrifen.player.base.BaseActivity;
import com.galrifen.videoplayer.feature.feedback.publish.FeedbackFragment;
import com.galrifen.vmplayer.R;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedbackActivity extends BaseActivity {

    /**
     * Callers open this screen with FeedbackActivity.companion.start(activity).
     */
    public static final Launcher companion = new Launcher(null);

    @Override
    public void initViews() {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        com.galrifen.videoplayer.feature.feedback.publish.FeedbackFragment.Companion companion2 = FeedbackFragment.Companion;
        // The arguments are set before the transaction, so the fragment has them when it is
        // created.
        feedbackFragment.setArguments(companion2.createArguments("rate_feedback"));
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Running this again stacks no duplicate, because replace swaps out whatever is in the
        // container.
        beginTransaction.replace(R.id.flContainer, feedbackFragment);
        beginTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public ViewGroup getToolBarContainer() {
        return null;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null activity is ignored. The fade animations are set straight after startActivity so
         * that they apply to this launch.
         */
        public final void start(Activity activity) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }
}
