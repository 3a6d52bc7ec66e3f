package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab bar above a ViewPager: one tab per page, titled from the adapter's page titles, with an
 * indicator that slides under the selected tab as the pages scroll.
 */
public class SlideTabLayout extends TabLayout {
    public SlideTabLayout(Context context) {
        super(context);
    }

    public SlideTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
