/*
 * Plays audio from the launching intent's own URI through playFromIntent and returns this source.
 */
package e.g.a.open.source;

import android.app.Activity;

public class OpenIntentSource extends OpenSourceBase {
    public OpenIntentSource(int type) {
        super(type);
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        playFromIntent(activity, activity.getIntent(), null);
        return this;
    }
}
