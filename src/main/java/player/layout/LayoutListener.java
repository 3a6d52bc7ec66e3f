/*
 * Callback contract that VideoSurface.setCallBack accepts: player type, lifecycle calls, measuring
 * and configuration changes.
 */
package player.layout;

import android.content.res.Configuration;

public interface LayoutListener {

    int getPlayerType();

    void stop();

    void pause();

    void start();

    boolean onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onConfigurationChanged(Configuration configuration);
}
