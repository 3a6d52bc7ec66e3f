/*
 * Shows one interstitial ad inside a full-screen activity, picking a centered media card, a large
 * media card, a no-image card or a WebView from the ad's show type and the screen orientation.
 * showAd is the entry point: it registers player and completion listeners, hands off to bindVideo,
 * loadHtmlContent or loadVastContent, then fills texts with bindContent, starts the skip countdown
 * and sets up impression reporting. The countdown runs on a main-looper Handler, ticking once per
 * second until it reveals the close buttons. When playback ends, through the player listener or
 * onAdFinished, resetAd releases the media views and falls back to the first static image. All
 * clicks go through one onClick that branches on view id.
 */
package com.torrono.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;
import com.google.android.exoplayer2.Player;

import ad.click.AdWebViewClient;
import ad.click.ClickHandler;
import ad.core.base.listener.AdShowListener;
import ads.player.AdCompletionListener;
import ad.util.EventReporter;
import ad.util.ListUtils;
import ad.util.TrackerReporter;

public class InterstitialAdView extends BaseAdView implements View.OnClickListener, AdCompletionListener {

    private static final String TAG = "InterstitialAdView";

    /**
     * Seconds left on the skip countdown; set by startCountdown and lowered by one on each
     * countdownTask tick.
     */
    public int remainingSeconds;
    /**
     * Shared by bindOverlayClick and bindTipClick: the first tap on a bound tip icon only reveals
     * the tip text and clears this flag, and later taps open the privacy page. One flag serves
     * both bindings, so once cleared it stays cleared for any pair bound afterwards.
     */
    public boolean firstTapPending = true;
    /**
     * Set to true only when countdownTask reaches zero; nothing in this class sets it back to
     * false.
     */
    public boolean countdownFinished = false;
    /**
     * Bound to the main looper, so the countdown ticks and the delayed CTA reveal run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copied from the ad in showAd; countdownTask compares it with "html" to choose which close
     * buttons to show.
     */
    public String showType;


    // 广告容器
    public View adContainer;
    // 悬浮容器
    public View floatContainer;

    // 视频播放视图
    public MediaView bigMediaView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView ctaButton;

    // 关闭按钮
    public ImageView closeView;
    // Web 广告视图
    public WebView webView;
    public ImageView closeButton;
    // 提示图标
    public ImageView tipIcon;
    // 点击提示文案
    public TextView tipText;
    // 倒计时
    public TextView countdownText;
    // 倒计时结束关闭按钮
    public ImageView bigCloseButton;
    // 行动按钮
    public TextView actionButton;
    public ImageView bigIconView;
    // Video 行动按钮
    public TextView videoButton;
    public View bigContainer;
    // 中间容器
    public View centerContainer;


    // 静音按钮
    public ImageView bigVoiceButton;
    public ImageView smallVoiceButton;

    public MediaView smallMediaView;
    public ImageView smallIconView;
    public TextView smallDescText;
    public TextView smallTitleText;

    public View webContainer;
    public boolean isLandscape;

    public AdShowListener adShowListener;

    public View.OnAttachStateChangeListener attachListener;
    public AdContent adContent;
    public View noImageContainer;
    public ImageView noImageVoiceButton;
    public MediaView noImageMediaView;


    /**
     * Given to both the small and big media views in showAd. STATE_ENDED calls resetAd.
     * STATE_READY hides the big view's placeholder image, or the small view's when the big view
     * has none.
     */
    public final Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlaybackStateChange " + playbackState);

