/*
 * Plays the frame animations shown when the user taps to seek forward or backward, and a looping
 * animation for the seek titles. Each tap animation runs a linear ValueAnimator from 0 to 0.8 over
 * 800 ms, so the value rises 0.2 every 200 ms; it drives a ripple's progress and steps through
 * three images, one per 200 ms slot, then hides all of them for the last slot. When a tap
 * animation ends, the caller's FinishListener is posted to the helper's Handler. The title
 * animation uses the same stepping on two image sets at once and repeats until stopTitleAnim
 * cancels it.
 */
package app.player.controller.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.google.android.exoplayer.ext.feature.R;
import com.galrifen.videoplayer.feature.player.ui.controller.views.FastWardRippleView;

import player.control.util.Logger;

/**
 * 单击快退、快进以及标题的帧动画
 */
public class FastWardAnimHelper {

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this helper; FinishListener callbacks run there.
     */
    public Handler handler = new Handler();

    /**
     * Each start call replaces these references, so the running checks below only look at the most
     * recent tap animation in each direction.
     */
    public ValueAnimator forwardClickAnimator;
    public ValueAnimator backwardClickAnimator;

    public ValueAnimator titleAnimator;

    /**
     * Called once per tap animation, after it ends or is cancelled.
     */
    public interface FinishListener {
        void onFinished();
    }

