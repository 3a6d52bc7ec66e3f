package com.galrifen.player.ui.widget.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.vmplayer.R;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * A row of text tabs, one per page title of a ViewPager, that follows the pager's page and selects
 * the page of a tapped tab.
 */
public class SimpleTabLayout extends LinearLayout implements SkinCompatSupportable {

    /**
     * True once setUpWithViewPager has built the tabs.
     */
    public boolean hasSetUp;
    public ViewPager viewPager;
    public final ArrayList<TextView> tabViews = new ArrayList<>();
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            SimpleTabLayout.this.updateTabs(position);
        }
    };

    public SimpleTabLayout(Context context) {
        this(context, null);
    }

    public SimpleTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one tab per page of the pager's adapter. Calling it again rebuilds the tabs and keeps
     * a single page listener on the pager.
     */
    public final void setUpWithViewPager(ViewPager pager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = pager;
        removeAllViews();
        tabViews.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        int padding = (int) (getResources().getDisplayMetrics().density * 12.0f);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(18.0f);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SimpleTabLayout.this.viewPager.setCurrentItem(index);
                }
            });
            addView(tab);
            tabViews.add(tab);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        updateTabs(pager.getCurrentItem());
        hasSetUp = true;
    }

    /**
     * The selected tab is bold in the primary text colour, the others plain in the dimmer one.
     */
    public final void updateTabs(int selected) {
        int selectedColor = SkinCompatResources.getColor(getContext(), R.color.textColorPrimary);
        int normalColor = SkinCompatResources.getColor(getContext(), R.color.textColorPrimaryDark);
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? selectedColor : normalColor);
            tab.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void applySkin() {
        if (viewPager != null) {
            updateTabs(viewPager.getCurrentItem());
        }
    }
}