            if (playbackState == Player.STATE_ENDED) {
                resetAd();
            } else if (playbackState == Player.STATE_READY) {
                // Only checks whether getImage is null, not which view is actually playing, so a
                // non-null big-view image means the small view's image is never hidden here.
                if (bigMediaView.getImage() != null) {
                    bigMediaView.getImage().setVisibility(View.GONE);
                } else if (smallMediaView.getImage() != null) {
                    smallMediaView.getImage().setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Every constructor calls initViews right after super, so all child views are inflated and
     * wired before any other method runs.
     */
    public InterstitialAdView(Context context) {
        super(context);
        initViews();
    }

    public InterstitialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InterstitialAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Routes every registered click by view id: media containers open the ad, close ids end the
     * ad, voice ids toggle mute.
     */
    @Override
    public void onClick(View v) {
        // A tap on any of the three media containers counts as an ad click; ClickHandler gets "1"
        // for VIDEO ads and "0" for every other type, and click trackers are reported afterwards.
        if (v.getId() == R.id.flat_ad_cl_center || v.getId() == R.id.flat_ad_cl_no_image || v.getId() == R.id.flat_ad_cl_big) {
            // Calls equals on adType, so showAd must already have set adContent with a non-null
            // adType before a container can be tapped.
            if (adContent.adType.equals("VIDEO")) {
                new ClickHandler(getContext(), "1", "interstitial").handleClick(adContent, adShowListener);
            } else {
                new ClickHandler(getContext(), "0", "interstitial").handleClick(adContent, adShowListener);
            }
            TrackerReporter.reportClicks(adContent);

        } else if (v.getId() == R.id.flat_ad_iv_close_big || v.getId() == R.id.flat_ad_iv_close || v.getId() == R.id.flat_ad_close || v.getId() == R.id.flat_ad_iv_close_html) {
            // Close order: report the close, pause media, notify the listener, then finish the
            // host; the cast needs this view to have been built with an Activity context.
            EventReporter.reportClose(adContent, getContext(), "interstitial");

            releaseMedia();
            if (adShowListener != null) {
                adShowListener.onAdClose();
            }
            ((Activity) getContext()).finish();
        } else if (v.getId() == R.id.flat_ad_iv_voice_big_close) {
            // Reads the mute state from the media view itself, so the icon follows the player;
            // volume 1 turns sound on, 0 mutes, and each toggle reports "not_mute" or "mute".
            if (bigMediaView.isMute()) {
                bigVoiceButton.setImageResource(R.mipmap.ic_open_voice);
                bigMediaView.setCurrentVolume(1);
                EventReporter.reportAction(adContent, getContext(), "1", null, "not_mute", "interstitial");

            } else {
                bigVoiceButton.setImageResource(R.mipmap.ic_close_voice);
                bigMediaView.setCurrentVolume(0);
                EventReporter.reportAction(adContent, getContext(), "1", null, "mute", "interstitial");
            }
        } else if (v.getId() == R.id.flat_ad_iv_voice) {
            // Same toggle as above, applied to the small media view and its button.
            if (smallMediaView.isMute()) {
                smallVoiceButton.setImageResource(R.mipmap.ic_open_voice);
                smallMediaView.setCurrentVolume(1);
                EventReporter.reportAction(adContent, getContext(), "1", null, "not_mute", "interstitial");

            } else {
                smallVoiceButton.setImageResource(R.mipmap.ic_close_voice);
                smallMediaView.setCurrentVolume(0);
                EventReporter.reportAction(adContent, getContext(), "1", null, "mute", "interstitial");

            }
        } else if (v.getId() == R.id.flat_ad_no_image_voice) {
            // Same toggle again for the no-image media view and its button.
            if (noImageMediaView.isMute()) {
                noImageVoiceButton.setImageResource(R.mipmap.ic_open_voice);
                noImageMediaView.setCurrentVolume(1);
                EventReporter.reportAction(adContent, getContext(), "1", null, "not_mute", "interstitial");
            } else {
                noImageVoiceButton.setImageResource(R.mipmap.ic_close_voice);
                noImageMediaView.setCurrentVolume(0);
                EventReporter.reportAction(adContent, getContext(), "1", null, "mute", "interstitial");
            }
        }

    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // Inflates into this view, so each findViewById below searches the inflated layout;
        // findViewById returns null for ids absent from it, and the no-image views are
        // null-checked before use.
        inflate(getContext(), R.layout.interstitial_center_layout, this);

        closeView = findViewById(R.id.flat_ad_iv_close);
        tipIcon = findViewById(R.id.flat_ad_iv_tip);
        tipText = findViewById(R.id.flat_ad_tv_tip);
        countdownText = findViewById(R.id.flat_ad_time_down);
        webView = findViewById(R.id.flat_ad_web_view);
        actionButton = findViewById(R.id.flat_ad_button);
        adContainer = findViewById(R.id.flat_ad_container);
        floatContainer = findViewById(R.id.flat_ad_cl_float);
        bigVoiceButton = findViewById(R.id.flat_ad_iv_voice_big_close);
        smallVoiceButton = findViewById(R.id.flat_ad_iv_voice);
        bigCloseButton = findViewById(R.id.flat_ad_iv_close_big);
        iconView = findViewById(R.id.flat_ad_icon);
        titleView = findViewById(R.id.flat_ad_title);
        descView = findViewById(R.id.flat_ad_desc);
        iconView = findViewById(R.id.flat_ad_icon);
        ctaButton = findViewById(R.id.flat_ad_cta_button);
        closeButton = findViewById(R.id.flat_ad_close);
        htmlCloseButton = findViewById(R.id.flat_ad_iv_close_html);
        htmlTipIcon = findViewById(R.id.flat_ad_iv_tip_html);
        htmlTipText = findViewById(R.id.flat_ad_tv_tip_html);

        smallMediaView = findViewById(R.id.flat_ad_media_view_small);
        smallIconView = findViewById(R.id.flat_ad_iv_icon_small);

        bigMediaView = findViewById(R.id.flat_ad_media_view_big);
        noImageMediaView = findViewById(R.id.flat_ad_no_image_image);
        noImageContainer = findViewById(R.id.flat_ad_cl_no_image);
        noImageVoiceButton = findViewById(R.id.flat_ad_no_image_voice);
        bigIconView = findViewById(R.id.flat_ad_iv_icon_big);
        centerContainer = findViewById(R.id.flat_ad_cl_center);


        videoButton = findViewById(R.id.flat_ad_video_button);
        bigContainer = findViewById(R.id.flat_ad_cl_big);
        smallDescText = findViewById(R.id.flat_ad_tv_desc);
        smallTitleText = findViewById(R.id.flat_ad_tv_title);
        webContainer = findViewById(R.id.flat_ad_web_cl);

        // These views all share this class as their listener, so onClick can tell them apart by
        // id.
        closeView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        bigCloseButton.setOnClickListener(this);
        bigContainer.setOnClickListener(this);
        centerContainer.setOnClickListener(this);
        noImageContainer.setOnClickListener(this);

        smallVoiceButton.setOnClickListener(this);
        bigVoiceButton.setOnClickListener(this);
        htmlTipIcon.setOnClickListener(this);
        htmlTipText.setOnClickListener(this);
        htmlCloseButton.setOnClickListener(this);
        if (noImageMediaView != null) {
            // Lets completion of the no-image media view reach onAdFinished; the small and big
            // views get this listener in showAd.
            noImageMediaView.setAdSateListener(this);
        }

        countdownText.setOnClickListener(this);

        if (noImageVoiceButton != null) {
            noImageVoiceButton.setOnClickListener(this);
        }


        // Stays invisible until showAd receives a non-null ad.
        adContainer.setVisibility(INVISIBLE);
    }

    /**
     * 延时展示悬浮容器
     *
     * @param adContent
     */
    public final void showCtaButton(AdContent adContent) {
        // The video button text is set at once, but the floating container appears only 3000 ms
        // later through the main handler.
        handler.postDelayed(() -> {
            floatContainer.setVisibility(VISIBLE);
        }, 3000L); // 3秒延时展示
        videoButton.setText(adContent.adBtn);
    }

    /**
     * Close button and tip pair used by the HTML layout; assigned in initViews.
     */
    public ImageView htmlCloseButton;
    public ImageView htmlTipIcon;
    public TextView htmlTipText;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public final void loadHtmlContent(AdContent adContent) {
        // privacyPolicyUrl comes from BaseAdView; the HTML tip pair gets the restyling two-tap
        // behaviour of bindTipClick.
        bindTipClick(htmlTipText, htmlTipIcon, privacyPolicyUrl);

        centerContainer.setVisibility(INVISIBLE);
        bigMediaView.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        tipIcon.setVisibility(View.GONE);
        htmlTipIcon.setVisibility(VISIBLE);

        // Returns true only for ACTION_MOVE, so drags are consumed and the page cannot scroll,
        // while taps still reach the WebView.
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Navigation from the page is handled by AdWebViewClient, which gets the ad, context,
        // placement name and show listener.
        webView.setWebViewClient(new AdWebViewClient(adContent, getContext(), "interstitial", adShowListener));
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads the ad's HTML string directly, with no base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, adContent.html, "text/html", "utf-8", null);
    }

    /**
     * Picks a layout from the device orientation and the ad's isLandscape. When they match the big
     * container plays the VAST ad; when they differ the small centered card plays it with a voice
     * button and overlay tip. Example: portrait device with isLandscape true goes to
     * smallMediaView.
     */
    public final void loadVastContent(AdContent adContent) {
        isLandscape = adContent.isLandscape();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLandscape) {
                bigContainer.setVisibility(GONE);
                centerContainer.setVisibility(VISIBLE);
                smallMediaView.requestAds(adContent.getVast(), adContent, "interstitial", isLandscape);
                smallVoiceButton.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(adContent.appIcon).into(smallIconView);
                updateVoiceIcon(adContent, smallMediaView);
                // The centered card uses bindOverlayClick, which reports "overlay" actions, while
                // the big card uses bindTipClick, which reports through reportClick.
                bindOverlayClick(tipText, tipIcon, privacyPolicyUrl);
            } else {
                centerContainer.setVisibility(INVISIBLE);
                bigContainer.setVisibility(VISIBLE);
                bigMediaView.requestAds(adContent.getVast(), adContent, "interstitial", isLandscape);
                Glide.with(getContext()).load(adContent.appIcon).into(bigIconView);
                updateVoiceIcon(adContent, bigMediaView);
                bindTipClick(tipText, tipIcon, privacyPolicyUrl);
            }
        } else {
            if (isLandscape) {
                centerContainer.setVisibility(INVISIBLE);
                bigContainer.setVisibility(VISIBLE);
                bigMediaView.requestAds(adContent.getVast(), adContent, "interstitial", isLandscape);
                Glide.with(getContext()).load(adContent.appIcon).into(bigIconView);
                updateVoiceIcon(adContent, bigMediaView);
                bindTipClick(tipText, tipIcon, privacyPolicyUrl);
            } else {
                bigContainer.setVisibility(GONE);
                centerContainer.setVisibility(VISIBLE);
                smallMediaView.requestAds(adContent.getVast(), adContent, "interstitial", isLandscape);
                smallVoiceButton.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(adContent.appIcon).into(smallIconView);
                updateVoiceIcon(adContent, smallMediaView);
                bindOverlayClick(tipText, tipIcon, privacyPolicyUrl);
            }
        }


    }


