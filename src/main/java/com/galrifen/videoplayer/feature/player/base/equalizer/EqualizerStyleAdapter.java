/*
 * Binds a list of equalizer style names into the player_item_equalizer_style row layout. Each
 * row's name view is drawn as a filled accent pill when selected and as an outlined pill
 * otherwise. Each StyleItem holds a fixed name and a mutable selected flag. convert reads that
 * flag on every bind, so after setSelected the adapter must rebind the row for the change to show.
 * Holder looks up tvStyleName once per row view and reuses it across binds.
 */
package com.galrifen.videoplayer.feature.player.base.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.videoplayer.feature.player.base.R;

import app.player.base.util.DrawableUtils;
import app.common.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EqualizerStyleAdapter extends BaseQuickAdapter<EqualizerStyleAdapter.StyleItem, EqualizerStyleAdapter.Holder> {
    @Override
    public void convert(Holder holder, StyleItem item) {
        // A null holder binds nothing; a null item throws a NullPointerException.
        if (holder != null) {
            TextView nameView = holder.getStyleNameView();
            Intrinsics.checkExpressionValueIsNotNull(nameView, "tvStyleName");
            if (item == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            nameView.setText(item.getName());
            TextView backgroundView = holder.getStyleNameView();
            Intrinsics.checkExpressionValueIsNotNull(backgroundView, "tvStyleName");
            GradientDrawable drawable;
            if (item.isSelected()) {
                DrawableUtils drawableUtils = DrawableUtils.instance;
                Context context = this.mContext;
                Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                // Selected rows get an accent-colored filled shape with a 20 dp radius, converted
                // to pixels for the current screen.
                drawable = drawableUtils.createRoundRect(context.getResources().getColor(R.color.colorAccent), DensityUtils.dpToPx(this.mContext, 20.0F));
            } else {
                // Unselected rows get an outline drawable built from 20 dp, a semi-transparent
                // white (alpha 0x88) and 1 dp, each size converted to pixels.
                drawable = DrawableUtils.instance.createStrokeDrawable(DensityUtils.dpToPx(this.mContext, 20.0F), Color.parseColor("#88FFFFFF"), DensityUtils.dpToPx(this.mContext, 1.0F));
            }

            backgroundView.setBackground(drawable);
        }

    }

    public EqualizerStyleAdapter() {
        super(R.layout.player_item_equalizer_style);
    }

    public static final class Holder extends BaseViewHolder {
        public final TextView styleNameView;

        public final TextView getStyleNameView() {
            return this.styleNameView;
        }

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // Found once here so convert does not repeat the findViewById lookup on every bind.
            this.styleNameView = (TextView) itemView.findViewById(R.id.tvStyleName);
        }
    }

    public static final class StyleItem {
        public String name;
        public boolean selected;

        public final String getName() {
            return this.name;
        }

        public final boolean isSelected() {
            return this.selected;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        public StyleItem(String styleName) {
            Intrinsics.checkParameterIsNotNull(styleName, "styleName");
            this.name = styleName;
        }
    }
}
