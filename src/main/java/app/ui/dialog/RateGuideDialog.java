/*
 * Prompts the user to rate the app and, on a low rating, offers feedback instead.
 * Companion.tryShow checks configured limits, stored preferences and play counts, then posts the
 * dialog 500 ms later and records the show time and count. Inside the dialog, ratingStage selects
 * the behaviour of the two buttons: stage 0 takes a star rating, and 4 or more stars opens the
 * store listing. A lower rating rewrites the same views into a feedback prompt (stage 1) whose
 * submit opens the feedback screen. The static sShowing flag, set in initViews and cleared in
 * dismiss, makes show() do nothing while one dialog is open.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.transition.TransitionManager;

import app.common.AppHolder;
import app.common.util.DensityUtils;
import app.util.DeviceUtil;
import app.common.util.NetworkUtils;
import app.common.handler.MainHandler;
import app.config.api.ConfigManager;
import app.player.base.dialog.PlayerDialog;
import app.player.core.main.ui.play.util.VideoPlayCounter;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;
import com.media.player.feature.audio.playback.util.NotificationHelper;

import com.galrifen.player.ui.activities.FeedbackActivity;
import com.galrifen.player.ui.activities.MainActivity;
import com.galrifen.player.ui.widget.SimpleRatingBar;
import com.galrifen.videoplayer.feature.feedback.publish.FeedbackFragment;
import com.galrifen.vmplayer.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class RateGuideDialog extends PlayerDialog {
    /**
     * Shared by all instances; true from initViews until dismiss, and checked by show().
     */
    public static boolean sShowing;
    public static final Companion companion = new Companion(null);
    /**
     * 0 is the rating step and 1 the feedback step; it is only ever raised to 1 in handleSubmit.
     * Any other value would make both buttons do nothing.
     */
    public int ratingStage;

    public String from;

    public RateGuideDialog(Context context, String from) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(from, "from");
        this.from = from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guide;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the base dismiss so a later show() call is allowed again.
        sShowing = false;
    }

    @Override
    public void initViews() {
        sShowing = true;
        // Outside touches are ignored, so the dialog closes through its buttons, whose handlers
        // record a close or submit event.
        setCanceledOnTouchOutside(false);

        ((ImageView) findViewById(R.id.ivTop)).setImageResource(R.mipmap.ic_launcher);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
        tvTitle.setText(getContext().getString(R.string.rate_guide_title));

        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The score-guide text takes the app name as its single format argument.
        String format = getContext().getString(R.string.tip_score_guide1);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.string.tip_score_guide1)");
        Object[] formatArgs = new Object[]{getContext().getString(R.string.app_name)};
        String content = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(content, "java.lang.String.format(format, *args)");
        tvContent.setText(content);

        TextView tvPositive = (TextView) findViewById(R.id.tvPositive);
        Intrinsics.checkExpressionValueIsNotNull(tvPositive, "tvPositive");
        tvPositive.setText(getContext().getString(R.string.submit));

        TextView tvNegative = (TextView) findViewById(R.id.tvNegative);
        Intrinsics.checkExpressionValueIsNotNull(tvNegative, "tvNegative");
        tvNegative.setText(getContext().getString(R.string.cancel));

        ((TextView) findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                RateGuideDialog.this.handleSubmit();
            }
        });

        ((TextView) findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                RateGuideDialog.this.handleClose();
            }
        });

        Tracker tracker = Tracker.getInstance();
        // Impression event, sent each time the views are built.
        tracker.trackEvent("rate_guide", "from", from, "act", "imp");
    }

    public final void handleSubmit() {

        int stage = ratingStage;

        // Stage 1 means the low-rating feedback prompt is on screen, so submit opens feedback
        // rather than reading the rating bar.
        if (stage != 0) {

            if (stage == 1) {
                Tracker tracker = Tracker.getInstance();
                tracker.trackEvent("rate_feedback", "from", from, "act", "feedback");

                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // Inside MainActivity the feedback screen is reached through its navigation graph.
                // If its NavController is null, nothing opens, but the dialog is still dismissed
                // below. Any other host starts FeedbackActivity instead.
                Activity activity = PlayerExtensionsKt.getActivity(context);
                if (activity instanceof MainActivity) {
                    NavController navController = ((MainActivity) activity).getNavController();

                    if (navController != null) {
                        PlayerExtensionsKt.navigateSafe(navController, R.id.action_feedback, FeedbackFragment.Companion.createArguments("rate_feedback"), null, null);
                    }
                } else {
                    FeedbackActivity.companion.start(activity);
                }

                this.dismiss();
            }
        } else {
            Tracker tracker2 = Tracker.getInstance();
            // The rating is logged as text before it is acted on.
            tracker2.trackEvent("rate_guide", "from", from, "act", "submit", "state",
                    String.valueOf(((SimpleRatingBar) this.findViewById(R.id.ratingBar)).getCurrentRate()));

            // Example: a rating of 4 or 5 opens the store and closes the dialog. A rating of 3
            // keeps the dialog open and turns it into the feedback prompt.
            if (((SimpleRatingBar) this.findViewById(R.id.ratingBar)).getCurrentRate() >= 4) {
                this.openStore();
                this.dismiss();
            } else {

                ((ImageView) this.findViewById(R.id.ivTop)).setImageResource(R.drawable.img_feedback);
                // The top image becomes a full-bleed picture, with no padding and CENTER_CROP, and
                // fades in from alpha 0 to 1 over 800 ms.
                ImageView ivTop = (ImageView) this.findViewById(R.id.ivTop);

                Intrinsics.checkExpressionValueIsNotNull(ivTop, "ivTop");
                ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                ivTop.setScaleType(scaleType);
                ((ImageView) this.findViewById(R.id.ivTop)).setPadding(0, 0, 0, 0);
                ObjectAnimator anim = ObjectAnimator.ofFloat((ImageView) this.findViewById(R.id.ivTop), View.ALPHA, 0.0F, 1.0F);
                Intrinsics.checkExpressionValueIsNotNull(anim, "anim");
                anim.setDuration(800L);
                anim.start();
                TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
                // The title and rating bar are removed with GONE (value 8), leaving only the
                // feedback text and buttons.
                tvTitle.setVisibility(8);
                SimpleRatingBar ratingBar = (SimpleRatingBar) this.findViewById(R.id.ratingBar);

                Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
                ratingBar.setVisibility(8);
                TextView tvContent = (TextView) this.findViewById(R.id.tvContent);
                Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
                tvContent.setText(this.getContext().getString(R.string.tip_feedback));
                ((TextView) this.findViewById(R.id.tvContent)).setPadding(DensityUtils.dpToPx(this.getContext(), 24.0F), DensityUtils.dpToPx(this.getContext(), 16.0F), DensityUtils.dpToPx(this.getContext(), 24.0F), 0);
                TextView tvPositive = (TextView) this.findViewById(R.id.tvPositive);
                Intrinsics.checkExpressionValueIsNotNull(tvPositive, "tvPositive");
                tvPositive.setText(this.getContext().getString(R.string.feedback));
                TextView tvNegative = (TextView) this.findViewById(R.id.tvNegative);
                Intrinsics.checkExpressionValueIsNotNull(tvNegative, "tvNegative");
                tvNegative.setText(this.getContext().getString(R.string.not_now));
                TransitionManager.beginDelayedTransition((ConstraintLayout) this.findViewById(R.id.clRoot));
                // From here on the same two buttons route to the stage-1 branches of handleSubmit
                // and handleClose.
                this.ratingStage = 1;
                Tracker feedbackTracker = Tracker.getInstance();
                feedbackTracker.trackEvent("rate_feedback", "from", this.from, "act", "imp");
            }

            // Set after either outcome of a stage-0 submit, which makes shouldShow return false
            // for good.
            PreferencesUtils.putBoolean("has_submit_rate", true);
        }

    }

    /**
     * Closing only logs and dismisses, so has_submit_rate stays false and the prompt may return
     * until max_count is reached.
     */
    public final void handleClose() {
        int stage = this.ratingStage;

        if (stage != 0) {
            if (stage == 1) {

                Tracker tracker = Tracker.getInstance();
                tracker.trackEvent("rate_feedback", "from", from, "act", "close");

                this.dismiss();
            }

        } else {
            Tracker tracker3 = Tracker.getInstance();
            tracker3.trackEvent("rate_guide", "from", from, "act", "close");

            this.dismiss();
        }
    }

    public final void openStore() {
        try {

            // Tries the Play Store app first through a market URI limited to the
            // com.android.vending package.
            Intent intent = new Intent("android.intent.action.VIEW");

            String uri =
                    "market://details?id=" + DeviceUtil.getPackageName(AppHolder.getContext());
            Uri marketUri = Uri.parse(uri);
            intent.setData(marketUri);

            intent.setPackage("com.android.vending");

            Context context = this.getContext();

            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                this.getContext().startActivity(intent);
            } else {

                // If the store app cannot handle it, falls back to the web listing in any app that
                // resolves the https link. If neither resolves, nothing opens.
                Intent intent2 = new Intent("android.intent.action.VIEW");

                String uri2 = "https://play.google.com/store/apps/details?id=" + DeviceUtil.getPackageName(AppHolder.getContext());
                Uri uri3 = Uri.parse(uri2);
                intent2.setData(uri3);


                Context context2 = this.getContext();

                Intrinsics.checkExpressionValueIsNotNull(context2, "context");


                if (intent2.resolveActivity(context2.getPackageManager()) != null) {
                    this.getContext().startActivity(intent2);
                }

            }
        } catch (ActivityNotFoundException e) {

            // Covers an activity that resolved but could not be started; the failure is only
            // logged.
            LogUtil.logObject("GoogleMarket Intent not found");
        }

    }

    @Override
    public void show() {
        // Returns quietly while another instance has set sShowing in its initViews.
        if (sShowing) {
            return;
        }
        super.show();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean shouldShow(long currentTime) {
            // Hours between prompts, 24 by default, converted to milliseconds: 24 × 3600 × 1000 =
            // 86,400,000.
            double interval = ConfigManager.INSTANCE.getStore("app_ui", "rate").getDouble("interval", 24.0);
            double secondsPerHour = 3600;
            Double.isNaN(secondsPerHour);
            double millisPerSecond = 1000;
            Double.isNaN(millisPerSecond);
            double intervalTime = interval * secondsPerHour * millisPerSecond;

            // Minimum hours after install before the first prompt, with the same 24-hour default
            // and conversion.
            double firstShowHours = ConfigManager.INSTANCE.getStore("app_ui", "rate").getDouble("first_show_time", 24.0);
            Double.isNaN(secondsPerHour);
            Double.isNaN(millisPerSecond);
            double firstShowTime = firstShowHours * secondsPerHour * millisPerSecond;

            // Defaults: at most 3 prompts in total, and at least 2 plays before any prompt.
            int maxCount = ConfigManager.INSTANCE.getStore("app_ui", "rate").getInt("max_count", 3);

            int showAfterPlay = ConfigManager.INSTANCE.getStore("app_ui", "rate").getInt("show_after_play_count", 2);

            Boolean map = PreferencesUtils.getBoolean("has_submit_rate", false);

            // Example with the defaults: install 30 h ago, last prompt 20 h ago, network up and 2
            // video plays. The install check passes, but 20 h is not more than the 24 h interval,
            // so the result is false.
            if (PreferencesUtils.getInt("score_dialog_show_count", 0) < maxCount && map.booleanValue() == false) {
                long install = PreferencesUtils.getLong("app_install_time");
                long last = PreferencesUtils.getLong("last_score_dialog_show_time");

                int videoPlayCount = VideoPlayCounter.getVideoPlayCount();
                int audioPlayCount = NotificationHelper.getPlayCount();
                // Both elapsed times must strictly exceed their limits. Either video or audio
                // plays alone can meet the threshold.
                return NetworkUtils.isNetworkAvailable(AppHolder.getContext()) && currentTime - last > intervalTime && currentTime - install > firstShowTime && (videoPlayCount >= showAfterPlay || audioPlayCount >= showAfterPlay);
            } else {
                return false;
            }
        }

        public final void showDelayed(final Context context, final long time, final int count, final String from) {
            // The show time and the incremented count are written when this runs, even if show()
            // returns early because another rate dialog is already open.
            MainHandler.postDelayed(2, new Runnable() {

                @Override
                public final void run() {
                    RateGuideDialog dialog = new RateGuideDialog(context, from);
                    dialog.show();
                    PreferencesUtils.putLong("last_score_dialog_show_time", time);
                    PreferencesUtils.putInt("score_dialog_show_count", count + 1);
                }
            }, 500L);
        }

        public final void tryShow(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // Only used for the eligibility check; a fresh timestamp is what gets stored as the
            // last show time.
            final long now = System.currentTimeMillis();
            // Read now and stored as count + 1 after the delay, so the stored count goes up by one
            // per posted dialog.
            int count = PreferencesUtils.getInt("score_dialog_show_count", 0);

            //show the rate guide dialog
            if (this.shouldShow(now)) {
                this.showDelayed(context, System.currentTimeMillis(), count, "rate_guide");
            }
        }
    }
}
