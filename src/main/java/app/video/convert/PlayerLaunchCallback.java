/*
 * A deferred play action packaged as a Kotlin no-argument function. Invoking it plays the stored
 * position of the stored list through PlayerLauncher.instance. PlayerLauncher.playItem passes one
 * to MainActivity.showVideoThumbnail, so playback runs whenever that code calls invoke.
 */
package app.video.convert;

import android.content.Context;

import com.galrifen.player.bean.ui.UIVideoInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PlayerLaunchCallback extends Lambda implements Function0  {

    public final int position;
    public final ArrayList list;
    public final String extraInfo;

    @Override
    public Object invoke() {
        // The whole effect runs here; the returned Unit is only the value that Function0 requires.
        this.launchPlayer();
        return Unit.INSTANCE;
    }

    public final void launchPlayer() {
        PlayerLauncher.dispatchPlay(PlayerLauncher.instance, this.position, this.list, this.extraInfo);
    }

    // info and context are accepted but not kept
    public PlayerLaunchCallback(UIVideoInfo info, Context context, int position,
                                ArrayList list, String extraInfo) {
        // The zero passed to Lambda is the function's arity, matching Function0.
        super(0);
        this.position = position;
        this.list = list;
        this.extraInfo = extraInfo;
    }
}
