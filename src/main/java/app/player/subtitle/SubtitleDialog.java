/*
 * Shows a cancellable, titleless dialog that lists the subtitle tracks through SubtitleAdapter and
 * lets the user switch each one on or off. A click flips the tag's visible flag and stores the new
 * state in the shared selections map under the tag's value. It then redraws the list and reports
 * position, value and new state to the listener. The context must be an Activity, because show()
 * casts it to read the display size.
 */
package app.player.subtitle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer.ext.feature.R;

import app.player.controller.PlayerControlCallback;
import subtitle.parse.SubtitleTag;

import java.util.HashMap;
import java.util.List;

/**
 * 字幕
 */

public class SubtitleDialog {
    public Context context;
    public List<SubtitleTag> subtitles;
    /**
     * Map shared with the caller and keyed by tag value; the dialog writes into it, so the choice
     * outlives the dialog.
     */
    public HashMap<String, Boolean> selections;
    public OnSubtitleSelectedListener listener;

    public SubtitleDialog(Context context,List<SubtitleTag> subtitles, HashMap<String, Boolean> selections, OnSubtitleSelectedListener listener, PlayerControlCallback playerControlCallback) {
        this.context = context;
        this.subtitles = subtitles;
        this.listener = listener;
        this.selections = selections;
    }
    public void show() {
        View dlgContentView = LayoutInflater.from(context).inflate(R.layout.player_subtitle_select_dialog, null);
        Dialog dialog = new Dialog(context, R.style.CCDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dlgContentView);

//        set dialog width
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is 80% of the screen width, e.g. 1080 px gives 864; it is written to the window's
        // own attributes object.
        layoutParams.width = (int) (((double) outMetrics.widthPixels) * 0.8);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(R.string.player_dlg_subtitle);

        ListView subtitleListView = (ListView) dialog.findViewById(R.id.subtitle_list);
        final SubtitleAdapter adapter = new SubtitleAdapter(context, subtitles);
        subtitleListView.setAdapter(adapter);

        subtitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubtitleTag subtitle = subtitles.get(position);
                if (subtitle == null) {
                    return;
                }

                // The toggle changes the shared tag object, so the adapter and any other holder of
                // the list see the new state.
                subtitle.setVisible(!subtitle.isVisible());
                if (selections != null) {
                    selections.put(subtitle.getValue(), subtitle.isVisible());
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Called last, after the map and the list already hold the new state.
                if (listener != null) {
                    listener.onSubtitleSelected(position, subtitle.getValue(), subtitle.isVisible());
                }
            }
        });

        dialog.show();
    }

    public interface OnSubtitleSelectedListener {

        void onSubtitleSelected(int position, String value, boolean isVisible);
    }
}
