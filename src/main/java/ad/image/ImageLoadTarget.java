/*
 * A Glide target that reports an ad image's load start, failure and success, with the time between
 * start and end. On success it reports the first image's size and whether its URL looks like a
 * GIF, then sets the drawable on the view itself, because setResource is left empty.
 */
package ad.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torrono.sdk.response.AdContent;

import ad.util.EventReporter;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadTarget extends ImageViewTarget<Drawable> {
    public final AdContent adContent;

    public long loadStartTime;
    public long loadEndTime;
    public String loadDuration;
    public String slotId;


    public ImageLoadTarget(ImageView imageView, AdContent adContent, String slotId) {
        super(imageView);
        this.adContent = adContent;
        this.slotId = slotId;
    }


    /**
     * 开始加载回调
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Start time for the duration that onLoadFailed or onResourceReady computes.
        loadStartTime = System.currentTimeMillis();
        EventReporter.reportLoadStart(adContent, view.getContext(), slotId);

    }

    /**
     * 加载失败回调
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        loadEndTime = System.currentTimeMillis();
        loadDuration = String.valueOf(loadEndTime - loadStartTime);
        EventReporter.reportLoadFail(adContent, loadDuration, view.getContext(), slotId);


    }

    /**
     * 加载完成的回调
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        loadEndTime = System.currentTimeMillis();
        loadDuration = String.valueOf(loadEndTime - loadStartTime);

        // Width and height of the first image, e.g. 320 and 50 give "320*50"; the image list must
        // not be empty or get(0) throws.
        String dim = (adContent.image.get(0).w) + "*" + (adContent.image.get(0).h);

        EventReporter.reportLoadSuccess(adContent, dim, loadDuration, this.view.getContext(), isGifUrl(adContent.image.get(0).url), slotId);

        // Needed because the overridden setResource does nothing, so the superclass call above
        // never shows the drawable.
        this.view.setImageDrawable(resource);

    }

    @Override
    public void setResource(Drawable resource) {

    }

    /**
     * Returns "true" when ".gif" appears anywhere in the URL, so a.gif?x=1 counts; a null URL
     * throws.
     */
    public final String isGifUrl(String url) {
        if (url.contains(".gif")) {
            return "true";
        } else {
            return "false";
        }
    }
}
