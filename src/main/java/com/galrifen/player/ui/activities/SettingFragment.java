/*
 * Builds the settings screen: initData loads stored preferences and the current skin into switches
 * and labels, and onViewReady attaches listeners that, for most switches, store the new value, log
 * an old/new on/off pair through Tracker, and sometimes post a PlayerEvent or reload the video
 * list. All view lookups go through findViewCached, whose id-to-view map lives until onDestroyView
 * clears it. The floating-play switch is tied to FloatPermission, which receives this fragment as
 * a callback, and onResult sets both the switch and the stored flag. Destroying the view posts
 * history and video update events.
 */
package com.galrifen.player.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.galrifen.player.base.BaseTitleMvpFragment;
import com.galrifen.player.mvp.presenter.SettingPresenter;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.vmplayer.R;

import app.billing.VideoRepository;
import app.config2.AppConfig;
import e.g.a.skin.compat.SkinManager;
import app.mvp.contract.Navigable;
import app.ui.dialog.ActionListener;
import app.ui.dialog.DecoderDialog;
import app.ui.dialog.LanguageSelectDialog;
import app.ui.dialog.OrientationDialog;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.player.base.PlayerEvent;
import app.player.base.util.LanguageStore;
import app.player.base.util.LocaleUtils;
import app.player.core.main.ui.play.util.AuthCallback;
import app.player.core.main.ui.play.util.FloatPermission;
import app.player.core.main.ui.play.util.FloatPreferences;
import app.common.config.ConfigStore;
import player.control.util.PrefStore;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatUserThemeManager;

public final class SettingFragment extends BaseTitleMvpFragment<SettingPresenter> implements Navigable, AuthCallback, ActionListener {
    /**
     * Lazily created map from view id to the View found for it; clearViewCache empties it when the
     * view is destroyed.
     */
    public HashMap viewCache20;

    /**
     * Static bridge so the anonymous theme listener can call switchTheme.
     */
    public static final void onThemeToggled(SettingFragment fragment) {
        fragment.switchTheme();
    }

    /**
     * Static bridge the switch listeners use to turn a checked state into the on/off text sent to
     * Tracker.
     */
    public static final String onOffLabelOf(SettingFragment fragment, boolean z) {
        return fragment.toOnOffLabel(z);
    }

    @Override
    public void onDestroyView() {
        // Posts both update events so listeners of history and video updates can react to anything
        // changed here, then drops the cached views, which belong to the hierarchy just destroyed.
        super.onDestroyView();
        EventBus.getDefault().post(new PlayerEvent("video_history_update"));
        EventBus.getDefault().post(new PlayerEvent("video_update"));
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache20;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findViewCached(int i) {
        // The cache is created on first lookup, so it may still be null when clearViewCache runs.
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap();
        }
        View view = (View) this.viewCache20.get(Integer.valueOf(i));
        // A cached null counts as a miss, so an id that was not found is searched again on the
        // next call.
        if (view != null) {
            return view;
        }
        View q0 = getView();
        // Before the fragment has a view, or after it is gone, lookups return null and nothing is
        // cached.
        if (q0 == null) {
            return null;
        }
        View findViewById = q0.findViewById(i);
        this.viewCache20.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Applies the saved language to the attaching context before any layout or string is
        // loaded through it.
        LocaleUtils.applySavedLanguage(context);
    }

