/*
 * Replaces every tab's view with a custom one and restyles the tab text on selection: bold in the
 * selected colour, or normal in the unselected colour. Tab views come from a CustomViewProvider
 * when one is set, or else from a centred TextView. Either way, styling finds the text through id
 * android.R.id.text1. The constructors set padding, text size, colours and indicator, and register
 * the class's own selection listener. A pager passed to setupWithViewPager is kept so that new
 * tabs start in the right state.
 */
package com.galrifen.videoplayer.feature.base.publish.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.component.featurebase.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CustomTabLayout extends TabLayout {

    public ViewPager viewPager;
    public int tabHorizontalPadding;
    public float tabTextSize;
    public int selectedTextColor;
    public int unselectedTextColor;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    public interface CustomViewProvider {
        View createTabView(int index);
    }

    /**
     * Must be set before tabs are added; tabs that already have a custom view are not rebuilt.
     */
    public CustomViewProvider customViewProvider;

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // A custom view set by the caller is kept as is.
        if (tab.getCustomView() == null) {
            initTabView(tab);
        }
    }

    public void setCustomViewProvider(CustomViewProvider customViewProvider) {
        this.customViewProvider = customViewProvider;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
    }

    public final void initTabView(final Tab tab) {
        View tabView;
        if (customViewProvider != null) {
            // A provided view gets selection styling only if it contains a TextView with id
            // android.R.id.text1; otherwise setTabTextSelected leaves it unchanged.
            tabView = customViewProvider.createTabView(tab.getPosition());
        } else {
            TextView textView = new TextView(getContext());
            tabView = textView;
            textView.setText(tab.getText());
            textView.setTextSize(tabTextSize);
            textView.setPadding(tabHorizontalPadding, 0, tabHorizontalPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setId(android.R.id.text1);
        }
        if (viewPager != null) {
            // Without a pager the tab keeps the TextView's default colour until its first
            // selection event.
            setTabTextSelected(tabView, viewPager.getCurrentItem() == tab.getPosition());
        }
        tab.setCustomView(tabView);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initStyle
     * registers it.
     */
    public BaseOnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            View tabView = tab.getCustomView();
            setTabTextSelected(tabView, true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            View tabView = tab.getCustomView();
            setTabTextSelected(tabView, false);
        }

        @Override
        public void onTabReselected(Tab tab) {

        }
    };

    public final void initStyle() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density-independent 5dp converted to pixels, truncated; for example, density 3 gives
        // 15px.
        tabHorizontalPadding = (int) (5f * dm.density);
        selectedTextColor = getResources().getColor(R.color.text_color_gray_1);
        unselectedTextColor = getResources().getColor(R.color.text_color_gray_3);
        // setTextSize(float) reads the value as sp.
        tabTextSize = 14.5f;
        setTabIndicatorFullWidth(false);

        addOnTabSelectedListener(tabSelectedListener);

        setSelectedTabIndicator(R.drawable.tab_indicator);
        // 3dp converted to pixels; for example, density 3 gives 9px.
        setSelectedTabIndicatorHeight((int) (3f * dm.density));

        // Null out the indicator's paint via reflection, clearing the field's final flag first.
        try {
            Field tabStripField = getClass().getSuperclass().getDeclaredField("slidingTabIndicator");
            tabStripField.setAccessible(true);
            Object tabStrip = tabStripField.get(this);

            Field mSelectedIndicatorPaint = tabStrip.getClass().getDeclaredField("selectedIndicatorPaint");
            Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
            accessFlagsField.setAccessible(true);
            // Clearing the FINAL bit in the field's access flags lets the set() call below accept
            // a final field.
            accessFlagsField.setInt(mSelectedIndicatorPaint, mSelectedIndicatorPaint.getModifiers() & ~Modifier.FINAL);

            mSelectedIndicatorPaint.setAccessible(true);
            mSelectedIndicatorPaint.set(tabStrip, null);
        } catch (Exception e) {
            // Any failed lookup or write ends up here and is only printed, so construction
            // continues with the indicator paint as it was.
            e.printStackTrace();
        }
    }

    /**
     * Tolerates a null view and a view with no text1 child; both leave the tab as it is.
     */
    public final void setTabTextSelected(View tabView, boolean selected) {
        if (tabView == null) {
            return;
        }
        TextView tabTextView = tabView.findViewById(android.R.id.text1);
        if (tabTextView != null) {
            tabTextView.setTextColor(selected ? selectedTextColor : unselectedTextColor);
            tabTextView.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