    /**
     * Completion callback from a media view registered with this listener; does the same reset as
     * the player reaching STATE_ENDED.
     */
    @Override
    public void onAdFinished() {
        resetAd();
    }

    /**
     * Acts on all three media views at once, whichever is shown; the no-image view is null-checked
     * because it may be missing from the layout.
     */
    public void pauseMedia() {
        smallMediaView.pause();
        bigMediaView.pause();
        if (noImageMediaView != null) {
            noImageMediaView.pause();
        }
    }

    /**
     * Resumes all three media views together, with the same null check as pauseMedia.
     */
    public void resumeMedia() {
        smallMediaView.play();
        bigMediaView.play();
        if (noImageMediaView != null) {
            noImageMediaView.play();
        }
    }

    /**
     * Fallback after playback ends. Portrait: with no first image URL the centered card is swapped
     * for the no-image card, otherwise the small view loads that image with its voice button
     * hidden. Landscape: always uses the no-image card, hiding its media view when there is no
     * URL. Needs adContent already set by showAd.
     */
    public final void loadFirstImage() {
        bigContainer.setVisibility(View.GONE);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeView.setVisibility(android.view.View.VISIBLE);
            if (TextUtils.isEmpty(adContent.getFirstImageUrl())) {
                centerContainer.setVisibility(View.INVISIBLE);
                noImageContainer.setVisibility(View.VISIBLE);
            } else {
                centerContainer.setVisibility(VISIBLE);
                smallVoiceButton.setVisibility(View.GONE);
                smallMediaView.loadImage(adContent.getFirstImageUrl(), adContent, "interstitial");
            }
        } else {
            centerContainer.setVisibility(View.GONE);
            noImageContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(adContent.getFirstImageUrl())) {
                noImageMediaView.setVisibility(View.GONE);
            } else {
                noImageVoiceButton.setVisibility(View.GONE);
                noImageMediaView.loadImage(adContent.getFirstImageUrl(), adContent, "interstitial");
            }
        }
    }

    /**
     * Releases all three media views, null-checking the no-image one.
     */
    @Override
    public void suppressImpressions() {
        smallMediaView.release();
        bigMediaView.release();
        if (noImageMediaView != null) {
            noImageMediaView.release();
        }
    }

    /**
     * Called on close; pauses every media view without releasing it.
     */
    public void releaseMedia() {
        smallMediaView.pause();
        bigMediaView.pause();
        if (noImageMediaView != null) {
            noImageMediaView.pause();
        }
    }

    /**
     * Sets the starting mute icon from the ad's isMute: 1 shows the muted icon, 0 the sound-on
     * icon. Any other value, or a media view that is neither small nor big, leaves the icon as it
     * was.
     */
    public final void updateVoiceIcon(AdContent ad, MediaView mediaView) {
        if (mediaView == smallMediaView) {
            if (ad.isMute == 1) {
                smallVoiceButton.setImageResource(R.mipmap.ic_close_voice);
            } else if (ad.isMute == 0) {
                smallVoiceButton.setImageResource(R.mipmap.ic_open_voice);
            }
        } else if (mediaView == bigMediaView) {
            if (ad.isMute == 1) {
                bigVoiceButton.setImageResource(R.mipmap.ic_close_voice);
            } else if (ad.isMute == 0) {
                bigVoiceButton.setImageResource(R.mipmap.ic_open_voice);
            }
        }

    }

    public boolean isCountdownFinished() {
        return countdownFinished;    //倒计时结束标志
    }

    /**
     * Reports the impression once the view is in a window. The listener is registered first, then
     * the window token is checked, so a view that is already attached reports at once and one not
     * yet attached reports on attach. The listener is never removed, so each later attach reports
     * again.
     */
    public final void trackImpression(AdContent ad) {
        attachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Log.d(TAG, "onViewAttachedToWindow");
                onReportImpression();
                EventReporter.reportShow(ad, getContext(), "interstitial");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        };

        addOnAttachStateChangeListener(attachListener);
        // A non-null window token means the view is already attached, so the attach callback will
        // not fire for this attachment.
        boolean attached = getWindowToken() != null;

        if (attached) {
            onReportImpression();
            EventReporter.reportShow(ad, getContext(), "interstitial");
        }

    }

    /**
     * Tapping the text opens the privacy URL; the first icon tap only reveals the text and later
     * ones open the URL. Every tap reports an "overlay" action with "0".
     */
    public final void bindOverlayClick(TextView tipText, ImageView tipIcon, String privacyPolicyUrl) {
        tipText.setOnClickListener((View view) -> {
            openUrl(privacyPolicyUrl);
            EventReporter.reportAction(adContent, getContext(), "0", null, "overlay", "interstitial");
        });
        tipIcon.setOnClickListener((View view) -> {
            if (firstTapPending) {
                tipText.setVisibility(VISIBLE);
                firstTapPending = false;
            } else {
                openUrl(privacyPolicyUrl);
            }
            EventReporter.reportAction(adContent, getContext(), "0", null, "overlay", "interstitial");
        });

    }

    /**
     * Same two-tap pattern as bindOverlayClick, but the first icon tap also switches to a white
     * icon on a black tip background, and each tap is reported through reportClick. Also used for
     * the big VAST card with the plain tip views.
     */
    public final void bindTipClick(TextView htmlTipText, ImageView htmlTipIcon, String privacyPolicyUrl) {
        htmlTipText.setOnClickListener((View view) -> {
            openUrl(privacyPolicyUrl);
            reportClick(adContent);
        });
        htmlTipIcon.setOnClickListener((View view) -> {
            if (firstTapPending) {
                htmlTipText.setVisibility(VISIBLE);
                firstTapPending = false;
                htmlTipIcon.setImageResource(R.mipmap.ad_icon_white);
                htmlTipText.setBackgroundResource(R.drawable.shape_black_tip_bg);
                htmlTipText.setTextColor(getContext().getResources().getColor(R.color.white));

            } else {
                openUrl(privacyPolicyUrl);
            }
            reportClick(adContent);
        });
    }

    /**
     * Posts the first tick instead of running it directly, so it runs on the main thread once
     * current work is done.
     */
    public void startCountdown(int countdownTime) {
        remainingSeconds = countdownTime;
        handler.post(countdownTask);
    }

    /**
     * Trace for startCountdown(3): shows "3 s", "2 s", "1 s" at 0, 1 and 2 seconds; at 3 seconds
     * remainingSeconds is 0, so the finish branch runs and nothing is reposted. Zero or a negative
     * start finishes on the first run.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                // Reposts itself before updating the text; the chain ends only when the count
                // reaches zero.
                handler.postDelayed(this, 1000);
                countdownText.setText(remainingSeconds + " s");
                remainingSeconds--;
            } else {
                countdownFinished = true;    //倒计时结束标志

                countdownText.setVisibility(GONE);
                // closeButton appears for every show type; HTML ads add their own close button,
                // all others add the big and center close buttons.
                closeButton.setVisibility(VISIBLE);
                if ("html".equals(showType)) {
                    htmlCloseButton.setVisibility(VISIBLE);
                } else {
                    bigCloseButton.setVisibility(VISIBLE);
                    closeView.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * Releases every media view before loadFirstImage so no player keeps running behind the static
     * image.
     */
    public final void resetAd() {
        bigMediaView.release();
        smallMediaView.release();
        if (noImageMediaView != null) {
            noImageMediaView.release();
        }

        loadFirstImage();
    }

    /**
     * Calls onAdShow first, even when adContent is null, then registers listeners on the small and
     * big views and records the ad and its show type. "static" and "video" both use bindVideo,
     * which picks video or image from the content. An unknown or null show type binds no layout
     * but still gets texts, countdown and impression tracking.
     */
    public void showAd(AdContent adContent) {
        if (adShowListener != null) {
            adShowListener.onAdShow();
        }

        smallMediaView.setPlayerEventListener(playerListener);
        smallMediaView.setAdSateListener(this);
        bigMediaView.setPlayerEventListener(playerListener);
        bigMediaView.setAdSateListener(this);

        this.adContent = adContent;
        this.showType = adContent != null ? adContent.showType : null;

        if (this.adContent != null) {
            adContainer.setVisibility(VISIBLE);
            if (showType != null) {
                switch (showType) {
                    case "static":
                    case "video":
                        bindVideo(this.adContent);
                        break;
                    case "html":
                        loadHtmlContent(this.adContent);
                        break;
                    case "vast":
                        loadVastContent(this.adContent);
                        break;
                    default:
                        break;
                }
            }
            bindContent(this.adContent);
            // skipAfter is the countdown length in seconds, also shown by bindContent as the first
            // text.
            startCountdown(this.adContent.skipAfter);
            trackImpression(this.adContent);
        }
    }

    /**
     * Fills both the small and large text views with the same title and description, so whichever
     * layout is shown has content. An empty adBtn falls back to "Install". isCta 1 schedules the
     * delayed floating container, 0 hides the video button, and other values do neither.
     */
    public final void bindContent(AdContent adContent) {
        smallTitleText.setText(adContent.title);
        titleView.setText(adContent.title);

        descView.setText(adContent.desc);
        smallDescText.setText(adContent.desc);

        countdownText.setText(adContent.skipAfter + " s");
        Glide.with(this).load(adContent.appIcon).into(smallIconView);
        Glide.with(this).load(adContent.appIcon).into(iconView);


        if (!TextUtils.isEmpty(adContent.adBtn)) {
            actionButton.setText(adContent.adBtn);
            ctaButton.setText(adContent.adBtn);
        } else {
            actionButton.setText("Install");
            ctaButton.setText("Install");
        }

        if (adContent.isCta == 1) {
            showCtaButton(adContent);
        } else if (adContent.isCta == 0) {
            videoButton.setVisibility(GONE);
        }
    }

    /**
     * Portrait: the small view plays the video when its URL is non-empty, otherwise loads the
     * first image if one exists; if both are missing nothing loads. Landscape: switches to the
     * no-image card and applies the same choice to its media view. Both paths end with the overlay
     * tip binding.
     */
    public final void bindVideo(AdContent adContent) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (adContent.video != null && !TextUtils.isEmpty(adContent.video.url)) {
                smallMediaView.loadVideo(adContent, adContent.adType, false);
                smallVoiceButton.setVisibility(VISIBLE);
            } else {
                if (!ListUtils.isNullOrEmpty(adContent.image)) {
                    if (!TextUtils.isEmpty(adContent.image.get(0).url)) {
                        smallMediaView.loadImage(adContent.image.get(0).url, adContent, adContent.adType);
                    }
                }
            }
        } else {
            centerContainer.setVisibility(View.GONE);
            noImageContainer.setVisibility(View.VISIBLE);
            noImageMediaView.setVisibility(View.VISIBLE);

            if (adContent.video != null && !TextUtils.isEmpty(adContent.video.url)) {
                noImageMediaView.loadVideo(adContent, adContent.adType, false);
                noImageVoiceButton.setVisibility(VISIBLE);
            } else {
                if (!ListUtils.isNullOrEmpty(adContent.image)) {
                    if (!TextUtils.isEmpty(adContent.image.get(0).url)) {
                        noImageMediaView.loadImage(adContent.image.get(0).url, adContent, adContent.adType);
                    }
                }
            }
        }

        bindOverlayClick(tipText, tipIcon, privacyPolicyUrl);
    }
}
