/*
 * Shows each reverb option string as the text of the tv view in a player_item_popup_reverb row. A
 * null item throws a NullPointerException, while a null holder binds nothing.
 */
package com.galrifen.videoplayer.feature.player.base.equalizer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.videoplayer.feature.player.base.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReverbPopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, String item) {
        if (helper != null) {
            if (item == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            helper.setText(R.id.tv, item);
        }

    }

    public ReverbPopupAdapter() {
        super(R.layout.player_item_popup_reverb);
    }
}
