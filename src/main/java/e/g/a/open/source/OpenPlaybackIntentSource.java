/*
 * Plays audio from the launching intent's URI, like OpenIntentSource, but returns null from open
 * instead of itself.
 */
package e.g.a.open.source;

import android.app.Activity;

public class OpenPlaybackIntentSource extends OpenSourceBase {
    public OpenPlaybackIntentSource(int type) {
        super(type);
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        playFromIntent(activity, activity.getIntent(), null);
        return null;
    }
}
