/*
 * Opens the video resolved from the launching intent's URI, or finishes the activity when no cache
 * record is found; open returns null.
 */
package e.g.a.open.source;

import android.app.Activity;

import app.model.CacheRecord;

public class OpenQueryPathSource extends OpenSourceBase {
    public OpenQueryPathSource(int type) {
        super(type);
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        CacheRecord record = queryVideoSource(activity.getIntent());
        if (record == null) {
            activity.finish();
        } else {
            openVideoSource(record, activity);
        }
        return null;
    }
}
