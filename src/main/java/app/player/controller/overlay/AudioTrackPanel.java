/*
 * Lets the player switch audio tracks through a settings dialog and a track list panel that is
 * inflated on first use, and reports each pick to a ControllerViewCallback. showTracks caches the
 * latest track list and single-track flag. The mirrored and checked flags are cached too, so each
 * dialog built by createDialog starts from them, and setMirrored and showTracks also push their
 * value into a dialog that is showing. The track panel opens from the dialog only when there are
 * at least two tracks.
 */
package app.player.controller.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ui.R;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.videoplayer.feature.player.ui.controller.views.VideoTrackAdapter;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.fileselector.dialog.VideoSettingDialog;
import app.player.base.util.ToastUtils;
import app.player.controller.model.MediaInfo;

import java.util.List;

/**
 * Audio Track Panel Controller
 */
public class AudioTrackPanel implements View.OnClickListener, VideoSettingDialog.SettingListener {

    public List<MediaInfo> tracks; // audio tracks data from player
    public RecyclerView trackList; // Audio Tracks list view
    public View trackPanelView; // Audio Track Panel
    public ControllerViewCallback listener; // listener channel
    public VideoTrackAdapter trackAdapter; // Audio Tracks Adapter
    /**
     * Starts true, so a dialog created before showTracks runs gets its feature disabled; the
     * adapter's pick callback in ensureTrackPanel also overwrites it.
     */
    public boolean singleTrack = true; // if only one track
    public VideoSettingDialog dialog;

    public boolean mirrored = false;
    public boolean checked = false;
    public View anchorView;

    public AudioTrackPanel(View view) {
        this.anchorView = view;
    }

    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike dismissDialog, this hides rather than dismisses, calls hideDialogs even when the
     * dialog is not showing, and keeps the dialog object.
     */
    public void releaseDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.hide();
            }
            dialog.hideDialogs();
        }
    }

    @Override
    public void onDismissRequested() {
        dismissDialog();
        listener.onHide();
    }

    @Override
    public void onClick(View v) {
        // Only a click on a view with the id video_track_layout closes the panel; every click,
        // including that one, is still forwarded to the listener.
        if (v.getId() == R.id.video_track_layout) {
            ensureTrackPanel().setVisibility(View.GONE);
        }
        if (null != listener) {
            listener.onViewClicked(v);
        }
    }


    public void setDialogFlag(boolean sDialogFlag) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setNightMode(sDialogFlag);
        }
    }

    public void setListener(ControllerViewCallback listener) {
        this.listener = listener;
    }

    public final void createDialog() {
        dialog = new VideoSettingDialog(anchorView.getContext());
        dialog.setListener(this);
        // The dialog copies the cached flags only when it is created; later changes reach it only
        // through setters that check isShowing first.
        dialog.setFeatureEnabled(!singleTrack);
        dialog.setFavoriteEnabled(checked);
        dialog.setLoopEnabled(mirrored);
    }

    /**
     * Cached for the next dialog and pushed to one that is showing, whereas setChecked only caches
     * its value.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        if (dialog != null && dialog.isShowing()) {
            dialog.setLoopEnabled(mirrored);
        }
    }

    @Override
    public void onFavoriteClicked(View view) {
        listener.onViewClicked(view);
    }

    /**
     * @param t       audio tracks data from player during playing a video
     * @param singleT if only one track existing
     */
    public void showTracks(List<MediaInfo> t, boolean singleT) {
        tracks = t;
        singleTrack = singleT;
        if (dialog != null && dialog.isShowing()) {
            dialog.setFeatureEnabled(!singleT);
        }
        // A null or empty list leaves the adapter's tracks as they were; before the panel is
        // inflated there is no adapter, and ensureTrackPanel builds it from tracks later.
        if (t != null && t.size() > 0 && null != trackAdapter) {
            trackAdapter.setTracks(t);
        }
    }

    @Override
    public void onAudioTrackClicked(View panel) {
        // With fewer than two tracks, for example a list of one, there is nothing to switch to, so
        // a toast is shown and the dialog stays open.
        if (tracks == null || tracks.size() < 2) {
            String message = anchorView.getContext().getString(R.string.no_audio_track);
            ToastUtils.showShortToast(message);
            return;
        }
        // The dialog is closed first so that it and the panel are not on screen together.
        dismissDialog();
        ensureTrackPanel().setVisibility(View.VISIBLE);
        trackPanelReport();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final View ensureTrackPanel() {
        if (trackPanelView == null) {
            // A ViewStub can be inflated only once, so the null check on trackPanelView keeps
            // later calls from inflating again; the list is looked up only after inflation.
            ViewStub viewStubTrackList = anchorView.findViewById(R.id.view_stub_video_track);
            trackPanelView = viewStubTrackList.inflate();
            trackPanelView.setOnClickListener(this);

            // Audio Track List
            trackList = anchorView.findViewById(R.id.video_track_list);
            // Built with whatever tracks holds now, which is null if showTracks has not run yet.
            trackAdapter = new VideoTrackAdapter(tracks);
            CatchLinearLayoutManager manager = new CatchLinearLayoutManager(anchorView.getContext());
            trackList.setLayoutManager(manager);
            trackList.setAdapter(trackAdapter);
            trackAdapter.setTrackListener((info, single) -> {
                Context context = trackList.getContext();
                if (context != null) {
                    // id 502: the picked audio track, tagged with its info
                    View audioTrackView = new View(context);
                    audioTrackView.setId(502);
                    audioTrackView.setTag(info);

                    // Picking a track hides the panel before the listener is told of the pick.
                    trackPanelView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onViewClicked(audioTrackView);
                    }
                }
                // Runs even when the context is null, so the adapter's single-track flag is stored
                // on every pick.
                singleTrack = single;
            });
        }
        return trackPanelView;
    }

    public void showDialogAt(int position) {
        // Each call builds a fresh dialog so it starts from the cached flags; ensureTrackPanel
        // then inflates the panel on first use and hides it.
        dismissDialog();
        createDialog();
        dialog.setTimerState(position);
        dialog.show();

        ensureTrackPanel().setVisibility(View.GONE);
    }

    @Override
    public void onActionClicked(View v) {
        dismissDialog();
        listener.onViewClicked(v);
    }

    private void trackPanelReport() {
        // Writes four fixed fields describing the audio track action into the editor opened under
        // play_action, then applies it.
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("from", "video_play");
        editor.putString("act", "audio_track");
        editor.apply();
    }
}
