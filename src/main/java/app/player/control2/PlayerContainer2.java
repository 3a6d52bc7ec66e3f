/*
 * Contract for a player host that can reset itself and supply its Context.
 */
package app.player.control2;

import android.content.Context;

public interface PlayerContainer2 {

    void reset();

    Context getContext();

}
