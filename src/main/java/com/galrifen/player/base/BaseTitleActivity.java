/*
 * Gives activities a fixed frame, activity_base_title, holding a toolbar container and a content
 * area, and inflates the subclass's getContentLayoutId into that area during initViews. Since
 * BaseActivity sets the frame with super.setContentView(int), the View overload here can replace
 * only the content area, and inflateContent can swap it later. findViewCached memoizes
 * findViewById per id in a lazily created map, and getToolBarContainer goes through it.
 */
package com.galrifen.player.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.galrifen.player.ui.widget.SkinCompatToolbarContainer;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.vmplayer.R;
import app.animation.view.AnimationHost;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseTitleActivity extends BaseActivity implements AnimationHost {
    public FrameLayout contentLayout;
    public HashMap viewCache;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_title;
    }

    public abstract int getContentLayoutId();

    @Override
    public ViewGroup getToolBarContainer() {
        return (SkinCompatToolbarContainer) findViewCached(com.galrifen.player.R.id.clToolBarContainer);
    }

    /**
     * A null result is stored too, but get then returns null again, so a missing id is searched
     * for on every call; found views stay cached for the activity's life.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void setupToolBar() {
        if (getToolBarContainer() != null) {
            // 6 marks the attribute set and style arguments as defaulted
            setToolBar(new CommonToolBar(this, null, 0, 6, null));
            getToolBar().setToolBarCallback(this);
            ViewGroup toolBarContainer = getToolBarContainer();
            if (toolBarContainer != null) {
                toolBarContainer.addView(getToolBar());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        initViews();
        afterToolBarSetup();
    }

    /**
     * contentLayout stays null if layout_content is missing, and then inflateContent and
     * setContentView(View) do nothing.
     */
    @Override
    public void initViews() {
        this.contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        inflateContent(getContentLayoutId());
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    public final void inflateContent(int i) {
        FrameLayout frameLayout = this.contentLayout;
        if (frameLayout != null) {
            // Existing children are removed first, so each call replaces the content rather than
            // stacking layouts; onContentChanged is then invoked as the activity's content-change
            // hook.
            frameLayout.removeAllViews();
            View.inflate(this, i, frameLayout);
            onContentChanged();
        }
    }

    @Override
    public void setContentView(View view) {
        // Before initViews has assigned contentLayout, a view passed here is dropped.
        Intrinsics.checkParameterIsNotNull(view, "view");
        FrameLayout frameLayout = this.contentLayout;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(view);
            onContentChanged();
        }
    }
}
