/*
 * Shows a non-cancelable progress dialog while AudioDownloader extracts audio from a video file,
 * and reports the outcome. startDetach stores the result callback, registers this dialog as the
 * AudioCallback and shows the dialog only if the download is accepted. Progress and result
 * callbacks are posted through MainHandler before they touch views. On a result the dialog toasts
 * the saved path or a failure message, dismisses, and then calls the stored callback. Every
 * dismissal, whether from the cancel text or from a result, clears the downloader's listener.
 */
package app.fileselector.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication;

import app.common.util.DensityUtils;
import app.common.handler.MainHandler;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.base.util.DrawableUtils;
import app.player.base.util.ToastUtils;
import app.player.audio.AudioDownloader;
import app.floatwindow.hook.AudioCallback;
import skin.support.content.res.SkinCompatResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class DetachVideoDialog extends Dialog implements AudioCallback {
    /**
     * Set by startDetach and invoked once per result with the success flag and new path; it stays
     * null until startDetach runs.
     */
    public Function2<? super Boolean, ? super String, Unit> resultCallback;

    public int getBackgroundColor() {
        return SkinCompatResources.getColor(this.getContext(), R.color.video_secondPageBackgroundColor);
    }

    public int getCornerRadius() {
        return DensityUtils.dpToPx(this.getContext(), (float) 4);
    }

    public final boolean startDetach(final String path, Function2<? super Boolean, ? super String, Unit> callback) {
        Intrinsics.checkParameterIsNotNull((Object) path, "path");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.resultCallback = callback;
        boolean result = false;

        // When the downloader refuses the path, the dialog is not shown and false is returned, but
        // the callback stays stored.
        if (AudioDownloader.instance.download(path, this)) {
            this.show();
            result = true;
        }

        return result;
    }
    

    @Override
    public void onVolumeChanged(final float progress) {
        // progress is scaled to a percentage: 0.425 becomes 42.5, and updateProgress displays it
        // as 42 and "42%".
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress * 100);
            }
        });
    }

    @Override
    public void onResult(final boolean success, final String newPath) {
        Intrinsics.checkParameterIsNotNull((Object) newPath, "newPath");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                String str;
                // The success toast is the saved-to string followed directly by newPath, with no
                // separator added.
                if (success) {
                    Application app = VideoPlayerApplication.instance;
                    if (app == null) {
                        // throwNpe raises a NullPointerException if the application instance is
                        // unset.
                        Intrinsics.throwNpe();
                    }
                    str = app.getString(R.string.audio_save_to);
                    ToastUtils.showToastOnMain(new StringBuilder().append(str).append(newPath).toString());
                } else {
                    Application app = VideoPlayerApplication.instance;
                    if (app == null) {
                        Intrinsics.throwNpe();
                    }
                    String failText = app.getString(R.string.audio_save_fail);
                    Intrinsics.checkExpressionValueIsNotNull(failText, "VideoPlayerApplication.c…R.string.audio_save_fail)");
                    ToastUtils.showToastOnMain(failText, 1);
                }

                // Dismissal happens before the callback, and the overridden dismiss also clears
                // the downloader listener, so the callback runs with the dialog already closed.
                dismiss();
                Function2 callback = resultCallback;
                if (callback != null) {
                    callback.invoke(success, newPath);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_detach_video);
        // Touching outside and pressing back both do nothing, so the only exits are the cancel
        // text or a posted result.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.bindCancelButton();
    }

    public final void bindCancelButton() {
        // Each time the dialog is created, a "play_action" entry is recorded with type video and
        // act video_audio_download, before the cancel text is wired.
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("act", "video_audio_download");
        editor.apply();
        ((TextView) this.findViewById(R.id.tvCancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The download is cancelled first, then the cancel is logged, then the dialog is
                // dismissed, which also clears the listener so no later callback reaches it.
                AudioDownloader.instance.cancelDownload();
                Map<String, String> params = new HashMap();
                params.put("type", "video");
                params.put("act", "video_audio_dl_cancel");
                SettingsEditor editor = EditorHelper.openEditor("play_action");
                editor.putAll(params);
                editor.apply();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Placing this in dismiss detaches the dialog from AudioDownloader on every path that
        // closes it.
        AudioDownloader.instance.clearListener();
    }

    @Override
    public void show() {
        super.show();
        Window win = this.getWindow();
        if (win == null) {
            Intrinsics.throwNpe();
        }

        // The rounded background, using the skin colour and a 4dp radius, is applied only after
        // super.show(); if there is no window, throwNpe raises NullPointerException.
        win.setBackgroundDrawable(DrawableUtils.instance.createRoundRect(this.getBackgroundColor(), this.getCornerRadius()));
    }

    public final void updateProgress(float progress) {
        // The cast truncates toward zero, and the bar and the label both use that same integer.
        int res = (int) progress;
        ProgressBar bar = (ProgressBar) this.findViewById(R.id.detachProcess);
        Intrinsics.checkExpressionValueIsNotNull(bar, "detachProcess");
        bar.setProgress(res);
        TextView textView = (TextView) this.findViewById(R.id.detachProcessTxt);
        Intrinsics.checkExpressionValueIsNotNull(textView, "detachProcessTxt");
        textView.setText(res + "%");
    }

    public DetachVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public DetachVideoDialog(Context context) {
        // Uses the float_dialog style as the theme.
        this(context, R.style.float_dialog);
    }

}
