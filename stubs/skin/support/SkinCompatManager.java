// Stand-in for skin-support (ximsfei Android-skin-support, skin.support.SkinCompatManager), which no
// registry serves: only the members this app calls.
package skin.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;

/**
 * Keeps the skin settings and the current skin. Loading a skin stores its name and strategy in
 * SkinPreference (which SkinCompatResources reads) and reports to the caller's listener: onStart
 * at once, onSuccess on the main thread. No skin package is ever loaded, and no activity is
 * hooked: the app switches skinning of all activities off and none of its activities asks for it,
 * so the inflaters it adds are only kept.
 */
public final class SkinCompatManager {

    /**
     * Callbacks of one loadSkin call.
     */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static volatile SkinCompatManager sInstance;

    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable = true;
    private boolean mSkinWindowBackgroundColorEnable = true;
    private boolean mSkinAllActivityEnable = true;

    private SkinCompatManager() {
    }

    public static SkinCompatManager init(Context context) {
        SkinPreference.init(context);
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null until init has run.
     */
    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinAllActivityEnable(boolean enable) {
        mSkinAllActivityEnable = enable;
        return this;
    }

    /**
     * Makes skinName (with its loader strategy) the current skin; "" is the app's default look.
     */
    public void loadSkin(String skinName, final SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        SkinPreference.getInstance().setSkinName(skinName == null ? "" : skinName).setSkinStrategy(strategy);
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onSuccess();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}
