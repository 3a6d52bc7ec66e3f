/*
 * Offers floating playback and walks the user through enabling it. show pauses a playing player,
 * signals FloatingState true and logs a "show" entry. The positive button either records the
 * setting as enabled, resumes a paused player and reports true right away, or, without overlay
 * permission, opens FloatPermissionDialog and relays its result later. The negative button logs a
 * cancel and resumes a paused player. Both buttons log to "float_play_guide", signal FloatingState
 * false and dismiss. The callback and the player are optional, and every use checks them for null.
 */
package app.fileselector.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.ui.R;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.base.dialog.PlayerDialog;
import player.callback.PlayerControl;
import app.player.core.main.ui.play.util.AuthCallback;
import app.player.core.main.ui.play.util.FloatPermission;
import app.player.core.main.ui.play.util.FloatPreferences;
import app.player.core.main.ui.play.util.FloatingState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FloatGuideDialog extends PlayerDialog {
    /**
     * The host context from the constructor, used for the permission check and for building
     * FloatPermissionDialog; it is separate from the dialog's own getContext().
     */
    public Context context;
    public PlayerControl player;
    /**
     * May be null; the two-argument constructor leaves it null, and setCallback can replace it at
     * any time before a button is pressed.
     */
    public Function1<? super Boolean, Unit> callback;

    public final void setCallback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    public final Context getHostContext() {
        return this.context;
    }

    public final PlayerControl getPlayer() {
        return this.player;
    }

    public final Function1<Boolean, Unit> getCallback() {
        // This is an unchecked cast from the wildcard type; it holds because the callback is only
        // ever invoked with Boolean values.
        return (Function1<Boolean, Unit>) this.callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_dialog_guide;
    }

    @Override
    public void initViews() {
        this.setCanceledOnTouchOutside(false);
        ImageView ivTop = (ImageView) this.findViewById(R.id.ivTop);
        ivTop.setImageResource(R.drawable.img_floating_play);
        TextView textView = (TextView) this.findViewById(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
        textView.setText(this.getContext().getString(R.string.floating_play));
        textView = (TextView) this.findViewById(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvContent");
        textView.setText(this.getContext().getString(R.string.floating_play_dialog_tips));
        textView = (TextView) this.findViewById(R.id.tvPositive);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvPositive");
        textView.setText(this.getContext().getString(R.string.try_it));
        textView = (TextView) this.findViewById(R.id.tvNegative);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvNegative");
        textView.setText(this.getContext().getString(R.string.dialog_later));
        // tvNegative is looked up again only to recolour it with dialog_guide_txt.
        textView = (TextView) this.findViewById(R.id.tvNegative);
        Context dialogContext = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(dialogContext, "context");
        textView.setTextColor(dialogContext.getResources().getColor(R.color.dialog_guide_txt));
        ((TextView) this.findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Permission is checked against the host context rather than the dialog's context.
                if (FloatPermission.canDrawOverlay(FloatGuideDialog.this.getHostContext())) {
                    // The returned value is unused; the "setting_action" entry logs float_play
                    // switching from off to on.
                    FloatPreferences.getBooleanPrefValue("sw_floting_play", Boolean.valueOf(true));
                    SettingsEditor editor = EditorHelper.openEditor("setting_action");
                    editor.putString("object", "float_play");
                    editor.putString("old", "off");
                    editor.putString("new", "on");
                    editor.apply();
                    PlayerControl control = FloatGuideDialog.this.getPlayer();
                    Boolean playing = control != null ? Boolean.valueOf(control.isPlaying()) : null;
                    // Comparing against Boolean false means a null player, which yields a null
                    // flag, is never started; the player starts only when it exists and reports it
                    // is not playing.
                    if (Intrinsics.areEqual(playing, Boolean.valueOf(false))) {
                        control = FloatGuideDialog.this.getPlayer();
                        if (control != null) {
                            control.start();
                        }
                    }

                    Function1<Boolean, Unit> callback = FloatGuideDialog.this.getCallback();
                    if (callback != null) {
                        // Permission already exists in this branch, so success is reported at once
                        // as true.
                        callback.invoke(true);
                    }
                } else {
                    // Overlay permission is missing: ask for it first.
                    Context hostContext = FloatGuideDialog.this.getHostContext();
                    PlayerControl control = FloatGuideDialog.this.getPlayer();
                    
                    // In this branch the outcome arrives later from FloatPermissionDialog and may
                    // be false; it is passed to the callback unchanged.
                    AuthCallback authCallback = new AuthCallback() {
                        @Override
                        public void onResult(boolean success) {
                            Function1 callback = FloatGuideDialog.this.getCallback();
                            if (callback != null) {
                                callback.invoke(success);
                            }
                        }
                    };

                    String guide = FloatPermission.fromGuide;
                    Intrinsics.checkExpressionValueIsNotNull(guide, "FloatWindowsPermission.GUIDE");
                    // The player goes to the permission dialog instead of being resumed here, and
                    // FloatPermission.fromGuide marks where the request came from.
                    FloatPermissionDialog permissionDialog = new FloatPermissionDialog(hostContext, control, authCallback, guide);
                    permissionDialog.show();
                }

                // This runs after either branch, so the guide logs "ok" and closes even while the
                // permission dialog is still open.
                SettingsEditor editor = EditorHelper.openEditor("float_play_guide");
                editor.putString("act", "ok");
                editor.apply();
                FloatingState.notifyFloatingChanged(false);
                dismiss();
            }
        });
        ((TextView) this.findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
            // No callback is invoked on this path; only the log entry, a possible resume and the
            // FloatingState false signal happen.
            public final void onClick(View it) {
                SettingsEditor editor = EditorHelper.openEditor("float_play_guide");
                editor.putString("act", "cancel");
                editor.apply();
                PlayerControl control = FloatGuideDialog.this.getPlayer();
                Boolean playing = control != null ? Boolean.valueOf(control.isPlaying()) : null;
                if (Intrinsics.areEqual(playing, Boolean.valueOf(false))) {
                    control = FloatGuideDialog.this.getPlayer();
                    if (control != null) {
                        control.start();
                    }
                }

                FloatingState.notifyFloatingChanged(false);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // This true signal pairs with the false signal that each button sends before dismissing.
        FloatingState.notifyFloatingChanged(true);

        SettingsEditor editor = EditorHelper.openEditor("float_play_guide");
        editor.putString("act", "show");
        editor.apply();

        PlayerControl playerControlImpl = this.player;
        Boolean playing = playerControlImpl != null ? Boolean.valueOf(playerControlImpl.isPlaying()) : null;
        // The player pauses only when it exists and reports it is playing; the buttons later
        // restart it through their not-playing checks.
        if (Intrinsics.areEqual(playing, Boolean.valueOf(true))) {
            playerControlImpl = this.player;
            if (playerControlImpl != null) {
                playerControlImpl.pause();
            }

        }
    }
    
    /**
     * context must be non-null, while control and callback may be null.
     */
    public FloatGuideDialog(Context context, PlayerControl control, Function1<? super Boolean, Unit> callback) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.callback = callback;
        this.context = context;
        this.player = control;
    }
    
    public FloatGuideDialog(Context context, PlayerControl control) {
        this(context, control, null);
    }

}