    /**
     * 显示单击快进
     */
    public void startFastForwardClickAnim(View view, FinishListener listener) {
        final ImageView img1 = view.findViewById(R.id.player_fast_forward_click_img1);
        final ImageView img2 = view.findViewById(R.id.player_fast_forward_click_img2);
        final ImageView img3 = view.findViewById(R.id.player_fast_forward_click_img3);
        final FastWardRippleView rippleView = view.findViewById(R.id.player_fast_forward_ripple);

        // Resets the frames before starting, so the first update begins from image 1 even if an
        // earlier run stopped partway through.
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        // 0 to 0.8 over 800 ms linear gives 0.1 per 100 ms; at 300 ms the value is 0.3, which
        // falls in the second slot and shows image 2.
        forwardClickAnimator = ValueAnimator.ofFloat(0, 0.8f);
        forwardClickAnimator.setDuration(800);
        forwardClickAnimator.setInterpolator(new LinearInterpolator());
        forwardClickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rippleView.setProgress(value);
                if (value < 0.2f) {
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                } else if (value < 0.4f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                } else if (value < 0.6f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.VISIBLE);
                } else if (value < 0.8f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                }
            }
        });
        forwardClickAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(final Animator animator) {
            }

            // ValueAnimator also calls onAnimationEnd after a cancel, so the ripple is hidden and
            // the finish listener still runs.
            public void onAnimationCancel(final Animator animator) {
                Logger.log("PlayerFastWardAnimHelper", "startFastForWardClickAnim onAnimationCancel");
            }

            public void onAnimationStart(final Animator animation) {
                Logger.log("PlayerFastWardAnimHelper", "startFastForWardClickAnim onAnimationStart");

                // The container is made visible only when the animation actually starts, and the
                // ripple is fully opaque for the run.
                view.setVisibility(View.VISIBLE);
                rippleView.setAlpha(1.0f);

            }

            public void onAnimationEnd(final Animator animation) {
                Logger.log("PlayerFastWardAnimHelper", "startFastForWardClickAnim onAnimationEnd");
                rippleView.setAlpha(0.0f);

                // Posting instead of calling directly lets the finish callback run after the
                // animator's own end callback has returned.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onFinished();
                        }
                    }
                });
            }
        });
        forwardClickAnimator.start();
    }

    /**
     * 关闭标题动画
     */
    public void stopTitleAnim() {
        // Cancelling lets the animator stop on the frame it had reached; the reference is then
        // dropped so startTitleAnim builds a new one.
        if (null != titleAnimator) {
            titleAnimator.cancel();
        }
        titleAnimator = null;

    }

    /**
     * 循环显示快退、快进标题动画
     */
    public void startTitleAnim(View view) {
        // Stops an earlier title animation first so that two animators never drive the same six
        // images.
        if (null != titleAnimator) {
            stopTitleAnim();
        }

        final ImageView backImg1 = view.findViewById(R.id.player_fast_backward_title_img1);
        final ImageView backImg2 = view.findViewById(R.id.player_fast_backward_title_img2);
        final ImageView backImg3 = view.findViewById(R.id.player_fast_backward_title_img3);

        final ImageView fwdImg1 = view.findViewById(R.id.player_fast_forward_title_img1);
        final ImageView fwdImg2 = view.findViewById(R.id.player_fast_forward_title_img2);
        final ImageView fwdImg3 = view.findViewById(R.id.player_fast_forward_title_img3);

        backImg1.setVisibility(View.VISIBLE);
        backImg2.setVisibility(View.GONE);
        backImg3.setVisibility(View.GONE);

        fwdImg1.setVisibility(View.VISIBLE);
        fwdImg2.setVisibility(View.GONE);
        fwdImg3.setVisibility(View.GONE);

        titleAnimator = ValueAnimator.ofFloat(0, 0.8f);
        titleAnimator.setDuration(800);
        titleAnimator.setInterpolator(new LinearInterpolator());
        // INFINITE with RESTART makes the value jump back to 0 after each 800 ms pass, so the
        // three-frame cycle plus one blank slot loops until cancelled.
        titleAnimator.setRepeatMode(ValueAnimator.RESTART);
        titleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Both image sets share one value, so the backward and forward titles always show
                // the same frame number.
                if (value < 0.2f) {
                    backImg1.setVisibility(View.VISIBLE);
                    backImg2.setVisibility(View.GONE);
                    backImg3.setVisibility(View.GONE);

                    fwdImg1.setVisibility(View.VISIBLE);
                    fwdImg2.setVisibility(View.GONE);
                    fwdImg3.setVisibility(View.GONE);
                } else if (value < 0.4f) {
                    backImg1.setVisibility(View.GONE);
                    backImg2.setVisibility(View.VISIBLE);
                    backImg3.setVisibility(View.GONE);

                    fwdImg1.setVisibility(View.GONE);
                    fwdImg2.setVisibility(View.VISIBLE);
                    fwdImg3.setVisibility(View.GONE);

                } else if (value < 0.6f) {
                    backImg1.setVisibility(View.GONE);
                    backImg2.setVisibility(View.GONE);
                    backImg3.setVisibility(View.VISIBLE);

                    fwdImg1.setVisibility(View.GONE);
                    fwdImg2.setVisibility(View.GONE);
                    fwdImg3.setVisibility(View.VISIBLE);

                } else if (value < 0.8f) {
                    backImg1.setVisibility(View.GONE);
                    backImg2.setVisibility(View.GONE);
                    backImg3.setVisibility(View.GONE);
                    fwdImg1.setVisibility(View.GONE);
                    fwdImg2.setVisibility(View.GONE);
                    fwdImg3.setVisibility(View.GONE);
                }
            }
        });
        titleAnimator.start();
    }

    public boolean isForwardClickAnimRunning() {
        // isStarted also covers a started animator still in its start delay, when isRunning is
        // false; a null field means no tap animation has been started yet.
        return (null != forwardClickAnimator && (forwardClickAnimator.isRunning() || forwardClickAnimator.isStarted()));
    }

    public boolean isBackwardClickAnimRunning() {
        return (null != backwardClickAnimator && (backwardClickAnimator.isRunning() || backwardClickAnimator.isStarted()));
    }

    /**
     * 显示单击快退
     */
    public void startFastBackwardClickAnim(View view, FinishListener listener) {

        // Same stepping and ripple handling as the forward tap animation, on the backward views
        // and backwardClickAnimator.
        final ImageView img1 = view.findViewById(R.id.player_fast_backward_click_img1);
        final ImageView img2 = view.findViewById(R.id.player_fast_backward_click_img2);
        final ImageView img3 = view.findViewById(R.id.player_fast_backward_click_img3);
        final FastWardRippleView rippleView = view.findViewById(R.id.player_fast_backward_ripple);

        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        backwardClickAnimator = ValueAnimator.ofFloat(0, 0.8f);
        backwardClickAnimator.setDuration(800);
        backwardClickAnimator.setInterpolator(new LinearInterpolator());
        backwardClickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rippleView.setProgress(value);
                if (value < 0.2f) {
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                } else if (value < 0.4f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                } else if (value < 0.6f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.VISIBLE);
                } else if (value < 0.8f) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                }
            }
        });
        backwardClickAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationCancel(final Animator animator) {
                Logger.log("PlayerFastWardAnimHelper", "startFastBackWardClickAnim onAnimationCancel");
            }

            public void onAnimationStart(final Animator animation) {
                Logger.log("PlayerFastWardAnimHelper", "startFastBackWardClickAnim onAnimationStart");
                view.setVisibility(View.VISIBLE);
                rippleView.setAlpha(1.0f);
            }

            // As in the forward case, this also runs after a cancel, so the finish listener is
            // posted either way.
            public void onAnimationEnd(final Animator animation) {
                Logger.log("PlayerFastWardAnimHelper", "startFastBackWardClickAnim onAnimationEnd");
                rippleView.setAlpha(0.0f);

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onFinished();
                        }
                    }
                });
            }
        });
        backwardClickAnimator.start();
    }

    private Handler getHandler() {
        return handler;
    }

}
