/*
 * Process-wide skin controller. It holds a lazily created, synchronized singleton and a list of
 * listeners that mirror the skin library's load callbacks. loadSkin registers one library listener
 * that, on each callback, walks the current listeners and forwards the call, so a listener added
 * before the callback fires is still notified. The companion reports whether the stored skin is
 * "light" and applies or clears a colour filter on an ImageView to match. SkinManagerInitializer
 * supplies the instance, and the static block sets up the companion before the lazy holder.
 */
package e.g.a.skin.compat;

import android.graphics.Color;
import android.widget.ImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

public final class SkinManager {

    public static final Companion Companion;
    /**
     * SYNCHRONIZED lazy: the first getInstance call builds the manager under a lock, and later
     * calls return that same object.
     */
    public static final Lazy instanceHolder;
    /**
     * Stays null until the first addListener. Readers must tolerate null, as removeListener and
     * the forwarding callbacks do.
     */
    public List<SkinCompatManager.SkinLoaderListener> listeners;

    /**
     * Adapter with empty onStart and onFailed(String), so subclasses override only the callbacks
     * they need; each supplies onSuccess.
     */
    public abstract static class SkinLoaderAdapter implements SkinCompatManager.SkinLoaderListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFailed(String errMsg) {

        }
    }

    public static final class Companion {
        /**
         * Holds a Kotlin property reference for "instance". getInstance reads it, but its result
         * does not depend on it.
         */
        public static final KProperty[] properties;

        static {
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SkinManager.Companion.class), "instance", "getInstance()Lcom/galrifen/player/common/skin/SkinManager;");
            Reflection.property1(reference);
            properties = new KProperty[]{(KProperty)reference};
        }

        public final SkinManager getInstance() {
            Lazy holder = SkinManager.getInstanceHolder();
            KProperty property = properties[0];
            return (SkinManager)holder.getValue();
        }

        /**
         * True for any stored skin name other than "light", including a null name.
         */
        public final boolean isDarkSkin() {
            SkinPreference preference = SkinPreference.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preference, "SkinPreference.getInstance()");
            return Intrinsics.areEqual(preference.getSkinName(), "light") ^ true;
        }

        /**
         * Applies the "#212121" filter when the stored skin is "light", and clears any filter for
         * every other skin.
         */
        public final void applyNightFilter(ImageView iv) {
            Intrinsics.checkParameterIsNotNull(iv, "iv");
            if (!isDarkSkin()) {
                iv.setColorFilter(Color.parseColor("#212121"));
            } else {
                iv.clearColorFilter();
            }

        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }



    /**
     * Companion.isDarkSkin() in a form that Kotlin callers can reach through the class name.
     */
    public static boolean isNightMode() {
        return Companion.isDarkSkin();
    }

    public static final List getListeners(SkinManager manager) {
        return manager.listeners;
    }

    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    /**
     * Creates the list on first use. The same adapter added twice is stored twice, so it is also
     * notified twice.
     */
    public final void addListener(SkinLoaderAdapter skinLoaderListener) {
        Intrinsics.checkParameterIsNotNull(skinLoaderListener, "skinLoaderListener");
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        List<SkinCompatManager.SkinLoaderListener> current = this.listeners;
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            current.add(skinLoaderListener);
        }
    }

    /**
     * Does nothing if no listener was ever added. ArrayList.remove takes out only the first
     * matching entry.
     */
    public final void removeListener(SkinLoaderAdapter skinLoaderListener) {
        Intrinsics.checkParameterIsNotNull(skinLoaderListener, "skinLoaderListener");
        List<SkinCompatManager.SkinLoaderListener> current = this.listeners;
        if (current != null) {
            current.remove(skinLoaderListener);
        }

    }

    // Bits of mask pick which arguments fall back to the stored skin preference.
    public static void loadSkin$default(SkinManager manager, String skinName, int skinMode, int mask, Object marker) {
        if ((mask & 1) != 0) {
            SkinPreference preference = SkinPreference.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preference, "SkinPreference.getInstance()");
            skinName = preference.getSkinName();
            // A null stored name fails here, before loadSkin's own check.
            Intrinsics.checkExpressionValueIsNotNull(skinName, "SkinPreference.getInstance().skinName");
        }

        if ((mask & 2) != 0) {
            SkinPreference preference = SkinPreference.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preference, "SkinPreference.getInstance()");
            skinMode = preference.getSkinStrategy();
        }

        manager.loadSkin(skinName, skinMode);
    }

    public final void loadSkin(String skinName, int skinMode) {
        Intrinsics.checkParameterIsNotNull(skinName, "skinName");
        // A new forwarding listener is created for each call, so concurrent loads each report to
        // the whole list.
        SkinCompatManager.getInstance().loadSkin(skinName, (SkinCompatManager.SkinLoaderListener)(new SkinCompatManager.SkinLoaderListener() {
            @Override
            public void onStart() {
                // The list is read at callback time, not when loadSkin was called.
                Iterable listeners = getListeners(SkinManager.this);
                if (listeners != null) {

                    Iterator iterator = listeners.iterator();

                    while(iterator.hasNext()) {
                        SkinCompatManager.SkinLoaderListener listener = (SkinCompatManager.SkinLoaderListener)iterator.next();
                        listener.onStart();
                    }

                }

            }

            @Override
            public void onSuccess() {
                Iterable listeners = getListeners(SkinManager.this);
                if (listeners != null) {

                    Iterator iterator = listeners.iterator();

                    while(iterator.hasNext()) {
                        SkinCompatManager.SkinLoaderListener listener = (SkinCompatManager.SkinLoaderListener)iterator.next();
                        listener.onSuccess();
                    }

                }

            }

            @Override
            public void onFailed(String errMsg) {
                // The library's error message reaches each listener unchanged.
                Iterable listeners = getListeners(SkinManager.this);
                if (listeners != null) {

                    Iterator iterator = listeners.iterator();

                    while(iterator.hasNext()) {
                        SkinCompatManager.SkinLoaderListener listener = (SkinCompatManager.SkinLoaderListener)iterator.next();
                        listener.onFailed(errMsg);
                    }

                }

            }
        }), skinMode);
    }

    public final void loadDefaultSkin() {
        this.loadSkin("", 1);
    }

    static {
        // The companion must exist before instanceHolder, since getInstance goes through the
        // companion to the holder.
        SkinManager.Companion companion = new SkinManager.Companion((DefaultConstructorMarker)null);
        Companion = companion;
        instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SkinManagerInitializer.INSTANCE);
    }
}
