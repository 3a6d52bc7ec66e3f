/*
 * Loader for referrer data. setParser registers a callback that receives either a GpReferrerEntity
 * or a failure signal, start is the operation that begins the work, and getChannel returns a
 * channel string.
 */
package app.referrer;

import com.galrifen.videoplayer.feature.channel.entity.GpReferrerEntity;

public interface ReferrerLoader {
    interface ReferrerCallback {
         void onReferrer(GpReferrerEntity response);

         void onFailure();
    }
    void setParser(ReferrerCallback callback);

    String getChannel();

    void start();
}
