/*
 * Builds a dialog with no title, placed at the end edge of its window, whose only content is a
 * RecyclerView made in code. Every public method forwards to the PlaybackRatePanel that is bound
 * to that list.
 */
package app.video.core.main.feature.player.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.player.controller.model.ControllerInfo;
import app.player.controller.overlay.ControllerViewCallback;
import app.player.controller.overlay.PlaybackRatePanel;

import java.util.List;

/**
 * The playback speed picker: a dialog holding the speed list, whose rows are run by
 * PlaybackRatePanel; a picked speed reaches the listener as a view with id 503.
 */
public class PlaybackSpeedDialog extends Dialog {
    public final PlaybackRatePanel panel;

    public PlaybackSpeedDialog(Context context, List<ControllerInfo> speedList) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // requestWindowFeature has to come before setContentView, because window features can no
        // longer be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
        }
        // The panel is made only after the list is the dialog's content, and setupList runs in the
        // constructor, so panel is ready for every other method.
        panel = new PlaybackRatePanel(list, speedList);
        panel.setupList(context);
    }

    public void setListener(ControllerViewCallback listener) {
        panel.setListener(listener);
    }

    public List<ControllerInfo> getSpeedList() {
        return panel.getSpeedList();
    }

    /**
     * The dialog keeps no rate list of its own, so getSpeedList always answers from the panel, not
     * from the list passed to the constructor.
     */
    public void setSpeedList(List<ControllerInfo> speedList) {
        panel.updateRates(speedList);
    }

    public void updateSpeed(float speed) {
        panel.selectRate(speed);
    }

    public void setSpeedEnabled(boolean enabled) {
        panel.setSpeedEnabled(enabled);
    }
}
