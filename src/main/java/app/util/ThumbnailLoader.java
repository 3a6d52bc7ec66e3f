/*
 * Loads video thumbnails and image files into ImageViews with Glide, using shared RequestOptions
 * that show one placeholder while loading, on failure and for null sources. initOptions builds
 * defaultOptions and roundedOptions and must run before loadVideo, loadVideoRounded or loadPath.
 * The two video loaders first call resolveThumbFile, which also tags the view, and then load the
 * item's path. createDefaultOptions builds a separate ImageOptions configuration with caching and
 * auto-rotate.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import app.common.request.ImageOptions;
import app.task.ThumbnailUrls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.vmplayer.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.UUID;

public class ThumbnailLoader {

    /**
     * Static initialization does not set this field, so it stays null until initOptions runs.
     */
    public static RequestOptions roundedOptions;
    static {
        createDefaultOptions();
    }


    /**
     * The image is loaded through a file Uri built from path, with whichever options the caller
     * passes.
     */
    public static void loadFile(String path, RequestOptions options, ImageView imageView) {
        File file = new File(path);

        Uri uri = Uri.fromFile(file);

        Glide.with(QuantumApplication.getInstance())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static RequestOptions defaultOptions = null;

    public static void initOptions() {
        // RESOURCE caching stores the decoded, transformed result on disk rather than the original
        // data.
        defaultOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_placeholder)
                .fallback(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder);

        roundedOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_placeholder)
                .fallback(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(QuantumApplication
                        .getInstance().getResources().getDimensionPixelOffset(R.dimen.qb_px_4))});

    }

    public static void loadVideoRounded(final UIVideoInfo item, final ImageView imageView) {
        if (item == null || imageView == null) return;
        File file = resolveThumbFile(item, imageView);
        // Returns early only when no path is known and the item is not encrypted; the load itself
        // uses getPath, not the thumbnail path found.
        if (file == null && !item.isEncrypted()) return;
        Glide.with(QuantumApplication.getInstance())
                .load(item.getPath())
                .apply(roundedOptions)
                .into(new ImageViewTarget<Drawable>(imageView) {

                    @Override
                    public void setResource(Drawable resource) {
                        // The custom target sets the drawable directly and skips it when the
                        // target has no view.
                        if (getView() != null) {
                            getView().setImageDrawable(resource);
                        }
                    }
                });
    }

    public static void loadPath(String path, final ImageView imageView) {
        // The path is first mapped to a thumbnail URL by ThumbnailUrls, with no null checks here.
        String thumbPath = ThumbnailUrls.thumbnailUrl(path);
        Glide.with(QuantumApplication.getInstance())
                .load(thumbPath)
                .apply(roundedOptions)
                .into(new ImageViewTarget<Drawable>(imageView) {

                    @Override
                    public void setResource(Drawable resource) {
                        if (getView() != null) {
                            getView().setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Prefers the item's thumbnail path and falls back to the video path; returns null when both
     * are empty.
     */
    public static File resolveThumbFile(UIVideoInfo item, ImageView imageView) {
        String thumbPath = item.getThumbnailPath();
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = item.getPath();
        }
        if (TextUtils.isEmpty(thumbPath)) {
            return null;
        }
        File file = new File(thumbPath);
        // Each call stores a fresh random UUID under the imageView id tag, so the tag changes on
        // every load into that view.
        imageView.setTag(R.id.imageView, UUID.randomUUID().toString());
        return file;
    }

    public static void loadVideo(UIVideoInfo item, final ImageView imageView) {
        if (item == null || imageView == null) return;
        File file = resolveThumbFile(item, imageView);
        if (file == null && !item.isEncrypted()) return;
        Glide.with(QuantumApplication.getInstance())
                .load(item.getPath())
                .apply(defaultOptions)
                .into(new ImageViewTarget<Drawable>(imageView) {

                    @Override
                    public void setResource(Drawable resource) {
                        if (getView() != null) {
                            getView().setImageDrawable(resource);
                        }
                    }
                });
    }

    public static ImageOptions createDefaultOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.autoRotate(true);
        // The placeholder drawable serves for the loading, failure and empty states, matching the
        // Glide options.
        builder.loadingImage(R.drawable.ic_placeholder);
        builder.failureImage(R.drawable.ic_placeholder);
        builder.emptyImage(R.drawable.ic_placeholder);

        return builder.build();
    }
}
