/*
 * Turns raw device angles from an OrientationEventListener into one of four direction codes and
 * reports each change to a DirectionCallback. Angles from 341 to 19 mean portrait, 160 to 200
 * reverse portrait, 70 to 110 landscape and 250 to 290 reverse landscape. Angles in the gaps
 * between these bands keep the current direction, which stops flicker near a boundary. enable and
 * disable start and stop the sensor listener, and getDirection returns the latest code.
 */
package app.orientation;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

public class OrientationHelper {

    /**
     * OrientationManager compares against these literal numbers, so the codes must stay in sync
     * with it.
     */
    private final static int DIRECTION_PORTRAIT = 80000;
    private final static int DIRECTION_REVERSE_PORTRAIT = 80001;
    private final static int DIRECTION_LANDSCAPE = 80002;
    private final static int DIRECTION_REVERSE_LANDSCAPE = 80003;
    private final static int DIRECTION_UNKNOWN = 79999;

    private OrientationEventListener orientationListener;
    private DirectionCallback listener;

    /**
     * Direction in effect before the most recent change; it is updated only when a change is
     * reported.
     */
    private int lastedDirection = DIRECTION_UNKNOWN;
    private int tempDirection;
    /**
     * Latest raw angle, -1 before the first valid reading; tempDirection keeps the angle before
     * it.
     */
    private int rawOrientation = -1;
    private int currentDirection = DIRECTION_UNKNOWN;

    public OrientationHelper(Context context) {
        orientationListener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int orientation) {
                Log.d("OrientationHelper", "orientation:"+orientation);
                // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) when the device lies
                // flat, and such readings are ignored.
                if (orientation < 0) {
                    return;
                }
                tempDirection = rawOrientation;
                rawOrientation = orientation;
                int tempLastedDirection = currentDirection;
                if ((orientation >= 0 && orientation < 20) || (orientation > 340 && orientation <= 359)) {
                    // Each test lists every state except the target, so the assignment is skipped
                    // only when the direction already equals the target. For example, 350 degrees
                    // always ends in portrait, while 30 degrees leaves the direction unchanged.
                    if (currentDirection == DIRECTION_LANDSCAPE || currentDirection == DIRECTION_REVERSE_LANDSCAPE
                            || currentDirection == DIRECTION_REVERSE_PORTRAIT || currentDirection == DIRECTION_UNKNOWN) {
                        currentDirection = DIRECTION_PORTRAIT;
                    }
                } else {
                    if (orientation >= 160 && orientation <= 200) {
                        if (currentDirection == DIRECTION_LANDSCAPE || currentDirection == DIRECTION_REVERSE_LANDSCAPE
                                || currentDirection == DIRECTION_PORTRAIT || currentDirection == DIRECTION_UNKNOWN) {
                            currentDirection = DIRECTION_REVERSE_PORTRAIT;
                        }
                    } else if (orientation >= 70 && orientation <= 110) {
                        if (currentDirection == DIRECTION_PORTRAIT || currentDirection == DIRECTION_REVERSE_PORTRAIT
                                || currentDirection == DIRECTION_REVERSE_LANDSCAPE || currentDirection == DIRECTION_UNKNOWN) {
                            currentDirection = DIRECTION_LANDSCAPE;
                        }
                    } else if (orientation >= 250 && orientation <= 290) {
                        if (currentDirection == DIRECTION_PORTRAIT || currentDirection == DIRECTION_REVERSE_PORTRAIT
                                || currentDirection == DIRECTION_LANDSCAPE || currentDirection == DIRECTION_UNKNOWN) {
                            currentDirection = DIRECTION_REVERSE_LANDSCAPE;
                        }
                    }
                }
                // The callback fires only on a real change. Going from portrait to 85 degrees
                // calls it with (80000, 80002).
                if (tempLastedDirection != currentDirection) {
                    lastedDirection = tempLastedDirection;
                    if (listener != null) {
                        listener.onDirectionChanged(lastedDirection, currentDirection);
                    }
                } else {
                    Log.d("OrientationHelper", "tempLastedDirection: "+tempLastedDirection+", lastedDirection: "+lastedDirection+", now: "+currentDirection);
                }
            }
        };
    }

    public void disable() {
        orientationListener.disable();
    }

    public void enable() {
        orientationListener.enable();
    }

    public int getDirection() {
        return currentDirection;
    }

    public void setListener(DirectionCallback callback) {
        listener = callback;
    }

    public interface DirectionCallback {
        void onDirectionChanged(int oldOrientation, int orientation);
    }
}
