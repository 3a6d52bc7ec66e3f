/*
 * Backs the About screen: it shows the app version and title, and routes taps on seven views
 * through one onClick switch. The taps lead to sharing, an update check, a group link, the privacy
 * page, a hidden tap sequence and a debug-only bucket switch. onViewReady makes this fragment the
 * click listener of each view. initData fills the toolbar title and the version text, and for the
 * VidPlayer family it also sets the launcher logo and the share label. Every view is fetched
 * through findViewCached, which keeps findViewById results in viewCache until onDestroyView clears
 * it. The tap sequence keeps its state in clickCount and lastClickTime between onClick calls.
 */
package com.galrifen.player.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrifen.player.base.BaseTitleMvpFragment;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.mvp.presenter.AboutPresenter;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.vmplayer.R;

import music.cache.PrefCache;
import app.config.api.ConfigManager;
import app.player.base.util.ShareUtils;
import app.player.base.util.ToastUtils;
import app.updater.Updater;
import app.config2.AppConfig;
import app.config2.DebugFlag;
import app.share.ShareConfig;
import app.mvp.contract.ErrorView;
import app.util.DeviceUtil;
import app.util.RegionHelper;
import app.util.Tracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.HashMap;

public final class AboutFragment extends BaseTitleMvpFragment<AboutPresenter> implements ErrorView, View.OnClickListener {

    static {
        new Companion(null);
    }

    /**
     * Maps a view id to its View. findViewCached fills it lazily, and clearViewCache empties it
     * when the view hierarchy is destroyed.
     */
    public HashMap viewCache;
    /**
     * Picks one of two privacy-page addresses once, when the fragment is constructed, from the
     * VidPlayer-family check. The private_policy tap opens it.
     */
    public final String privacyUrl = AppConfig.isVidPlayerFamily() ? "http://www.player-one.example/privacy.html" : "http://www.player-two.example/privacy.html";
    /**
     * Holds the time of the first tap in the current lin_name sequence. The value set at
     * construction is replaced on the first tap, because onClick stores the time whenever
     * clickCount is 0.
     */
    public long lastClickTime = System.currentTimeMillis();
    /**
     * Counts lin_name taps since the last reset. It returns to 0 on the sixth tap or through
     * resetClickCount.
     */
    public int clickCount;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * Clears this fragment's tap counter, so the unlock sequence restarts.
     */
    public void resetClickCount() {
        clickCount = 0;
    }

