/*
 * Callers chain the four text setters and set the two click callbacks before the dialog's views
 * are built, because initViews reads these fields only once. Views are looked up through a per-id
 * cache that is filled lazily from the fragment's view. clearCache empties it so that a later view
 * hierarchy is searched afresh.
 */
package com.galrifen.player.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.player.base.dialog.BaseDialogFragment;
import com.galrifen.vmplayer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

/**
 * Fragment dialog with a title, a content text and positive and negative buttons, each given as a
 * string resource. Either button dismisses the dialog after running its callback.
 */
public final class CommonTipDialog extends BaseDialogFragment {
    /**
     * Each text field holds a string resource id, with 0 meaning unset.
     */
    public int titleRes;
    public int contentRes;
    public int positiveTextRes;
    public int negativeTextRes;
    /**
     * Optional callbacks. When one is null, its button still dismisses the dialog.
     */
    public Function0<Unit> onPositiveClick;
    public Function0<Unit> onNegativeClick;
    /**
     * Raw map from Integer view id to View; the cast in findCachedView relies on only views being
     * put here.
     */
    public HashMap viewCache;

    /**
     * Returns this so calls can be chained; setOnPositiveClick and setOnNegativeClick return
     * nothing and so end a chain.
     */
    public final CommonTipDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public final CommonTipDialog setContent(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public final CommonTipDialog setPositiveText(int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
        return this;
    }

    public final CommonTipDialog setNegativeText(int negativeTextRes) {
        this.negativeTextRes = negativeTextRes;
        return this;
    }

    public final void setOnPositiveClick(Function0<Unit> onPositiveClick) {
        this.onPositiveClick = onPositiveClick;
    }

    public final void setOnNegativeClick(Function0<Unit> onNegativeClick) {
        this.onNegativeClick = onNegativeClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Texts left at 0 keep what the layout shows.
        if (titleRes != 0) {
            ((TextView) findCachedView(R.id.tvTitle)).setText(titleRes);
        }
        if (contentRes != 0) {
            ((TextView) findCachedView(R.id.tvContent)).setText(contentRes);
        }
        if (positiveTextRes != 0) {
            ((TextView) findCachedView(R.id.tvPositive)).setText(positiveTextRes);
        }
        if (negativeTextRes != 0) {
            ((TextView) findCachedView(R.id.tvNegative)).setText(negativeTextRes);
        }
        // Both listeners are set whether or not button texts were given, and each runs its
        // callback before the dismissal.
        findCachedView(R.id.tvPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClick != null) {
                    onPositiveClick.invoke();
                }
                // dismissAllowingStateLoss is used so that a click arriving after the state is
                // saved does not throw, as a plain dismiss would.
                dismissAllowingStateLoss();
            }
        });
        findCachedView(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeClick != null) {
                    onNegativeClick.invoke();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns null while the fragment has no view.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A stored null reads back as a miss, so an id absent from the layout is searched again on
        // each call.
        View view = (View) viewCache.get(id);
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
        // Without this, later lookups would keep returning views from the old view hierarchy.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
