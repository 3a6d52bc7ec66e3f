/*
 * Opens the video resolved from the launching intent's URI, or finishes the activity when no
 * record is found; unlike OpenQueryPathSource, it returns itself.
 */
package e.g.a.open.source;

import android.app.Activity;

import app.model.CacheRecord;

public class OpenQueryVideoSource extends OpenSourceBase {
    public OpenQueryVideoSource(int type) {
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
        return this;
    }
}
