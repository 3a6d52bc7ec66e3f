/*
 * Collects the settings of a floating window in public fields, through chained setters that each
 * return the builder. build hands the builder itself to FloatWindowManager.create. The ratio
 * setters turn a fraction of the screen width or height into pixels at the moment they are called,
 * so the stored values do not follow later screen size changes. Fields that are never set keep
 * their defaults: tag "default", top-start gravity, type 1 and a duration of 300.
 */
package com.galrifen.videoplayer.feature.player.ui.floatwindow.builder;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;

import com.galrifen.videoplayer.feature.player.ui.floatwindow.interfaces.BaseFloatControllerView;

import app.common.util.DensityUtils;
import app.core.lib.main.feature.player.floating.FloatWindowManager;
import app.floatwindow.FloatListener;
import app.floatwindow.FloatWindowContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Options of a floating window, set by its owner and read by the window when it is built.
 * Ratios are taken of the screen width (kind 0) or of the screen height (kind 1).
 */
public final class FloatBuilder {
    public Context mApplicationContext;
    public String tag = "default";
    public BaseFloatControllerView controllerView;
    public FloatListener floatListener;
    public Function4<Integer, Integer, Integer, Integer, Unit> boundsListener;
    public int width;
    public int height;
    public int posX;
    public int posY;
    public int gravity = Gravity.TOP | Gravity.START;
    public int targetX;
    public int targetY;
    public int leftMargin;
    public int rightMargin;
    public int bottomMargin;
    public boolean focusable;
    /**
     * 1: fixed; 2: dragged and snapped to the nearer side; 3: dragged and moved back to target.
     */
    public int type = 1;
    public TimeInterpolator interpolator;
    public long duration = 300L;

    public FloatBuilder(Context context) {
        // The given context is used only when it returns no application context.
        this.mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Kind 0 reads the screen width and any other kind reads the screen height. The product is
     * truncated toward zero, so ratio 0.5 of a 1080 px width gives 540.
     */
    private int ratioOf(int kind, float ratio) {
        int base = kind == 0 ? DensityUtils.getScreenWidth(mApplicationContext)
                : DensityUtils.getScreenHeight(mApplicationContext);
        return (int) (base * ratio);
    }

    public FloatBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sets only the left and right margins; bottomMargin keeps its value and has its own ratio
     * setter.
     */
    public FloatBuilder setMargins(int margin) {
        this.leftMargin = margin;
        this.rightMargin = margin;
        return this;
    }

    public FloatBuilder setDraggable(boolean draggable) {
        // true maps to type 2 and false to type 1. Type 3 can only be set by assigning the field
        // directly.
        this.type = draggable ? 2 : 1;
        return this;
    }

    public FloatBuilder setContentView(BaseFloatControllerView view) {
        this.controllerView = view;
        return this;
    }

    public FloatBuilder setBoundsListener(Function4<Integer, Integer, Integer, Integer, Unit> listener) {
        this.boundsListener = listener;
        return this;
    }

    public FloatBuilder setListener(FloatListener listener) {
        this.floatListener = listener;
        return this;
    }

    public FloatBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public FloatBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public FloatBuilder setX(int x) {
        this.posX = x;
        return this;
    }

    public FloatBuilder setY(int y) {
        this.posY = y;
        return this;
    }

    /**
     * For example, setRatioWidth(0, 0.4f) on a screen 1080 px wide stores 432, while
     * setRatioWidth(1, 0.4f) on a screen 1920 px tall stores 768.
     */
    public FloatBuilder setRatioWidth(int kind, float ratio) {
        this.width = ratioOf(kind, ratio);
        return this;
    }

    public FloatBuilder setRatioHeight(int kind, float ratio) {
        this.height = ratioOf(kind, ratio);
        return this;
    }

    /**
     * Positions follow the same kind rule, so an x position may be taken as a fraction of the
     * screen height when kind is not 0.
     */
    public FloatBuilder setXRatio(int kind, float ratio) {
        this.posX = ratioOf(kind, ratio);
        return this;
    }

    public FloatBuilder setYRatio(int kind, float ratio) {
        this.posY = ratioOf(kind, ratio);
        return this;
    }

    /**
     * Margins are measured as fractions of the screen too; for example, kind 0 with ratio 0.05 on
     * a 1080 px width gives 54.
     */
    public FloatBuilder setRightRatio(int kind, float ratio) {
        this.rightMargin = ratioOf(kind, ratio);
        return this;
    }

    public FloatBuilder setBottomRatio(int kind, float ratio) {
        this.bottomMargin = ratioOf(kind, ratio);
        return this;
    }

    /**
     * Creates the window and registers it under the tag.
     */
    public FloatWindowContract build() {
        return FloatWindowManager.create(this);
    }
}