    /**
     * Registers this fragment for all seven clickable views, so every tap arrives in the single
     * onClick switch.
     */
    @Override
    public void onViewReady() {
        ((TextView) findViewCached(R.id.private_policy)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.lin_name)).setOnClickListener(this);
        ((TextView) findViewCached(R.id.reserved)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.shareLin)).setOnClickListener(this);
        ((ImageView) findViewCached(R.id.ivAboutLogo)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.checkForUpdateLin)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.joinInGroupLin)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view reaches the else branch, where throwNpe throws a NullPointerException
        // instead of ignoring the tap.
        if (view != null) {
            switch (view.getId()) {
                case R.id.shareLin:
                    // Records the share page view before the share sheet is requested.
                    PrefCache.getInstance().putValue("page_view", "page", "share");
                    QuantumApplication application = QuantumApplication.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(application, "QuantumApplication.getInstance()");
                    String string = getResources().getString(R.string.share_play_it);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.share_play_it)");
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    String string2 = getResources().getString(R.string.share_app_text);
                    Intrinsics.checkExpressionValueIsNotNull(string2, "resources.getString(R.string.share_app_text)");
                    Object[] objArr = {getResources().getString(R.string.app_name)};
                    // Formats share_app_text with the app name as its only argument. The share
                    // link is then appended with no separator, so any spacing must already be in
                    // the string resource.
                    String format = String.format(string2, Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                    ShareUtils.shareText(application, string, format + ShareConfig.shareInfo.getShareLink());
                    return;
                case R.id.checkForUpdateLin:
                    // With no attached activity the tap does nothing. The later re-reads of
                    // getActivity throw if the fragment detaches between the calls.
                    if (getActivity() != null) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                            // An update found by needsUpdate is handed to showIfNeeded. Otherwise
                            // a toast reports that the installed version is current.
                            if (Updater.needsUpdate(activity)) {
                                FragmentActivity activity2 = getActivity();
                                if (activity2 != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
                                    Updater.showIfNeeded(activity2);
                                    return;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ToastUtils.showToast(R.string.version_installed);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    return;
                case R.id.ivAboutLogo:
                    // In a debuggable build a tap on the logo switches the bucket. In release
                    // builds, taps on the logo do nothing.
                    if (DebugFlag.isDebuggable) {
                        AppConfig.INSTANCE.switchBucket();
                        return;
                    }
                    return;
                case R.id.joinInGroupLin:
                    // The click event is stored before the launch is tried, so failed launches are
                    // counted too.
                    PrefCache.getInstance().putValue("gruopchat_whatsapp", "act", "click");
                    try {
                        // The group URL comes from the "app_ui"/"group" config store, falling back
                        // to the ShareConfig WhatsApp group link when the key is absent. Any failure,
                        // including no activity to handle VIEW, ends in the "No browser" toast.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ConfigManager.INSTANCE.getStore("app_ui", "group").getString("what_app_group", ShareConfig.shareInfo.getWhatsappLink()))));
                        return;
                    } catch (Exception exception) {
                        ToastUtils.showToast("No browser");
                        return;
                    }
                case R.id.lin_name:
                    // More than five taps within five seconds unlock YouTube.
                    if (!DebugFlag.isDebuggable && RegionHelper.getInstance().isInRegion(getContext())) {
                        // The time is taken only on the first tap of a sequence, so the
                        // five-second window runs from the first tap to the sixth.
                        if (clickCount == 0) {
                            lastClickTime = System.currentTimeMillis();
                        }
                        clickCount++;
                        // Example: taps start at 1000 ms. The sixth tap makes clickCount 6, which
                        // resets it to 0. At 5500 ms the gap of 4500 is within 5000 and dev mode
                        // is enabled. At 7000 ms the gap of 6000 is too long, and nothing is
                        // shown.
                        if (clickCount > 5) {
                            clickCount = 0;
                            long currentTimeMillis = System.currentTimeMillis();
                            long j = lastClickTime;
                            if (currentTimeMillis - j <= 5000) {
                                app.util.toast.ToastUtils.showShortToast(getContext(), "YouTube is unlocked");
                                AppConfig.enableDevMode();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case R.id.private_policy:
                    try {
                        // Opens the address chosen at construction. A launch that throws, for
                        // example when no app can handle VIEW, ends in the same toast as the group
                        // link.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(privacyUrl)));
                        return;
                    } catch (Exception exception) {
                        ToastUtils.showToast("No browser");
                        return;
                    }
                default:
                    return;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Tracker.getInstance().track("page_view", "page", "about");
        CommonToolBar toolBar = getToolBar();
        String string = getString(R.string.about_us);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.about_us)");
        toolBar.setTitle(string);
        getToolBar().setTitleGravity(17);
        String appVersionName = DeviceUtil.getAppVersionName(QuantumApplication.getInstance());
        // Debuggable builds show the version name with " debug" appended, for example "1.2 debug".
        if (DebugFlag.isDebuggable) {
            appVersionName = appVersionName + " debug";
        }
        TextView textView = (TextView) findViewCached(R.id.version_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "version_name");
        textView.setText(appVersionName);
        // Only the VidPlayer family swaps in the launcher icon and a fixed "Share us" label. Other
        // flavours keep the layout's own logo and text.
        if (AppConfig.isVidPlayerFamily()) {
            ((ImageView) findViewCached(R.id.ivAboutLogo)).setImageResource(R.mipmap.ic_launcher);
            TextView textView2 = (TextView) findViewCached(R.id.tvShare);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tvShare");
            textView2.setText("Share us");
        }
    }

    @Override
    public AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
