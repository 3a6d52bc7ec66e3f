package app.ad.mediation;

import android.content.Context;

/**
 * A filled full-screen ad that can show itself.
 */
public interface AdUnit extends AdObject {
    void show(Context context);
}
