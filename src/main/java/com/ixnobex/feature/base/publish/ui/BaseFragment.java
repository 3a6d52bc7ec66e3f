/*
 * Times how long a page stays active and reports it, builds a referer string from the fragment's
 * arguments, and cancels tagged background tasks when the view goes away. rk() stores a start time
 * in seconds and Wc() sends the elapsed seconds together with getReferer(). The viewDestroyed flag
 * is cleared at each creation stage and set in onDestroyView.
 */
package com.ixnobex.feature.base.publish.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.app.feature.base.host.StatEvent;
import core.app.feature.base.publish.Stats;
import core.app.library.base.util.task.TaskTracker;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {

    public long startTime;
    public String referer;
    public String preReferer;

    public boolean viewDestroyed;

    /**
     * Tag identifying this page.
     *
     * @return String
     */
    public String getPageName() {
        // onDestroyView cancels tasks registered under this same tag, so tasks must be tagged with
        // whatever value this returns.
        return toString();
    }

    public boolean shouldTrackTime() {
        return true;
    }

    @Override
    public void rk() {
        super.rk();
        // Whole seconds since the epoch; Wc() subtracts in the same unit, so a page active from
        // 100 s to 107 s reports "7".
        startTime = System.currentTimeMillis() / 1000;
    }

    // Reports how many seconds have passed since rk() recorded the start time.
    @Override
    public void Wc() {
        super.Wc();
        if (shouldTrackTime()) {
            long onTime = System.currentTimeMillis() / 1000 - startTime;
            StatEvent event = Stats.newEvent("on_time_page");
            event.put("on_time", String.valueOf(onTime));
            event.put("referer", getReferer());
            event.send();
        }
    }

    public String getRefererSuffix() {
        return "";
    }

    /**
     * Computed once and cached. With pre "home" and suffix "detail" the result is "home_detail";
     * with pre "" it is "detail"; with suffix "" it is "home".
     */
    public String getReferer() {
        if (referer == null) {
            String ret = getPreReferer();
            if (!TextUtils.isEmpty(ret)) {
                ret += TextUtils.isEmpty(getRefererSuffix()) ? "" : "_" ;
            }
            referer = ret + getRefererSuffix();
        }
        return referer;
    }

    public String getPreReferer() {
        // Falls back to "" when there are no arguments or no "prePageReferer" entry, so the value
        // is never null and is read only once.
        if (preReferer == null) {
            if (getArguments() != null) {
                preReferer = getArguments().getString("prePageReferer", "");
            } else {
                preReferer = "";
            }
        }
        return preReferer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        viewDestroyed = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The flag is set and tasks are cancelled before super tears the view down.
        viewDestroyed = true;
        TaskTracker.cancelByTag(getPageName());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewDestroyed = false;
        super.onViewCreated(view, savedInstanceState);
    }
}
