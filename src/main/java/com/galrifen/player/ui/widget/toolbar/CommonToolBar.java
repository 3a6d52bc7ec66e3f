/*
 * A skinnable toolbar layout that inflates a title layout holding a back icon, a content container
 * that receives a centred title TextView, and a right-hand LinearLayout of action views. Back and
 * right-item clicks are forwarded to an optional AnimationHost, with right items reporting their
 * position in the array they were passed in. applySkin re-reads theme colours for the icon, title,
 * background and both levels of children. onMeasure fixes the size to screen width by a 56dp bar
 * plus status bar height, which the constructor also adds as top padding on API 21+. View lookups
 * go through an id-keyed cache.
 */
package com.galrifen.player.ui.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrifen.player.ui.widget.SkinCompatToolbarContainer;
import com.galrifen.videoplayer.feature.player.base.widget.SkinColorFilterImageView;
import com.galrifen.vmplayer.R;

import androidx.core.view.ViewCompat;

import app.player.base.util.StatusBarUtil;
import app.animation.view.AnimationHost;
import e.g.a.skin.compat.SkinManager;
import app.common.util.DensityUtils;
import app.util.PlayerExtensionsKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class CommonToolBar extends ConstraintLayout implements SkinCompatSupportable {

    /**
     * Id-to-view cache, created lazily on the first cached lookup and keyed by boxed Integer ids.
     */
    public HashMap _$_findViewCache;
    /**
     * Created in the constructor before inflation so that addTitleView can attach it; setTvTitle
     * only swaps this reference, so later setTitle and applySkin calls act on the new view even
     * though it was never added to the layout.
     */
    public TextView tvTitle;
    /**
     * May stay null; every click listener checks for null before forwarding, so clicks are simply
     * ignored without a callback.
     */
    public AnimationHost toolBarCallback;

    @Override
    public void applySkin() {
        SkinManager.Companion companion = SkinManager.Companion;
        ImageView ivLeft = (ImageView) _$_findCachedViewById(R.id.ivLeft);
        companion.applyNightFilter(ivLeft);
        this.tvTitle.setTextColor(SkinCompatResources.getColorStateList(getContext(), R.color.textColorPrimary));
        ColorStateList c = SkinCompatResources.getColorStateList(getContext(), R.color.pageBackgroundColor);
        setBackgroundColor(c.getDefaultColor());
        int count = getChildCount();
        // Direct children: clickable ones get a selectable background again, and skin-aware ones
        // re-skin themselves.
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.isClickable()) {
                PlayerExtensionsKt.setSelectableItemBackground(childView, true);
            }
            if (childView instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) childView).applySkin();
            }
        }
        // A second pass is needed because the right-hand views are nested inside this container
        // and are not reached by the loop over direct children.
        LinearLayout llRightContainer = (LinearLayout) _$_findCachedViewById(R.id.llRightContainer);
        int count1 = llRightContainer.getChildCount();
        for (int j = 0; j < count1; j++) {
            View rightChildView = ((LinearLayout) _$_findCachedViewById(R.id.llRightContainer)).getChildAt(j);
            if (rightChildView.isClickable()) {
                PlayerExtensionsKt.setSelectableItemBackground(rightChildView, true);
            }
            if (rightChildView instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) rightChildView).applySkin();
            }
        }
    }

    /**
     * Sizes an icon to a 45dp square with centre-inside scaling; a view with no layout params yet,
     * such as a freshly created icon, gets new ones instead of having existing ones edited.
     */
    public final void setImageParams(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (imageView.getLayoutParams() != null) {
            imageView.getLayoutParams().width = (int) DensityUtils.dpToPx(getContext(), 45.0f);
            imageView.getLayoutParams().height = (int) DensityUtils.dpToPx(getContext(), 45.0f);
        } else {
            imageView.setLayoutParams(new LayoutParams((int) DensityUtils.dpToPx(getContext(), 45.0f), (int) DensityUtils.dpToPx(getContext(), 45.0f)));
        }
        PlayerExtensionsKt.setSelectableItemBackground(imageView, true);
    }

    /**
     * Gives the view a fresh id, then styles it by type: ImageViews are sized as icons, TextViews
     * get 10dp padding, 16sp accent-coloured text and a selectable background, and any other view
     * only receives the id.
     */
    public final void styleChildView(View view) {
        view.setId(ViewCompat.generateViewId());
        if (view instanceof ImageView) {
            setImageParams((ImageView) view);
        } else if (view instanceof TextView) {
            int padding = DensityUtils.dpToPx(getContext(), 10.0f);
            view.setPadding(padding, padding, padding, padding);
            ((TextView) view).setTextSize(16.0f);
            ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(getContext(), R.color.colorAccent));
            ((TextView) view).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.selectable_item_background));
        }
    }

    /**
     * Styles the title as single-line bold text (style 1), centred (gravity 17), at most 200dp
     * wide with an end ellipsis, and filling its parent (-1 for both dimensions) inside the
     * content container.
     */
    public final void addTitleView() {
        TextView tvTitle2 = this.tvTitle;
        tvTitle2.setId(ViewCompat.generateViewId());
        tvTitle2.setTextSize(20.0f);
        tvTitle2.setTextColor(SkinCompatResources.getColorStateList(tvTitle2.getContext(), R.color.textColorPrimary));
        tvTitle2.setTypeface(Typeface.defaultFromStyle(1));
        tvTitle2.setMaxLines(1);
        tvTitle2.setMaxWidth((int) DensityUtils.dpToPx(tvTitle2.getContext(), 200.0f));
        tvTitle2.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle2.setGravity(17);
        tvTitle2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((SkinCompatToolbarContainer) _$_findCachedViewById(R.id.clContent)).addView(this.tvTitle);
    }

    // Looks up a child view once and caches it by id.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A miss searches the hierarchy and stores the result; when findViewById returns null,
        // that null is stored, so the next call for the same id searches again rather than
        // returning a cached miss.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public AnimationHost getToolBarCallback() {
        return this.toolBarCallback;
    }

    public final TextView getTvTitle() {
        return this.tvTitle;
    }

    @Override
    public void onMeasure(int i, int i2) {
        int statusHeight;
        if (Build.VERSION.SDK_INT >= 21) {
            statusHeight = ((int) DensityUtils.dpToPx(getContext(), 56.0f)) + StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            statusHeight = (int) DensityUtils.dpToPx(getContext(), 56.0f);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(statusHeight, View.MeasureSpec.EXACTLY));
    }

    public final void setLeftIconResource(int i) {
        ((ImageView) _$_findCachedViewById(R.id.ivLeft)).setImageResource(i);
    }

    public final void setLeftIconVisibility(int i) {
        ImageView ivLeft = (ImageView) _$_findCachedViewById(R.id.ivLeft);
        ivLeft.setVisibility(i);
    }

    /**
     * Appends one icon per resource id without clearing earlier ones; the reported index is the
     * position within this call's array, so a second call reports indices starting from 0 again.
     */
    public final void setRightIcons(int... resIds) {
        for (IndexedValue item : ArraysKt.withIndex(resIds)) {
            ImageView iconView = new SkinColorFilterImageView(getContext(), null, 0, 6, null);
            iconView.setImageResource(((Number) item.getValue()).intValue());
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    AnimationHost callback = CommonToolBar.this.getToolBarCallback();
                    if (callback != null) {
                        callback.onRightItemClick(clickedView, item.getIndex());
                    }
                }
            });
            styleChildView(iconView);
            ((LinearLayout) _$_findCachedViewById(R.id.llRightContainer)).addView(iconView);
        }
    }

    /**
     * Same as setRightIcons but for caller-supplied views, whose own click listeners are replaced
     * and whose TextViews are restyled by styleChildView.
     */
    public final void setRightViews(View... views) {
        for (IndexedValue item : ArraysKt.withIndex(views)) {
            ((View) item.getValue()).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    AnimationHost callback = CommonToolBar.this.getToolBarCallback();
                    if (callback != null) {
                        callback.onRightItemClick(clickedView, item.getIndex());
                    }
                }
            });
            styleChildView((View) item.getValue());
            ((LinearLayout) _$_findCachedViewById(R.id.llRightContainer)).addView((View) item.getValue());
        }
    }

    /**
     * Shows or hides the whole right-hand container at once, not the individual items.
     */
    public final void setRightViewsVisibility(int i) {
        LinearLayout llRightContainer = (LinearLayout) _$_findCachedViewById(R.id.llRightContainer);
        llRightContainer.setVisibility(i);
    }

    public final void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * Overrides the centred gravity that addTitleView set.
     */
    public final void setTitleGravity(int i) {
        this.tvTitle.setGravity(i);
    }

    public void setToolBarCallback(AnimationHost animationHost) {
        this.toolBarCallback = animationHost;
    }

    public final void setTvTitle(TextView textView) {
        this.tvTitle = textView;
    }

    public CommonToolBar(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the bridge constructor keep attributeSet and fall back to 0 for the style
        // attribute.
        this(context, attributeSet, 0, 4, null);
    }

    public CommonToolBar(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask drops the attribute set and bit 4 drops the style attribute, replacing
        // them with null and 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Order matters here: the title view must exist before addTitleView runs, and the layout must
     * be inflated before ivLeft can be found and cached.
     */
    public CommonToolBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.tvTitle = new TextView(context);
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        ((ImageView) _$_findCachedViewById(R.id.ivLeft)).setImageResource(R.drawable.ic_navi_back);
        ((ImageView) _$_findCachedViewById(R.id.ivLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnimationHost callback = CommonToolBar.this.getToolBarCallback();
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        ImageView ivLeft = (ImageView) _$_findCachedViewById(R.id.ivLeft);
        // The rotation comes from a resource so the back arrow can be mirrored under
        // configurations that supply 180.
        ivLeft.setRotationY((float) context.getResources().getInteger(R.integer.angle_rtl_180));
        ImageView ivLeft2 = (ImageView) _$_findCachedViewById(R.id.ivLeft);
        setImageParams(ivLeft2);
        SkinManager.Companion companion = SkinManager.Companion;
        ImageView ivLeft3 = (ImageView) _$_findCachedViewById(R.id.ivLeft);
        companion.applyNightFilter(ivLeft3);
        addTitleView();
        ColorStateList c = SkinCompatResources.getColorStateList(context, R.color.pageBackgroundColor);
        setBackgroundColor(c.getDefaultColor());
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Keep the toolbar below the status bar by padding it with the status bar height.
            setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // Passes on only a top status-bar inset for the view's default handling and
                    // repeats the top padding each time insets are dispatched.
                    WindowInsets newInsets = insets.replaceSystemWindowInsets(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
                    view.onApplyWindowInsets(newInsets);
                    CommonToolBar.this.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
                    return newInsets;
                }
            });
            // Applies the padding straight away so the first layout is already offset before any
            // insets arrive.
            setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
            setFitsSystemWindows(true);
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, so a themed wrapper around an
     * Activity still resolves; it returns null once the chain reaches a context that is not a
     * wrapper.
     */
    public final Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
