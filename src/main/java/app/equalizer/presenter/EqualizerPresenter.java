/*
 * Drives the four Android audio effects (Equalizer, BassBoost, Virtualizer and PresetReverb) on
 * one audio session, using values stored in the "equalizer" SharedPreferences. A single shared
 * instance is reached through getInstance. A changed session id in setAudioSessionId triggers
 * refresh. refresh creates or recreates the Equalizer and enables it from the stored switch. It
 * then rebuilds the style list (a custom entry followed by the device presets), applies the stored
 * style and calls applyBassBoost, applyVirtualizer and applyReverb in that order. Results go to an
 * optional EqualizerView, the reverb effect id goes to an optional presetListener, and release
 * frees every effect.
 */
package app.equalizer.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.text.TextUtils;

import com.galrifen.videoplayer.feature.player.base.R;
import com.galrifen.videoplayer.feature.player.base.equalizer.EqualizerStyleAdapter;

import app.common.AppHolder;
import app.player.base.equalizer.EqualizerExtensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import player.control.util.Logger;
import java.util.ArrayList;
import java.util.List;

public final class EqualizerPresenter implements IEqualizerPresenter {
    /**
     * Keys read or written here are "switch", "style_name", "bbslider", "virslider" and
     * "selected_reverb".
     */
    public final SharedPreferences preferences =
            AppHolder.getContext().getSharedPreferences("equalizer", Context.MODE_PRIVATE);
    /**
     * Receives the PresetReverb effect id after a reverb preset is applied; when null, nobody is
     * notified.
     */
    public Function1<? super Integer, Unit> presetListener;
    /**
     * Zero means no session has been assigned yet; getAudioSessionId then substitutes the session
     * of a newly constructed MediaPlayer.
     */
    public int audioSessionId;
    /**
     * Rebuilt on each refresh that gets past equalizer creation: index 0 is the custom style and
     * index i+1 is equalizer preset i.
     */
    public final List<EqualizerStyleAdapter.StyleItem> styles = new ArrayList<>();
    /**
     * When true, applyReverb returns at once and leaves any reverb untouched.
     */
    public boolean skipReverb;
    public EqualizerView listener;
    /**
     * Holds the "style_name" value read in refresh, which is compared with the custom label and
     * with each preset name.
     */
    public String currentStyleName;

    /**
     * Each effect field stays null when its constructor throws, so every caller checks for null
     * before use.
     */
    public Equalizer equalizer;
    public PresetReverb presetReverb;
    public Virtualizer virtualizer;
    public BassBoost bassBoost;

    public static final Companion Companion = new Companion(null);

