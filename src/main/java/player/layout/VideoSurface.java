/*
 * Abstraction over the view that renders video: fixed and adjusted sizing, surface binding, its
 * type, holder and view, the listener it is given, validity, its size and release.
 */
package player.layout;

import android.view.SurfaceHolder;
import android.view.View;

public interface VideoSurface {

    void setFixedSize(int width, int height);

    void adjustSurfaceSize(int screenWidth, int screenHeight, int videoMode);

    void bindSurface();

    void attachSurface();

    /**
     * return Surface type
     */
    int getSurfaceType();

    SurfaceHolder getSurfaceHolder();

    View getSurfaceView();

    void setCallBack(LayoutListener layoutListener);

    boolean isValid();

    void setSurfaceSize(int width, int height);

    int getSurfaceWidth();

    int getSurfaceHeight();

    void release();
}
