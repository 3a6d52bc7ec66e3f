/*
 * Vertical picker built on a ScrollView that holds one column of fixed-height text rows, with a
 * blank row before and after the items. The view is always exactly three rows tall, so the middle
 * row marks the selection. The scroll offset maps straight to the selected index: offset t selects
 * round(t / rowHeight). setItems rebuilds the rows and resets the selection to the first item,
 * setSeletion scrolls to an index, and lifting the finger snaps to the nearest row; every change
 * of index recolours the rows.
 */
package com.galrifen.videoplayer.feature.player.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows three rows, the middle one is the selection, and a scroll always comes
 * to rest with one item in the middle row.
 */
public class WheelView extends ScrollView {
    /**
     * Empty rows above and below the items, so the first and last item can reach the middle.
     */
    private static final int OFFSET = 1;
    private static final int ROW_HEIGHT_DP = 40;

    /**
     * The ScrollView's single child; all rows, blank ones included, live in it.
     */
    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int rowHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp converted to pixels, e.g. 80 px at a density of 2; every scroll offset in this
        // class is a multiple of this.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        selectedIndex = 0;
        refreshRows();
        requestLayout();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setSeletion(final int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshRows();
        // Posted so the scroll runs after the pending layout has given the rows their size;
        // ScrollView limits scrollTo to the laid-out content.
        post(new Runnable() {
            @Override
            public void run() {
                // Item i reaches the middle row at offset i * rowHeight because the blank row
                // above fills the top slot; e.g. index 2 with 80 px rows is offset 160.
                scrollTo(0, position * rowHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers, the view is measured at exactly (2 * OFFSET + 1)
        // rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(rowHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // E.g. t = 130 with 80 px rows gives 1.625, which rounds to index 2.
        int index = Math.round((float) t / rowHeight);
        // With no items the upper bound is -1, so the clamp yields 0.
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Brings the nearest item into the middle row once the finger is lifted.
            post(new Runnable() {
                @Override
                public void run() {
                    // Uses the index that onScrollChanged last derived, so the wheel settles on
                    // the row nearest the current offset.
                    smoothScrollTo(0, selectedIndex * rowHeight);
                }
            });
        }
        return handled;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setText(text);
        return row;
    }

    private void refreshRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView row = (TextView) container.getChildAt(i);
            // Row i shows item i - OFFSET, so the blank rows at either end never count as
            // selected.
            row.setTextColor(i - OFFSET == selectedIndex ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }
    }
}
