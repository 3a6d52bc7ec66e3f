/*
 * Banner ad view that inflates a big or small layout from the banner_size attribute and asks
 * AdContentHolder for content, passing itself as the content listener. When content arrives,
 * onAdLoaded shows the container and renders the ad either as HTML in the web view or as static
 * title, description, icon, image and button. It then binds the tip and click listeners, reports
 * an impression once the container is attached, and schedules the next request after refreshTime
 * seconds. Most handlers reread AdContentHolder.getContent() when they run, so they act on the
 * content the holder holds at that moment, not on a copy kept at load time.
 */
package com.torrono.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;

import ad.click.AdWebViewClient;
import ad.click.ClickHandler;
import ad.image.ImageLoadTarget;
import ad.util.EventReporter;
import ad.util.ListUtils;
import ad.util.TrackerReporter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.adsdk.core.loader.AdContentHolder;
import com.adsdk.core.listener.AdLoadListener;
import com.adsdk.core.listener.AdShowListener;

public class BannerAdView extends BaseAdView implements AdContentHolder.ContentListener {

    public TextView titleView;
    public TextView descView;
    public TextView adButton;
    public ImageView iconView;
    public ImageView imageView;
    public View adContainer;

    /**
     * Bound to the main looper, so the delayed refresh runs on the UI thread; refreshRunnable is
     * one instance reused for every scheduled refresh.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable refreshRunnable = this::requestAd;

    public AdContent adContent;
    public AdWebView webView;
    public TextView tipView;
    public ImageView tipIconView;
    public int bannerSize;
    /**
     * True while the tip text is still collapsed; the first tap on the tip icon expands it and
     * clears this flag.
     */
    public boolean tipExpanded = true;
    public OnAttachStateChangeListener attachListener;
    public AdLoadListener adLoadListener;
    public AdShowListener adShowListener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Only banner_size is requested; it falls back to 1, the big layout, when the attribute is
        // absent.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.banner_size});
        bannerSize = array.getInt(R.styleable.BannerAdView_banner_size, 1);
        // Inflating in the constructor means every child view exists before any ad can be loaded.
        inflateLayout(bannerSize);
        array.recycle();
    }

    public final void inflateLayout(int size) {
        int layoutRes;
        switch (size){
            case 1:
                layoutRes = R.layout.banner_big_layout;
                break;
            case 2:
                layoutRes = R.layout.banner_small_layout;
                break;
            // Any value other than 2, including 1, selects the big layout.
            default:
                layoutRes = R.layout.banner_big_layout;
        }

        // With attachToRoot true the layout is added under this view and this view is returned, so
        // the lookups below search the whole subtree.
        View inflated = LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        adContainer = inflated.findViewById(R.id.flat_ad_container);
        webView = inflated.findViewById(R.id.flat_ad_web_view);
        tipView = inflated.findViewById(R.id.flat_ad_tv_tip);
        tipIconView = inflated.findViewById(R.id.flat_ad_iv_tip);
        titleView = inflated.findViewById(R.id.flat_ad_tv_title);
        descView = inflated.findViewById(R.id.flat_ad_tv_desc);
        adButton = inflated.findViewById(R.id.flat_ad_button);
        iconView = inflated.findViewById(R.id.flat_ad_iv_icon);
        imageView = inflated.findViewById(R.id.flat_ad_iv_image);
        // The container starts invisible and only becomes visible in onAdLoaded.
        adContainer.setVisibility(INVISIBLE);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void loadHtml(final String html) {
        webView.setVisibility(VISIBLE);
        webView.setWebViewClient(new AdWebViewClient(adContent, getContext(), "banner",adShowListener));
        // Returns true only for ACTION_MOVE, consuming drags so the page cannot scroll, while taps
        // still reach the WebView.
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL makes the page load with about:blank as its base.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Sets title, description, icon and image only when the view exists and the field has a value,
     * so a field the new ad lacks keeps the previous ad's value; the button is the exception and
     * is hidden when adBtn is empty.
     */
    public void bindContent(AdContent adContent) {
        if (titleView != null && adContent.title != null) {
            titleView.setText(adContent.title);
        }
        if (descView != null && !TextUtils.isEmpty(adContent.desc)) {
            descView.setText(adContent.desc);
        }
        if (iconView != null && adContent.appIcon != null) {
            // When a main image exists, the icon loads plainly and the image's ImageLoadTarget
            // below handles the ad; otherwise the icon load itself goes through ImageLoadTarget
            // and skips the memory cache.
            if (!ListUtils.isNullOrEmpty(adContent.image) && !TextUtils.isEmpty(adContent.image.get(0).url)) {
                Glide.with(this).load(adContent.appIcon).into(iconView);
            } else {
                ((RequestBuilder) Glide.with(this).load(adContent.appIcon).skipMemoryCache(true)).into(new ImageLoadTarget(iconView, adContent, "banner"));
            }
        }
        if (imageView != null && !ListUtils.isNullOrEmpty(adContent.image) && !TextUtils.isEmpty(adContent.image.get(0).url)) {
            ((RequestBuilder) Glide.with(this).load(adContent.image.get(0).url).skipMemoryCache(true)).into(new ImageLoadTarget(imageView, adContent, "banner"));
        }
        if (adButton != null) {
            if (!TextUtils.isEmpty(adContent.adBtn)) {
                adButton.setVisibility(VISIBLE);
                adButton.setText(adContent.adBtn);
            } else {
                adButton.setVisibility(GONE);
            }
        }
    }

    public final void scheduleRefresh(AdContent adContent) {
        // refreshTime is in seconds, so 30 posts requestAd after 30000 ms; zero or a negative
        // value schedules nothing. Each onAdLoaded schedules again, so refreshes chain from one
        // load to the next.
        if (adContent.refreshTime > 0) {
            handler.postDelayed(refreshRunnable, adContent.refreshTime * 1000);
        }
    }

    public void requestAd() {
      // Uses whatever adUnitId was set on BaseAdView, which stays null until setAdUnitId is
      // called; a successful load comes back through onContentReady.
      new AdContentHolder()
          .load(adUnitId, getContext(), adLoadListener,
              "banner",
              this,null);
    }

    public final void bindClickListener() {
        // setOnClickListener replaces the previous listener, so repeated loads leave exactly one
        // click handler.
        adContainer.setOnClickListener(v -> {
            AdContent content = AdContentHolder.getContent();
            if (content == null) return;
            // HTML ads are handled by AdWebViewClient instead, so ClickHandler runs only for other
            // types, while click trackers are reported for every type.
            if (!content.showType.equals("html")) {
                new ClickHandler(getContext(), "0", "banner").handleClick(content, adShowListener);
            }
            TrackerReporter.reportClicks(content);
        });
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setAdShowListener(AdShowListener listener) {
        this.adShowListener = listener;
    }

    /**
     * Removes every child, including any loaded web view, and inflates again; the new container
     * stays invisible until the next onAdLoaded.
     */
    public void setBannerSize(int size) {
        bannerSize = size;
        removeAllViews();
        inflateLayout(bannerSize);
    }

    /**
     * The content argument is ignored: the method rereads AdContentHolder and returns early, after
     * notifying onAdShown and showing the container, when that content or its showType is null.
     */
    public void onAdLoaded(AdContent content) {
        if(adShowListener != null) adShowListener.onAdShown();
        adContainer.setVisibility(VISIBLE);
        // Hidden first and shown again only by loadHtml, so a static ad never shows a previous
        // ad's HTML.
        webView.setVisibility(GONE);
        adContent = AdContentHolder.getContent();
        if(adContent == null || adContent.showType == null) return;
        // A showType other than html or static binds no views but still gets listeners, impression
        // reporting and refresh.
        if (adContent.showType.equals("html") && webView != null) {
            loadHtml(adContent.html);
        } else if (adContent.showType.equals("static")) {
            bindContent(adContent);
        }
        bindTipListeners(privacyPolicyUrl);
        bindClickListener();
        registerAttachListener(adContent);
        scheduleRefresh(adContent);
    }

    /**
     * The tip icon works in two steps: the first tap expands the tip with dark styling, later taps
     * open the policy URL; a tap on the tip text always opens it. Each tap reports an overlay
     * click.
     */
    public void bindTipListeners(String policyUrl) {
        tipIconView.setOnClickListener(v -> {
            if (tipExpanded) {
                tipView.setVisibility(VISIBLE);
                tipExpanded = false;
                tipIconView.setImageResource(R.mipmap.ad_icon_white);
                tipView.setBackgroundResource(R.drawable.shape_black_tip_bg);
                tipView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                openUrl(policyUrl);
            }
            EventReporter.reportClick(adContent, getContext(),"0",null,"overlay","banner");
        });
        tipView.setOnClickListener(v -> {
            openUrl(policyUrl);
            EventReporter.reportClick(adContent, getContext(),"0",null,"overlay","banner");
        });
    }

    /**
     * The listener fires each time the container attaches to a window, reporting an impression
     * every time.
     */
    public final void registerAttachListener(AdContent content) {
        attachListener = new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                Log.d("bannerAdView","onViewAttachToWindow");
                // reportImpression reads the holder's current content and sends trackers only when
                // allowed, while EventReporter gets the content captured here on every attach.
                reportImpression();
                EventReporter.reportImpression(content, getContext(), "banner");
            }
            @Override public void onViewDetachedFromWindow(View v) {
            }
        };
        adContainer.addOnAttachStateChangeListener(attachListener);
        // A non-null window token means the container is already attached and no attach event will
        // follow, so the impression is reported here.
        if (adContainer.getWindowToken() != null) {
            reportImpression();
            EventReporter.reportImpression(content, getContext(), "banner");
        }
    }

    @Override
    public void onContentReady() {
        onAdLoaded(AdContentHolder.getContent());
    }
}
