package ad.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torrono.sdk.response.AdContent;

import ad.util.EventReporter;
import e.b.a.s.j.f_2;
import e.b.a.s.k.b;

public class ImageLoadTarget extends f_2<Drawable> {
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
    public void b(Drawable placeholder) {
        super.b(placeholder);
        loadStartTime = System.currentTimeMillis();
        EventReporter.reportLoadStart(adContent, b.getContext(), slotId);

    }

    /**
     * 加载失败回调
     */
    @Override
    public void a(Drawable errorDrawable) {
        super.a(errorDrawable);

        loadEndTime = System.currentTimeMillis();
        loadDuration = String.valueOf(loadEndTime - loadStartTime);
        EventReporter.reportLoadFail(adContent, loadDuration, b.getContext(), slotId);


    }

    /**
     * 加载完成的回调
     */
    @Override
    public void a(Drawable resource, b<? super Drawable> transition) {
        super.a(resource, transition);
        loadEndTime = System.currentTimeMillis();
        loadDuration = String.valueOf(loadEndTime - loadStartTime);

        String dim = (adContent.image.get(0).w) + "*" + (adContent.image.get(0).h);

        EventReporter.reportLoadSuccess(adContent, dim, loadDuration, this.b.getContext(), isGifUrl(adContent.image.get(0).url), slotId);

        this.b.setImageDrawable(resource);

    }

    @Override
    public void c(Drawable placeholder) {

    }

    public final String isGifUrl(String url) {
        if (url.contains(".gif")) {
            return "true";
        } else {
            return "false";
        }
    }
}
