/*
 * Opens a video for type 3, which the factory picks for a link count of 0 with a non-ffmpeg url
 * and for a plain intent with media code 0. It resolves a cache record from the deep link url or
 * from the intent, and closes the activity when none is found.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.billing.VideoScanner;
import app.model.CacheRecord;
import app.model.MediaSettings;

public class OpenFileSource extends OpenSourceBase {
    public boolean useIntentPath;
    public String path;

    public OpenFileSource(int type, MediaSettings deepLink) {
        super(type);
        this.useIntentPath = deepLink.visible;
        this.path = deepLink.title;
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        Intent intent = activity.getIntent();
        CacheRecord record;
        if (useIntentPath) {
            Uri uri = Uri.parse(path);
            record = VideoScanner.getInstance().resolveRealPath(uri);
        } else {
            record = queryVideoSource(intent);
        }
        if (record == null) {
            activity.finish();
        } else {
            openVideoSource(record, activity);
        }
        return this;
    }
}
