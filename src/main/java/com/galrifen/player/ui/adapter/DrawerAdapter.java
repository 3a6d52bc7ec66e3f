/*
 * Binds drawer rows of three view types to their layouts: 0 is a plain row, 1 a row with a switch,
 * and 2 a remove-ads row. DrawerItem holds each row's data, and its getItemType returns type so
 * the base adapter can pick the layout registered in the constructor. convert fills the title,
 * icon and red dot for rows other than type 2. For type 1 it then sets the switch from the current
 * skin and a config flag. For type 2 it shows either the no-ads text, or the remove-ads text with
 * its price from BillingManager.
 */
package com.galrifen.player.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galrifen.vmplayer.R;

import app.config2.AppConfig;
import e.g.a.skin.compat.SkinManager;
import app.billing.BillingManager;
import app.common.AppHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class DrawerAdapter extends BaseMultiItemQuickAdapter<DrawerAdapter.DrawerItem, BaseViewHolder> {

    public static final class DrawerItem implements MultiItemEntity {

        public int iconRes;

        public String title;

        /**
         * Optional display override; every constructor starts it as an empty string.
         */
        public String label;

        public boolean redPointVisible;

        /**
         * View type: 0, 1 and 2 match the layouts registered in DrawerAdapter.
         */
        public int type;

        public final String getTitle() {
            return title;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final String getDisplayText() {
            // With no label, the int icon resource id is concatenated with the title, so iconRes 5
            // and title "A" give "5A".
            return TextUtils.isEmpty(label) ? iconRes + title : label;
        }

        public final int getType() {
            return type;
        }

        public final boolean isRedPointVisible() {
            return redPointVisible;
        }

        @Override
        public int getItemType() {
            return type;
        }

        public final void setRedPointVisible(boolean visible) {
            redPointVisible = visible;
        }

        public DrawerItem(int iconRes, String title, int type) {
            this.iconRes = iconRes;
            this.title = title;
            this.type = type;
            this.label = "";
        }

        public DrawerItem(int iconRes, String title) {
            // Defaults to type 0, the plain row.
            this(iconRes, title, 0);
        }

        public DrawerItem() {
            // Mask 7 sets all three bits, giving iconRes 0, an empty title and type 0.
            this(0, "", 0, 7, null);
        }

        // bits of mask select which arguments fall back to their defaults
        public DrawerItem(int iconRes, String title, int type, int mask, DefaultConstructorMarker marker) {
            // Mask 6, for instance, keeps iconRes but uses an empty title and type 0.
            this((mask & 1) != 0 ? 0 : iconRes, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? 0 : type);
        }
    }

    public DrawerAdapter(List<DrawerItem> datas) {
        super(datas);
        // Each item's getItemType selects one of these layouts by its number.
        addItemType(0, R.layout.item_drawer_nomal);
        addItemType(1, R.layout.item_drawer_switch);
        addItemType(2, R.layout.item_drawer_no_ad);
    }

    static {
        // One Companion is created when the class loads and is not kept anywhere.
        new Companion(null);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, DrawerItem item) {
        // Type 2 rows skip this step because their text is set from the billing state below.
        if (item == null || item.getType() != 2) {
            if (helper != null) {
                helper.setText(R.id.text, item.getTitle());
                helper.setImageResource(R.id.icon, item.getIconRes());
                helper.setVisible(R.id.red_point, item.isRedPointVisible());
            }
        }

        // Type 0 needs nothing beyond the common fields above, so it has no case here.
        switch (item.getItemType()) {
            case 1: {
                SwitchCompat switchCompat = helper.itemView.findViewById(R.id.switchCompat);
                // the config flag decides whether the switch mirrors the skin state or its inverse
                boolean mode;
                if (AppConfig.isNotPlayitVariant()) {
                    mode = SkinManager.Companion.isDarkSkin();
                } else {
                    mode = !SkinManager.Companion.isDarkSkin();
                }
                switchCompat.setChecked(mode);
                break;
            }
            case 2: {
                // After the no-ads purchase the price view is hidden; otherwise it is shown and
                // filled with the price from BillingManager.
                if (BillingManager.hasNoAdsPurchase()) {
                    if (helper != null)
                        helper.setText(R.id.text, AppHolder.getContext().getString(R.string.no_ad));
                    if (helper != null)
                        helper.setVisible(R.id.price_text, false);
                } else {
                    if (helper != null)
                        helper.setText(R.id.text, AppHolder.getContext().getString(R.string.remove_ads));
                    if (helper != null)
                        helper.setVisible(R.id.price_text, true);
                    if (helper != null)
                        helper.setText(R.id.price_text, BillingManager.INSTANCE.getNoAdsPrice());
                }
            }
        }
    }
}