    /**
     * Refreshes the decoder label from the stored flag, which counts as hardware when unset; this
     * is the same label logic that onViewReady runs at its end.
     */
    @Override
    public void invoke() {
        if (ConfigStore.getBoolean("is_hw_decoder", Boolean.valueOf(true)).booleanValue()) {
            TextView textView = (TextView) findViewCached(com.galrifen.player.R.id.txt_decode);
            if (textView != null) {
                textView.setText(getString(R.string.setting_hw_decoder_tip));
                return;
            }
            return;
        }
        TextView textView2 = (TextView) findViewCached(com.galrifen.player.R.id.txt_decode);
        if (textView2 != null) {
            textView2.setText(getString(R.string.setting_sw_decoder_tip));
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Each switch below is cast and dereferenced without a null check, so the layout must hold
        // every one of these ids once the view exists.
        Tracker.getInstance().track("page_view", "page", "setting");
        Boolean bool = PreferencesUtils.getBoolean("sw_gesture_operation", true);
        SwitchCompat switchCompat = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_gesture_operation);
        switchCompat.setChecked(bool.booleanValue());
        Boolean bool2 = PreferencesUtils.getBoolean("sw_continues", true);
        SwitchCompat switchCompat2 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_continuous_play);
        switchCompat2.setChecked(bool2.booleanValue());
        // Unlike the other switches, the video-name default is not fixed but comes from an
        // AppConfig flag.
        Boolean bool3 = PreferencesUtils.getBoolean("sw_show_video_name", Boolean.valueOf(AppConfig.isNotPlayitVariant()));
        SwitchCompat switchCompat3 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_video_name);
        switchCompat3.setChecked(bool3.booleanValue());
        Boolean bool4 = PreferencesUtils.getBoolean("sw_not_show_history", false);
        SwitchCompat switchCompat4 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_history);
        switchCompat4.setChecked(bool4.booleanValue());
        Boolean bool5 = PreferencesUtils.getBoolean("sw_show_hide_videos", false);
        SwitchCompat switchCompat5 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_query_video_file);
        switchCompat5.setChecked(bool5.booleanValue());
        Boolean bool6 = FloatPreferences.getBooleanPref("sw_floting_play", false);
        // The floating switch is only on when the overlay permission is still granted
        boolean z2 = FloatPermission.canDrawOverlay(getContext()) && bool6.booleanValue();
        // Subtitle customization defaults to on and is read from PrefStore rather than
        // PreferencesUtils; SubtitleCustomListener writes it back under the same key.
        boolean z3 = PrefStore.getBoolean("key_is_subtitle_customization_all", true);
        SwitchCompat switchCompat6 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_subtitle_custom);
        switchCompat6.setChecked(z3);
        ((LinearLayout) findViewCached(com.galrifen.player.R.id.sw_language)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is built from the host activity, so a tap after the fragment has
                // detached does nothing.
                if (SettingFragment.this.getActivity() == null) {
                    return;
                }
                FragmentActivity activity = SettingFragment.this.getActivity();
                new LanguageSelectDialog(activity).show();
                Tracker.getInstance().trackEvent("setting_action", "object", "language", "act", "language");
            }
        });
        // The theme switch mirrors the current skin rather than a stored preference; switchTheme
        // depends on this to keep the switch and the skin in step.
        boolean z = SkinManager.Companion.isDarkSkin();
        SwitchCompat switchCompat7 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_change_theme);
        switchCompat7.setChecked(z);
        TextView textView = (TextView) findViewCached(com.galrifen.player.R.id.txt_lan);
        Context context = getToolBar().getContext();
        textView.setText(getLanguageName(context));
        SwitchCompat switchCompat8 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play);
        // Example: stored flag true but overlay permission revoked gives z2 false, so the switch
        // shows off while the stored flag itself is left true.
        switchCompat8.setChecked(z2);
        LinearLayout linearLayout = (LinearLayout) findViewCached(com.galrifen.player.R.id.lin_black_half);
        // 8 is View.GONE, so this row is always hidden and takes no space.
        linearLayout.setVisibility(8);
        CommonToolBar toolBar = getToolBar();
        String a2 = getString(R.string.settings);
        toolBar.setTitle(a2);
        // 17 is Gravity.CENTER, which centers the title.
        getToolBar().setTitleGravity(17);
    }

    /**
     * Attaches the change listeners; any setChecked call made before this point reaches none of
     * the listeners defined here.
     */
    @Override
    public void onViewReady() {
        ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_gesture_operation)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                // The old state is logged as the negation of the new one: switching on sends old
                // "off" and new "on".
                Tracker.getInstance().trackEvent("setting_action", "object", "gesture", "old", SettingFragment.onOffLabelOf(SettingFragment.this, !z),
                        "new", SettingFragment.onOffLabelOf(SettingFragment.this, z));
                PreferencesUtils.putBoolean("sw_gesture_operation", Boolean.valueOf(z));
            }
        });
        ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_continuous_play)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                Tracker.getInstance().trackEvent("setting_action", "object", "continuous", "old", SettingFragment.onOffLabelOf(SettingFragment.this, !z),
                        "new", SettingFragment.onOffLabelOf(SettingFragment.this, z));
                PreferencesUtils.putBoolean("sw_continues", Boolean.valueOf(z));
            }
        });
        ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_change_theme)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                // The checked value z is ignored; switchTheme picks its direction from the current
                // skin, so each toggle flips the skin once.
                SettingFragment.onThemeToggled(SettingFragment.this);
            }
        });
        ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                if (z) {
                    // Turning on needs the overlay permission; without it the switch falls back to off
                    if (FloatPermission.checkAndShowGuideSimple(SettingFragment.this.getActivity(), FloatPermission.fromSetting, SettingFragment.this)) {
                        // On a true result the new value is passed to FloatPreferences under the
                        // floating-play key, the switch is reasserted as on, and the change is
                        // logged.
                        FloatPreferences.getBooleanPrefValue("sw_floting_play", Boolean.valueOf(z));
                        SwitchCompat compat = (SwitchCompat) SettingFragment.this.findViewCached(com.galrifen.player.R.id.sw_floating_play);
                        compat.setChecked(true);
                        Tracker.getInstance().trackEvent("setting_action", "object", "float_play", "old",
                                SettingFragment.onOffLabelOf(SettingFragment.this, !z), "new",
                                SettingFragment.onOffLabelOf(SettingFragment.this, z));
                    } else {
                        // Setting the switch back to off changes its state, so this listener runs
                        // again with z false and takes the else branch, which stores false and
                        // logs on to off.
                        SwitchCompat compat = (SwitchCompat) SettingFragment.this.findViewCached(com.galrifen.player.R.id.sw_floating_play);
                        compat.setChecked(false);
                    }
                } else {
                    // Here setChecked(false) matches the current state, so it does not re-enter
                    // the listener.
                    SwitchCompat compat = (SwitchCompat) SettingFragment.this.findViewCached(com.galrifen.player.R.id.sw_floating_play);
                    compat.setChecked(false);
                    FloatPreferences.getBooleanPrefValue("sw_floting_play", Boolean.valueOf(z));
                    Tracker.getInstance().trackEvent("setting_action", "object", "float_play", "old",
                            SettingFragment.onOffLabelOf(SettingFragment.this, !z), "new",
                            SettingFragment.onOffLabelOf(SettingFragment.this, z));
                }
            }
        });
        CompoundButton compoundButton = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_video_name);
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                Tracker.getInstance().trackEvent("setting_action", "object", "video_name", "old", SettingFragment.onOffLabelOf(SettingFragment.this, !z),
                        "new", SettingFragment.onOffLabelOf(SettingFragment.this, z));
                // Posts the name-visibility event, then stores the new value under the same key
                // that initData reads.
                EventBus.getDefault().post(new PlayerEvent("video_isshow_name"));
                FloatPreferences.getBooleanPrefValue("sw_show_video_name", Boolean.valueOf(z));
            }
        });
        compoundButton = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_query_video_file);
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                Tracker.getInstance().trackEvent("setting_action", "object", "show_hidden_videos", "old",
                        SettingFragment.onOffLabelOf(SettingFragment.this, !z), "new", SettingFragment.onOffLabelOf(SettingFragment.this, z));
                FloatPreferences.getBooleanPrefValue("sw_show_hide_videos", Boolean.valueOf(z));
                // After storing the flag the video list is reloaded; on success
                // VideoUpdateCallback posts a video_update event, and any error reaches
                // ErrorCallback, which ignores it.
                VideoRepository.getInstance().reloadVideos().subscribe(VideoUpdateCallback.updateListener, ErrorCallback.errorListener);
            }
        });
        compoundButton = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_history);
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                Tracker.getInstance().trackEvent("setting_action", "object", "video_history", "old",
                        SettingFragment.onOffLabelOf(SettingFragment.this, !z), "new", SettingFragment.onOffLabelOf(SettingFragment.this, z));
                FloatPreferences.getBooleanPrefValue("sw_not_show_history", Boolean.valueOf(z));
                // Unlike the hidden-videos switch, no reload is started; only the video_update
                // event is posted.
                EventBus.getDefault().post(new PlayerEvent("video_update"));
            }
        });
        ((LinearLayout) findViewCached(com.galrifen.player.R.id.sw_decode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = SettingFragment.this.getContext();
                SettingFragment fragment = SettingFragment.this;
                // Unlike the orientation dialog, the decoder dialog is given this fragment as well
                // as the context.
                new DecoderDialog(context, fragment).show();
                Tracker.getInstance().trackEvent("setting_action", "object", "decoder");
            }
        });
        ((LinearLayout) findViewCached(com.galrifen.player.R.id.sw_orientation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = SettingFragment.this.getContext();
                new OrientationDialog(context).show();
                Tracker.getInstance().trackEvent("setting_action", "object", "screen_orientation");
            }
        });
        ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_subtitle_custom)).setOnCheckedChangeListener(SubtitleCustomListener.subtitleListener);
        // Sets the decoder label the same way invoke does; if the view is missing, the label is
        // left as it is.
        if (ConfigStore.getBoolean("is_hw_decoder", Boolean.valueOf(true)).booleanValue()) {
            TextView textView = (TextView) findViewCached(com.galrifen.player.R.id.txt_decode);
            if (textView != null) {
                textView.setText(getString(R.string.setting_hw_decoder_tip));
                return;
            }
            return;
        }
        TextView textView2 = (TextView) findViewCached(com.galrifen.player.R.id.txt_decode);
        if (textView2 != null) {
            textView2.setText(getString(R.string.setting_sw_decoder_tip));
        }
    }

    // Toggles between the light skin and the default skin and reports the resulting state
    public final void switchTheme() {
        String str;
        // Night mode switches to the "light" skin (state "2"); otherwise the user theme colors are
        // cleared and the default skin loaded (state "1").
        if (SkinManager.Companion.isDarkSkin()) {
            SkinManager.Companion.getInstance().loadSkin("light", 1);
            str = "2";
        } else {
            SkinCompatUserThemeManager.get().clearColors();
            SkinCompatUserThemeManager.get().apply();
            SkinManager.Companion.getInstance().loadDefaultSkin();
            str = "1";
        }
        Tracker.getInstance().track("change_theme", "state", str);
    }

    /**
     * Maps the saved language code to a fixed display name; any code other than the four handled
     * falls back to the localized follow-system text.
     */
    public final String getLanguageName(Context context) {
        String savedLanguage = LanguageStore.getSavedLanguage(context);
        // The hashCode checks only narrow the case and equals confirms it, so a string sharing a
        // hash falls through to the default. Example: "en" passes both checks and returns English,
        // while "fr" matches no hash and returns the follow-system text.
        int hashCode = savedLanguage.hashCode();
        if (hashCode != 3121) {
            if (hashCode != 3241) {
                if (hashCode != 3329) {
                    if (hashCode == 3365 && savedLanguage.equals("in")) {
                        return "Indonesia";
                    }
                } else if (savedLanguage.equals("hi")) {
                    return "\u0939\u093f\u0928\u094d\u0926\u0940";
                }
            } else if (savedLanguage.equals("en")) {
                return "English";
            }
        } else if (savedLanguage.equals("ar")) {
            return "\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629\u200e ";
        }
        String a2 = getString(R.string.follow_system);
        return a2;
    }

    /**
     * Text form of a switch state, used in the tracking events.
     */
    public final String toOnOffLabel(boolean z) {
        return z ? "on" : "off";
    }

    @Override
    public SettingPresenter createPresenter() {
        // The presenter is bound to this fragment.
        return new SettingPresenter(this);
    }

    /**
     * Sets the floating switch to the result and stores the same value; the switch update is
     * skipped when findViewCached returns null, as after the view is destroyed. If the switch was
     * off and the result is true, setChecked fires the floating listener again with z true.
     */
    @Override
    public void onResult(boolean z) {
        if (z) {
            if ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play) != null) {
                SwitchCompat switchCompat = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play);
                switchCompat.setChecked(true);
            }
            // The value is stored even when the view is gone, so the preference always takes the
            // result.
            FloatPreferences.getBooleanPrefValue("sw_floting_play", true);
            return;
        }
        if ((SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play) != null) {
            SwitchCompat switchCompat2 = (SwitchCompat) findViewCached(com.galrifen.player.R.id.sw_floating_play);
            switchCompat2.setChecked(false);
        }
        FloatPreferences.getBooleanPrefValue("sw_floting_play", false);
    }
}
