/*
 * Tracks how long the page stays visible and where it was reached from. onSupportVisible stores a
 * start time in whole seconds. onSupportInvisible writes the elapsed seconds and the referer to
 * the "on_time_page" editor, unless a subclass turns this off. onDestroyView reports the page end
 * under getPageKey(). The referer is built once, from the "prePageReferer" argument plus an
 * optional subclass suffix, and then cached.
 */
package com.galrifen.videoplayer.feature.base.publish.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import lib.core.player.feature.common.util.page.PageTracker;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {

    public String prePageReferer;
    public String referer;

    public long pageStartTime;

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView(), so the page end is reported while the fragment is
        // still intact.
        PageTracker.reportPageEnd(getPageKey());
        super.onDestroyView();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Duration is whole seconds; if onSupportVisible() never ran, pageStartTime is 0 and the
        // value is seconds since the epoch.
        if (shouldReportOnTime()) {
            // seconds since the page start time was recorded in onSupportVisible()
            long time = System.currentTimeMillis() / 1000 - pageStartTime;
            SettingsEditor editor = EditorHelper.openEditor("on_time_page");
            editor.putString("on_time", String.valueOf(time));
            editor.putString("referer", getReferer());
            editor.apply();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Whole seconds, matching the subtraction in onSupportInvisible; each time the page
        // becomes visible again the start time resets.
        pageStartTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Worked example: prefix "home" and suffix "list" give "home_list". Prefix "" gives "list",
     * and suffix "" gives "home". The underscore is added only when both parts are non-empty. The
     * result is cached in referer on the first call, so later changes to the arguments or the
     * suffix have no effect.
     */
    public String getReferer() {
        if (referer == null) {
            String value = getPrePageReferer();
            if (!TextUtils.isEmpty(value)) {
                if (!TextUtils.isEmpty(getRefererSuffix())) {
                    value += "_";
                }
            }
            referer = value + getRefererSuffix();
        }
        return referer;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Default is empty, so the referer is just the previous page's referer; subclasses append
     * their own page name by overriding this.
     */
    public String getRefererSuffix() {
        return "";
    }

    /**
     * Never returns null: with no arguments or no "prePageReferer" key the cached value is "".
     */
    public String getPrePageReferer() {
        if (prePageReferer == null) {
            if (getArguments() != null) {
                prePageReferer = getArguments().getString("prePageReferer", "");
            } else {
                prePageReferer = "";
            }
        }
        return prePageReferer;
    }

    /**
     * Default key is the fragment's toString(); override to report the page under a stable name.
     */
    public String getPageKey() {
        return this.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subclasses return false to stop the time and referer being written when the page hides.
     */
    public boolean shouldReportOnTime() {
        return true;
    }
}
