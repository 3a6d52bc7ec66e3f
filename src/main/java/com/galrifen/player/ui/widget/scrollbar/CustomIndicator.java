package com.galrifen.player.ui.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bubble a TouchScrollBar shows beside its handle while dragging, with the name of the section
 * under the handle (a date or a first letter).
 */
public class CustomIndicator extends AppCompatTextView {
    public CustomIndicator(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC1E88E5"));
        background.setCornerRadius(padding);
        setBackground(background);
    }
}
