/*
 * Shows the list of playback speeds and reports a picked speed to a ControllerViewCallback as a
 * new view tagged with its numeric value. The speed list is held in a static field, so each new
 * panel replaces it for every instance. setupList must run before selectRate or updateRates, since
 * it builds the adapter they use.
 */
package app.player.controller.overlay;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ui.R;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.videoplayer.feature.player.ui.controller.views.VideoRateAdapter;

import app.player.base.util.ToastUtils;
import app.player.controller.model.ControllerInfo;

import java.util.List;

/**
 * Playback Rate Panel Controller
 */
public class PlaybackRatePanel implements View.OnClickListener {

    /**
     * Static, so the list passed to the most recent constructor is the one every panel reads.
     */
    public static List<ControllerInfo> speedList; // play speed list data to show
    public ControllerViewCallback listener; // click callback
    public VideoRateAdapter rateAdapter;
    public boolean speedEnabled;

    public RecyclerView rateList;

    public PlaybackRatePanel(RecyclerView view, List<ControllerInfo> speed) {
        speedList = speed;
        rateList = view;
    }

    public void setListener(ControllerViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // When speed change is enabled a click does nothing here; only the disabled case shows a
        // toast.
        if (!speedEnabled) {
            String message = context.getString(R.string.no_speed);
            ToastUtils.showShortToast(message);
        }
    }

    public List<ControllerInfo> getSpeedList() {
        return speedList;
    }

    public void setupList(Context context) {
        if (context == null || rateList == null) {
            return;
        }
        // The adapter reads the shared speedList; calling setupList again builds a new adapter and
        // replaces the old one on the list.
        rateAdapter = new VideoRateAdapter(speedList);
        CatchLinearLayoutManager manager = new CatchLinearLayoutManager(context);
        rateList.setLayoutManager(manager);
        rateList.setAdapter(rateAdapter);

        rateAdapter.setRateListener(info -> {
            Context ownerContext = rateList.getContext();
            if (ownerContext != null) {
                // id 503: the picked speed, tagged with its value
                View speedView = new View(ownerContext);
                speedView.setId(503);
                // The title is parsed as a float, for example "1.5" becomes 1.5f; a title that is
                // not a number makes Float.valueOf throw NumberFormatException.
                speedView.setTag(Float.valueOf(info.title));
                if (listener != null) {
                    listener.onViewClicked(speedView);
                }
            }
        });
    }

    public void setSpeedEnabled(boolean enabled) {
        speedEnabled = enabled;
    }

    /**
     * 设置选中的播放速度
     */
    public void selectRate(float speed) {
        int size = speedList.size();
        for (int i = 0; i < size; i++) {
            ControllerInfo itemList = speedList.get(i);
            // Matches by text, so 1.0f compares as "1.0" and a title written "1" would not be
            // selected; every item that does not match is cleared, so at most the matching titles
            // stay marked.
            if (itemList.title.equals(String.valueOf(speed))) {
                itemList.visible = true;
            } else {
                itemList.visible = false;
            }
        }
        rateAdapter.setRates(speedList);
    }

    public void updateRates(List<ControllerInfo> rates) {
        // Hands the adapter a different list without changing speedList, so a later selectRate
        // works on speedList again.
        rateAdapter.setRates(rates);
    }
}
