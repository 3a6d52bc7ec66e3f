/*
 * Shows a dialog fragment with an optional top image, optional content text and positive and
 * negative buttons. The chained setters store values before the view exists, and initViews applies
 * them only when they were set. It also wires each button to its callback, read at click time.
 * Views are found through a lazy id-to-view map that is cleared in onDestroyView, so a recreated
 * view is looked up afresh.
 */
package com.galrifen.player.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.player.base.dialog.BaseDialogFragment;
import com.galrifen.vmplayer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CommonImageDialog extends BaseDialogFragment {


    /**
     * Boxed so that null means no image was set, which leaves the ImageView as the layout defines
     * it.
     */
    public Integer imageRes;
    public String content;
    /**
     * No setter for this callback appears here, so it stays null, and a positive tap does nothing,
     * unless the public field is assigned.
     */
    public Function0<Unit> onPositiveClick;
    public Function0<Unit> onNegativeClick;
    public HashMap viewCache;

    public final CommonImageDialog setImageRes(int imageRes) {

        this.imageRes = imageRes;
        return this;
    }

    public final CommonImageDialog setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
        return this;
    }

    @Override
    public int getLayoutId(){
        return R.layout.dialog_image_common;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView)this.findCachedView(com.galrifen.player.R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The callback is read when the button is tapped, so assigning it after initViews
                // still takes effect.
                Function0<Unit> callback = CommonImageDialog.this.onPositiveClick;
                if (callback != null) {
                    callback.invoke();
                }

            }
        });

        ((TextView)this.findCachedView(com.galrifen.player.R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Function0<Unit> callback = CommonImageDialog.this.onNegativeClick;
                if (callback != null) {
                    callback.invoke();
                }

            }
        });

        // Image and content are applied only when set; otherwise the layout's defaults remain.
        if (imageRes != null) {
            int resId = imageRes.intValue();
            ((ImageView)findCachedView(com.galrifen.player.R.id.ivTop)).setImageResource(resId);
        }

        if (content != null) {
            TextView tvContent = (TextView)findCachedView(com.galrifen.player.R.id.tvContent);
            Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
            tvContent.setText(content);
        }

    }

    public final CommonImageDialog setNegativeClickCallback(Function0<Unit> negativeClickCallback) {
        Intrinsics.checkParameterIsNotNull(negativeClickCallback, "negativeClickCallback");
        this.onNegativeClick = negativeClickCallback;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so cached references to the old view are not reused.
        clearCache();
    }

    /**
     * Returns null when the fragment has no view yet. On a cache miss it searches the root and
     * stores the result, so later calls for the same id skip findViewById.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
