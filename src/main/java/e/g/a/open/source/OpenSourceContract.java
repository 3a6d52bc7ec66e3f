/*
 * Contract each open source meets: open starts playback or navigation, and the flags track started
 * and finished state.
 */
package e.g.a.open.source;

import android.app.Activity;

import java.io.Serializable;

public interface OpenSourceContract extends Serializable {
    OpenSourceContract open(Activity activity);

    void setFinished(boolean finished);

    int getType();

    boolean isFinished();

    boolean isStarted();

    void setStarted(boolean started);
}