    // Shared instance, created on first access
    public static final Lazy instanceLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, PresenterFactory.INSTANCE);

    /**
     * Gives static access to the shared presenter through its getInstance method.
     */
    public static final class Companion {
        public static final KProperty[] properties;

        static {
            KProperty[] propertyArray = new KProperty[1];
            PropertyReference1Impl propertyReference =
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(Companion.class),
                            "instance",
                            "getInstance()Lcom/ixnobex/feature/player/base/equalizer/mvp/EqualizerPresenter;");
            Reflection.property1(propertyReference);
            propertyArray[0] = propertyReference;
            properties = propertyArray;
        }

        public Companion() {
        }

        /**
         * The first call builds the presenter under the lazy holder's lock; later calls return
         * that same object.
         */
        public final EqualizerPresenter getInstance() {
            Lazy lazy = EqualizerPresenter.getInstanceLazy();
            KProperty property = properties[0];
            return (EqualizerPresenter) lazy.getValue();
        }

        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }
    }

    /**
     * The lazy holder invokes this once to construct the single presenter.
     */
    public static final class PresenterFactory extends Lambda<EqualizerPresenter>
            implements Function0<EqualizerPresenter> {
        public static final PresenterFactory INSTANCE = new PresenterFactory();

        public PresenterFactory() {
            super(0);
        }

        @Override
        public final EqualizerPresenter invoke() {
            return new EqualizerPresenter();
        }
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final EqualizerPresenter getInstance() {
        return Companion.getInstance();
    }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public PresetReverb getPresetReverb() {
        return presetReverb;
    }

    public Virtualizer getVirtualizer() {
        return virtualizer;
    }

    public void setBassBoost(BassBoost bassBoost) {
        this.bassBoost = bassBoost;
    }

    public void setEqualizer(Equalizer equalizer) {
        this.equalizer = equalizer;
    }

    public void setPresetReverb(PresetReverb presetReverb) {
        this.presetReverb = presetReverb;
    }

    public void setVirtualizer(Virtualizer virtualizer) {
        this.virtualizer = virtualizer;
    }

    /**
     * Defaults to false, so the effects start disabled until the user turns them on.
     */
    public boolean isSwitchOn() {
        return preferences.getBoolean("switch", false);
    }

    /**
     * The flag is stored before any effect is touched. If one effect throws, the effects after it
     * are skipped and the exception is swallowed, but the stored flag has already changed.
     */
    public void setSwitchOn(boolean on) {
        preferences.edit().putBoolean("switch", on).apply();
        try {
            if (getEqualizer() != null) {
                getEqualizer().setEnabled(on);
            }
            if (getBassBoost() != null) {
                getBassBoost().setEnabled(on);
            }
            if (getVirtualizer() != null) {
                getVirtualizer().setEnabled(on);
            }

            if (getPresetReverb() != null) {
                getPresetReverb().setEnabled(on);
            }

            Logger.log("EqualizerPresenter", "isOn:" + on);
        } catch (Exception ignored) {
        }
    }

    public final String getCurrentStyleName() {
        return currentStyleName;
    }

    public final void setCurrentStyleName(String styleName) {
        this.currentStyleName = styleName;
    }

    /**
     * Uses priority 0; on failure the field becomes null, so applyVirtualizer ends early.
     */
    public final void createVirtualizer() {
        try {
            setVirtualizer(new Virtualizer(0, getAudioSessionId()));
        } catch (Exception ignored) {
            setVirtualizer(null);
        }
    }

    public final void setSkipReverb(boolean skip) {
        this.skipReverb = skip;
    }

    /**
     * A true argument forces a new Virtualizer even when one already exists; otherwise one is
     * created only if missing.
     */
    public final void applyVirtualizer(boolean autoStrength) {
        if (getVirtualizer() == null) {
            createVirtualizer();
        } else if (autoStrength) {
            createVirtualizer();
        }

        if (getVirtualizer() == null) {
            return;
        }
        // This first call only probes the effect; if it throws, no mode or strength is applied.
        try {
            getVirtualizer().getStrengthSupported();
        } catch (Exception ignored) {
            return;
        }

        if (getVirtualizer().getStrengthSupported()) {
            // forceVirtualizationMode is called only on API 21 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getVirtualizer().forceVirtualizationMode(2);
            }

            // The stored "virslider" value (default 0) is cast to short, so values outside the
            // short range wrap.
            int strength = preferences.getInt("virslider", 0);
            getVirtualizer().setStrength((short) strength);

            if (listener != null) {
                listener.onVirtualizerChanged();
            }
        }
    }

    /**
     * Follows the same creation rule as applyVirtualizer, but also enables bass boost from the
     * stored switch; a failure there aborts before the strength is set.
     */
    public final void applyBassBoost(boolean autoStrength) {
        if (getBassBoost() == null) {
            createBassBoost();
        } else if (autoStrength) {
            createBassBoost();
        }

        if (getBassBoost() == null) {
            return;
        }
        try {
            if (getBassBoost() != null) {
                getBassBoost().setEnabled(isSwitchOn());
            }
        } catch (Exception ignored) {
            return;
        }

        // setStrength runs outside any try here, and refresh calls this method outside its own
        // try, so an exception here leaves refresh.
        int strength = preferences.getInt("bbslider", 0);
        getBassBoost().setStrength((short) strength);

        if (listener != null) {
            listener.onBassBoostChanged();
        }
    }

    /**
     * Reads the stored preset before creating the reverb. A failing setPreset returns before
     * either listener is told.
     */
    public final void applyReverb(boolean autoStrength) {
        if (skipReverb) {
            return;
        }

        int reverb = preferences.getInt("selected_reverb", 0);
        if (getPresetReverb() == null) {
            createPresetReverb();
        } else if (autoStrength) {
            createPresetReverb();
        }

        if (getPresetReverb() == null) {
            return;
        }
        try {
            getPresetReverb().setPreset((short) reverb);
        } catch (Exception ignored) {
            return;
        }
        // presetListener receives the effect id, while the view receives the stored preset number.
        if (presetListener != null) {
            presetListener.invoke(getPresetReverb().getId());
        }

        if (listener != null) {
            listener.onReverbChanged(reverb);
        }
    }

    /**
     * Priority 0; the field ends up null if construction throws.
     */
    public final void createBassBoost() {
        BassBoost bassBoost = null;
        try {
            bassBoost = new BassBoost(0, getAudioSessionId());
        } catch (Exception ignored) {
        }
        setBassBoost(bassBoost);
    }

    public final void setPresetListener(Function1<? super Integer, Unit> presetListener) {
        this.presetListener = presetListener;
    }

    /**
     * Priority 0; the field ends up null if construction throws.
     */
    public final void createPresetReverb() {
        PresetReverb tmp = null;
        try {
            tmp = new PresetReverb(0, getAudioSessionId());
        } catch (Exception ignored) {
        }
        setPresetReverb(tmp);
    }

    public final void createEqualizer() {
        Equalizer tmp = null;
        try {
            tmp = new Equalizer(0, getAudioSessionId());
        } catch (Exception ignored) {
        }

        setEqualizer(tmp);
    }

    /**
     * Only a different id triggers refresh(true). For example, going from 0 to 17 stores 17 and
     * rebuilds the effects, while setting 17 again does nothing.
     */
    public void setAudioSessionId(int sessionId) {
        boolean reCreate = false;
        if (sessionId != this.audioSessionId) {
            reCreate = true;
        }
        this.audioSessionId = sessionId;
        if (reCreate) {
            refresh(reCreate);
        }
    }

    public int getAudioSessionId() {
        int sessionId = this.audioSessionId;
        // No session set yet: fall back to a new player's session
        return sessionId == 0 ? (new MediaPlayer()).getAudioSessionId() : sessionId;
    }

    public final void setListener(EqualizerView listener) {
        this.listener = listener;
    }

    /**
     * Returns at once when the switch is off and no view is attached. If the Equalizer cannot be
     * created, the other effects are not applied either.
     */
    @Override
    public void refresh(boolean reCreate) {
        if (!isSwitchOn() && listener == null) {
            return;
        }

        if (getEqualizer() == null) {
            Logger.log("EqualizerPresenter", "newEqualizerInstance audioSessionId:" + getAudioSessionId());
            createEqualizer();
        } else if (reCreate) {
            Logger.log("EqualizerPresenter", "reCreateEqualizerInstance audioSessionId:" + getAudioSessionId());
            createEqualizer();
        }
        if (getEqualizer() == null) {
            return;
        }

        try {
            Logger.log("EqualizerPresenter", "isSwitchOn:" + isSwitchOn());
            if (getEqualizer() != null) {
                getEqualizer().setEnabled(isSwitchOn());
            }

            String styleName = preferences.getString("style_name", "");
            if (styleName == null) {
                return;
            }
            // An empty name means no style has been chosen yet and is handled after the preset
            // loop.
            currentStyleName = styleName;
            String customName = AppHolder.getContext().getString(R.string.video_custom);
            EqualizerStyleAdapter.StyleItem styleItemCustom = new EqualizerStyleAdapter.StyleItem(customName);
            // The custom style restores the user's saved band levels
            if (Intrinsics.areEqual(currentStyleName, styleItemCustom.getName())) {
                styleItemCustom.setSelected(true);
                if (getEqualizer() != null) {
                    Context context = AppHolder.getContext();
                    EqualizerExtensionsKt.useCustom(getEqualizer(), context);
                }
            }

            styles.clear();
            styles.add(styleItemCustom);

            // If the stored name equals the name of preset 3, the item at list index 4 is
            // selected, usePreset(3) runs and selectIndex becomes 3; selectIndex is a preset
            // index, not a list index.
            short numberOfPresets = getEqualizer().getNumberOfPresets();
            int selectIndex = 0;
            for (short i = 0; i < numberOfPresets; i++) {
                String styleName2 = getEqualizer().getPresetName(i);
                EqualizerStyleAdapter.StyleItem styleItem = new EqualizerStyleAdapter.StyleItem(styleName2);
                styles.add(styleItem);

                if (Intrinsics.areEqual(styleName2, currentStyleName)) {
                    styleItem.setSelected(true);

                    if (getEqualizer() != null) {
                        getEqualizer().usePreset(i);
                    }
                    selectIndex = i;
                }
            }

            // With no stored style, the first device preset (list index 1) is marked and preset 0
            // is applied; selectIndex stays 0.
            if (currentStyleName != null && TextUtils.isEmpty(currentStyleName) && styles.size() > 1) {
                styles.get(1).setSelected(true);
                getEqualizer().usePreset((short) 0);
            }

            if (listener != null) {
                listener.onStylesChanged(styles, selectIndex);
            }
        } catch (Exception ignored) {
            return;
        }

        // reCreate is passed on so a new session also rebuilds bass boost, virtualizer and reverb.
        applyBassBoost(reCreate);

        applyVirtualizer(reCreate);

        applyReverb(reCreate);
    }

    /**
     * Each effect is released and then nulled, so the next refresh or apply call constructs fresh
     * instances.
     */
    public void release() {
        if (getEqualizer() != null) {
            getEqualizer().release();
        }
        if (getPresetReverb() != null) {
            getPresetReverb().release();
        }
        if (getBassBoost() != null) {
            getBassBoost().release();
        }
        if (getVirtualizer() != null) {
            getVirtualizer().release();
        }

        setEqualizer(null);
        setPresetReverb(null);
        setBassBoost(null);
        setVirtualizer(null);
    }
}
