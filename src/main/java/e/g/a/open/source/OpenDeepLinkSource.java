/*
 * Plays audio for type 4, which the factory picks both for a deep link and for a plain intent; the
 * flag copied from the settings decides which URI playFromIntent resolves.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.content.Intent;

import app.model.MediaSettings;

public class OpenDeepLinkSource extends OpenSourceBase {
    public boolean useIntentPath;
    public String path;

    public OpenDeepLinkSource(int type, MediaSettings deepLink) {
        super(type);
        this.useIntentPath = deepLink.visible;
        this.path = deepLink.title;
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        Intent intent = activity.getIntent();
        // When true, the decoded deep link url is parsed; null instead makes createAudioInfo fall
        // back to the intent's data or clip data.
        if (useIntentPath) {
            playFromIntent(activity, intent, path);
        } else {
            playFromIntent(activity, intent, null);
        }
        return this;
    }
}
