/*
 * Binds one AdContent into views that the host supplies through the setters, which must be called
 * before bindAd because their values are read only during binding. bindAd inflates a privacy tip
 * into this layout, fills the text, icon and media views, wires tip and container clicks, and
 * reports an impression when the container is attached to a window. A container click reads its
 * content from AdContentHolder at click time, not from the content bound here.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;

import lib.ads.core.callback.AdShowListener;
import ad.click.ClickHandler;
import lib.ads.core.holder.AdContentHolder;
import ad.util.EventReporter;
import ad.util.ListUtils;
import ad.util.TrackerReporter;

public class NativeAdLayout extends BaseAdView {
  private AdContent adContent;
  private TextView titleView;
  private TextView descView;
  private TextView buttonView;
  private ImageView iconView;
  private ImageView tipIconView;
  private TextView tipTextView;

  /**
   * True until the first tap on the tip icon expands the tip text; after that, icon taps open the
   * URL.
   */
  private boolean tipVisible = true;
  private MediaView mediaView;
  private View containerView;
  private View.OnAttachStateChangeListener attachListener;
  private AdShowListener adShowListener;


  public NativeAdLayout(Context context) {
    super(context);

  }

  public NativeAdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

  }
  /**
   * onBindStart fires and the tip is inflated even when adContent is null. The early return then
   * leaves the tip without click handlers and the container without click or impression listeners.
   */
  public void bindAd(AdContent adContent) {
    if (this.adShowListener != null) {
      adShowListener.onBindStart();
    }
    inflateTip();
    this.adContent = adContent;
    if (null == this.adContent) {
      return;
    }
    bindContent(this.adContent);
    bindTip(privacyPolicyUrl);
    bindClickListener();
    addAttachListener();
  }

  /**
   * Fills the title, description, icon, button and media views.
   *
   * @param adContent adContent
   */
  private void bindContent(AdContent adContent) {
    // Each field is filled only when both its view and its value are present; the button becomes
    // visible only when button text exists.
    if (titleView != null && adContent.title != null) {
      titleView.setText(adContent.title);
    }
    if (descView != null && adContent.desc != null) {
      descView.setText(adContent.desc);
    }
    if (iconView != null && adContent.appIcon != null) {
      Glide.with(this).load(adContent.appIcon).into(iconView);
    }
    if (buttonView != null && adContent.adBtn != null) {
      buttonView.setVisibility(TextView.VISIBLE);
      buttonView.setText(adContent.adBtn);
    }
    if (mediaView != null) {
      bindMedia(adContent);
    }
  }

  /**
   * Plays video for showType "video" with a non-empty video URL, and loads the first image for
   * "static". Any other showType leaves the media view empty.
   */
  private void bindMedia(AdContent adContent) {
    String showType = adContent.showType;
    if (showType == null) {
      return;
    }
    if (showType.equals("video")) {
      if (!TextUtils.isEmpty(adContent.video.url)) {
        mediaView.showVideo(adContent, "native", true);
      }

    } else if (adContent.showType.equals("static")) {
      if (!ListUtils.isNullOrEmpty(adContent.image) && !TextUtils.isEmpty(adContent.image.get(0).url)) {
        mediaView.loadImage(adContent.image.get(0).url, adContent, "native");
      }
    }
  }

  /**
   * The listener reports on every later attach to a window. The window-token check covers a
   * container that is already attached, which would otherwise report nothing until it is
   * reattached.
   */
  private void addAttachListener() {
    attachListener = new OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        Log.d("nativeAdView", "onViewAttachToWindow");
        reportImpression();
        EventReporter.reportImpression(NativeAdLayout.this.adContent, getContext(), "native");
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    };
    if (containerView != null) {
      containerView.addOnAttachStateChangeListener(attachListener);
      // already attached: report the impression right away
      if (containerView.getWindowToken() != null) {
        reportImpression();
        EventReporter.reportImpression(adContent, getContext(), "native");
      }
    }
  }

  public void bindTip(final String adUrl) {
    // The first icon tap only expands and restyles the tip; later taps open the URL. Every tap,
    // including the first, reports a click.
    tipIconView.setOnClickListener(v -> {
      if (tipVisible) {
        tipTextView.setVisibility(VISIBLE);
        tipVisible = false;
        tipIconView.setImageResource(R.mipmap.ad_icon_white);
        tipTextView.setBackgroundResource(R.drawable.shape_black_tip_bg);
        tipTextView.setTextColor(getContext().getResources().getColor(R.color.white));
      } else {
        openUrl(adUrl);
      }
      reportClick(adContent);
    });
    tipTextView.setOnClickListener(v -> {
      openUrl(adUrl);
      reportClick(adContent);
    });
  }

  private void inflateTip() {
    // attachToRoot is true, so the tip layout is added as a child of this view.
    View tipView = LayoutInflater.from(getContext()).inflate(R.layout.tip_layout, this, true);
    tipIconView = tipView.findViewById(R.id.flat_ad_iv_tip);
    tipTextView = tipView.findViewById(R.id.flat_ad_tv_tip);
  }

  private void bindClickListener() {
    if (containerView != null) {
      // The handler type is "1" when the held content has a non-empty video URL and "0" otherwise.
      // Click trackers are reported after the click is handled.
      containerView.setOnClickListener(v -> {
        AdContent adContentImpl = AdContentHolder.getAdContent();
        if (adContentImpl == null) {
          return;
        }
        if (adContentImpl.video != null && !TextUtils.isEmpty(adContentImpl.video.url)) {
          ClickHandler clickHandler = new ClickHandler(getContext(), "1", "native");
          clickHandler.handleClick(adContentImpl, adShowListener);
        } else {
          ClickHandler clickHandler = new ClickHandler(getContext(), "0", "native");
          clickHandler.handleClick(adContentImpl, adShowListener);
        }
        TrackerReporter.reportClicks(adContentImpl);
      });
    }
  }

  @Override
  public void suppressImpressions() {
    super.suppressImpressions();

    if (mediaView != null) {
      mediaView.release();
    }
  }

  public void setIcon(ImageView iconView) {
    this.iconView = iconView;
  }

  public void setTitle(TextView titleView) {
    this.titleView = titleView;
  }

  public void setDescribe(TextView descView) {
    this.descView = descView;
  }

  public void setButton(TextView buttonView) {
    this.buttonView = buttonView;
  }

  public void setMedia(MediaView mediaView) {
    this.mediaView = mediaView;
  }

  public void setAdShowListener(AdShowListener listener) {
    adShowListener = listener;
  }

  /**
   * Receives both the click handler and the impression listener, so it must be set before bindAd.
   */
  public void setContainer(View container) {
    this.containerView = container;
  }
}
