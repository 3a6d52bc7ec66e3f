/*
 * Wraps one loaded native AdContent for the mediator and renders it into a host NativeAdView.
 * bindView takes the host's ad_native child out, re-parents it inside a new SDK NativeAdLayout,
 * then calls setupLayout. setupLayout wires the media slot, text and icon views, a close handler
 * and show and click callbacks, then hands the content to the layout. Events go to the optional
 * AdListener, and close and shown also go to the host view. When the host detaches from its
 * window, release clears the layout, view and listener, so later events reach no one.
 */
package app.torrono.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.MediaView;
import com.torrono.sdk.ui.NativeAdLayout;
import com.media.videoplayer.feature.ad.mediator.publish.AdDisplayInfo;
import com.media.videoplayer.feature.ad.mediator.publish.AdParams;
import com.media.videoplayer.feature.ad.mediator.publish.ads.Ad;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdLoader.AdListener;
import com.galrifen.videoplayer.feature.ad.torrono.adapter.R;
import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import java.util.HashMap;
import java.util.UUID;

public final class NativeAd implements Ad {

    public final String uniqueId;

    public final AdContent adContent;

    /**
     * Set only by bindView; null before binding and after release.
     */
    public NativeAdLayout adLayout;

    public NativeAdView adView;

    /**
     * Not final because release clears it; every handler reads it at event time and skips a null
     * value.
     */
    public AdListener listener;

    public final AdParams params;

    public NativeAd(AdContent adContent, AdListener listener, AdParams params){
        this.adContent = adContent;
        this.listener = listener;
        this.params = params;
        String uuid = UUID.randomUUID().toString();
        this.uniqueId = uuid;
    }
    

    @Override
    public String getFormat() {
        return "native";
    }

    /**
     * Calls c() on the layout if one exists, then drops all three references. A second call finds
     * adLayout null and only clears fields that are already null.
     */
    public void release() {
        NativeAdLayout nativeAdLayout = this.adLayout;
        if (nativeAdLayout != null) {
            nativeAdLayout.c();
        }
        this.adLayout = null;
        this.adView = null;
        this.listener = null;
    }

    @Override
    public void bindView(Context context, NativeAdView nativeAdView) {
        AdContent content = this.adContent;
        // Nothing is bound if content, context or host is null. If only the ad_native child is
        // missing, adView is still stored but no layout is built.
        if (content != null && context != null && nativeAdView != null) {
            this.adView = nativeAdView;
            View adNativeView = nativeAdView.findViewById(R.id.ad_native);
            if (adNativeView != null) {
                // Clears the host, then the old parent of ad_native, so that ad_native has no
                // parent when it is added to the new layout; Android throws IllegalStateException
                // when a view that has a parent is added elsewhere. If ad_native was a direct
                // child of the host, the first clear already detaches it, getParent returns null,
                // and the second clear is skipped.
                nativeAdView.removeAllViews();
                ViewParent parent = adNativeView.getParent();
                ViewGroup viewGroup = null;
                if (parent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) parent;
                }
                ViewGroup parentGroup = viewGroup;
                if (parentGroup != null) {
                    parentGroup.removeAllViews();
                }
                NativeAdLayout newLayout = new NativeAdLayout(context);
                newLayout.addView(adNativeView);
                this.adLayout = newLayout;
                // The resulting tree is host, then NativeAdLayout, then ad_native.
                nativeAdView.addView(this.adLayout);
                NativeAdLayout layout = this.adLayout;
                // adLayout is assigned before this call because setupLayout reads this.adLayout to
                // install the show listener.
                setupLayout(context, layout);
                // Each successful bindView adds one more listener to the host.
                nativeAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        NativeAd.this.release();
                    }

                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }
                });
            }
        }
    }
    
    public final void setupLayout(Context context, NativeAdLayout nativeAdLayout) {
        // A missing ad_media view leaves the layout with no media view. A view with that id that
        // is not a FrameLayout throws ClassCastException here.
        FrameLayout frameLayout = (FrameLayout) nativeAdLayout.findViewById(R.id.ad_media);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            MediaView mediaView = new MediaView(context);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the media view fills its container in
            // both directions.
            frameLayout.addView(mediaView, new ViewGroup.LayoutParams(-1, -1));
            nativeAdLayout.setMedia(mediaView);
        }
        // The layout acts as its own container. Title, body, button and icon are looked up by id
        // and passed on as found, which may be null.
        nativeAdLayout.setContainer(nativeAdLayout);
        nativeAdLayout.setTitle((TextView) nativeAdLayout.findViewById(R.id.ad_headline));
        nativeAdLayout.setDescribe((TextView) nativeAdLayout.findViewById(R.id.ad_body));
        nativeAdLayout.setButton((TextView) nativeAdLayout.findViewById(R.id.ad_call_to_action));
        nativeAdLayout.setIcon((ImageView) nativeAdLayout.findViewById(R.id.ad_app_icon));
        View closeView = nativeAdLayout.findViewById(R.id.ad_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close notifies the listener with false and then the host view; it does not
                    // call release.
                    AdListener adListener = NativeAd.this.listener;
                    if (adListener != null) {
                        adListener.onAdClosed(NativeAd.this, false);
                    }
                    NativeAdView currentView = NativeAd.this.adView;
                    if (currentView != null) {
                        currentView.notifyClosed();
                    }
                }
            });
        }
        // Reads the field, not the parameter, so the show listener is installed only when bindView
        // has already stored the layout.
        NativeAdLayout currentLayout = this.adLayout;
        if (currentLayout != null) {
            currentLayout.setAdShowListener(new e.c.a.d.c_2() {
                @Override
                public boolean a() {
                    AdListener adListener = NativeAd.this.listener;
                    if (adListener != null) {
                        adListener.onAdShown(NativeAd.this);
                    }
                    NativeAdView currentView = NativeAd.this.adView;
                    if (currentView != null) {
                        currentView.notifyShown();
                    }
                    return false;
                }

                @Override
                public void c() {
                    AdListener adListener = NativeAd.this.listener;
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }

                @Override
                public void b() {
                    // Delegates to the SDK helper.
                    e.c.a.d.b.a(this);
                }
            });
        }
        // Content is passed to the layout last, after every view and listener has been set on it.
        nativeAdLayout.d(this.adContent);
    }

    @Override
    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public String getPlatform() {
        return "torrono";
    }

    @Override
    public String getSdkPackage() {
        return "com.torrono.sdk";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public AdDisplayInfo getTrackingParams() {
        // Only a null params or a null value map yields null; otherwise the map is passed to a
        // fresh AdDisplayInfo.
        AdParams adParams = this.params;
        AdDisplayInfo displayInfo = null;
        HashMap<String, String> map = adParams != null ? adParams.getValues() : null;
        if (map != null) {
            AdDisplayInfo adDisplayInfo = new AdDisplayInfo();
            adDisplayInfo.setValues(map);
            displayInfo = adDisplayInfo;
        }
        return displayInfo;
    }

    @Override
    public AdContent getAdContent() {
        return this.adContent;
    }
}
