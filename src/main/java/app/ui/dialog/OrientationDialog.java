/*
 * Lets the user choose one of three screen orientation modes: follow screen (0), follow video (1)
 * or follow system (2), stored as the int screen_type. refreshSelection reads the stored value and
 * shows a check icon on the matching row. Each row's click handler stores its value, refreshes the
 * icons, schedules a delayed dismiss and writes a setting_action record whose state is the same
 * number as text.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrifen.vmplayer.R;

import app.common.config.ConfigStore;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.common.util.DensityUtils;
import app.common.handler.MainHandler;
import app.player.base.dialog.PlayerDialog;

public final class OrientationDialog extends PlayerDialog {
    /**
     * Value for follow screen, and also the default used when screen_type has never been stored;
     * unlike the other two it is not final.
     */
    public int screenType = 0;
    public final int videoType = 1;
    public final int systemType = 2;

    public OrientationDialog(Context context) {
        super(context);
    }

    /**
     * Swaps between the selected and unselected drawables on the given row icon.
     */
    public final void setCheckIcon(boolean checked, ImageView imageView) {
        if (checked) {
            imageView.setImageResource(R.drawable.ic_lan_dialog_selector);
        } else {
            imageView.setImageResource(R.drawable.ic_lan_dialog_unselector);
        }

    }

    @Override
    public int getDialogWidth() {
        return DensityUtils.dpToPx(getContext(), 280F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_dialog_orientation;
    }

    @Override
    public void initViews() {
        bindListeners();
    }

    public final void dismissDelayed() {
        // Dismissal is posted through MainHandler with a delay of 100 instead of being done at
        // once, so the icon just checked by refreshSelection is visible before the dialog closes.
        MainHandler.postDelayed(2, new Runnable() {
            @Override
            public final void run() {
                dismiss();
            }
        }, 100L);

    }

    public final int getScreenType() {
        return screenType;
    }

    public final int getSystemType() {
        return systemType;
    }

    public final int getVideoType() {
        return videoType;
    }

    public final void bindListeners() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Runs before the listeners are attached, so the icons reflect the stored mode as soon as
        // the dialog opens.
        refreshSelection();
        ((RelativeLayout) findViewById(com.galrifen.player.R.id.re_follow_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Storing before refreshSelection matters, because refreshSelection reads
                // screen_type back to decide which icon to check.
                ConfigStore.putInt("screen_type", getScreenType());
                refreshSelection();
                dismissDelayed();
                SettingsEditor editor = EditorHelper.openEditor("setting_action");
                editor.putString(
                        "object",
                        "screen_orientation");
                editor.putString("state", "0");
                editor.apply();

            }
        });
        ((RelativeLayout) findViewById(com.galrifen.player.R.id.re_follow_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ConfigStore.putInt("screen_type", getVideoType());
                refreshSelection();
                dismissDelayed();
                SettingsEditor editor = EditorHelper.openEditor("setting_action");
                editor.putString(
                        "object",
                        "screen_orientation");
                // State strings mirror the stored int: "0" is screen, "1" is video, "2" is system.
                editor.putString("state", "1");
                editor.apply();

            }
        });
        ((RelativeLayout) findViewById(com.galrifen.player.R.id.re_follow_system)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ConfigStore.putInt("screen_type", getSystemType());
                refreshSelection();
                dismissDelayed();
                SettingsEditor editor = EditorHelper.openEditor("setting_action");
                editor.putString(
                        "object", "screen_orientation");
                editor.putString("state", "2");
                editor.apply();

            }
        });
    }

    public final void refreshSelection() {

        // An unset key yields screenType (0), so a fresh install shows follow screen as checked.
        int type = ConfigStore.getInt("screen_type", screenType);
        if (type == screenType) {
            ImageView imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_screen);
            setCheckIcon(true, imageView);

            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_video);
            setCheckIcon(false, imageView);

            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_system);
            setCheckIcon(false, imageView);
            // Writing the value back stores 0 explicitly when the key was missing; for a value
            // that was already stored it rewrites the same number.
            ConfigStore.putInt("screen_type", screenType);
        } else if (type == videoType) {
            ImageView imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_screen);
            setCheckIcon(false, imageView);
            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_video);
            setCheckIcon(true, imageView);
            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_system);
            setCheckIcon(false, imageView);
            ConfigStore.putInt("screen_type", videoType);
        } else if (type == systemType) {
            ImageView imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_screen);
            setCheckIcon(false, imageView);
            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_video);
            setCheckIcon(false, imageView);
            imageView = (ImageView) findViewById(com.galrifen.player.R.id.follow_system);
            setCheckIcon(true, imageView);
            ConfigStore.putInt("screen_type", systemType);
        }
    }
}
