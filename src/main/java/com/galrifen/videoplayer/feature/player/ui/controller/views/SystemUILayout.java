/*
 * Pads a FrameLayout by the window insets, on just the sides selected in the fitWindowFlag
 * bitmask. On API 28 and later, if a display cutout is present, the cutout's safe insets are used
 * instead of the system window insets. Each inset dispatch stores the insets in rect. Padding is
 * reapplied when insets arrive with a non-zero flag, or when the flag changes after insets are
 * known.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.player.ui.R;

public final class SystemUILayout extends FrameLayout {

  /**
   * Last insets received; it stays empty until the first dispatch on API 20 or later.
   */
  public final Rect rect = new Rect();
  public int fitWindowFlag;

  static {
    new Companion();
  }

  public SystemUILayout(Context context) {
    this(context, null);
  }

  public SystemUILayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SystemUILayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SystemUILayout);
    // Reads the flag from XML, defaulting to 0. The rect is still empty at this point, so the
    // setter applies no padding yet.
    this.setFitWindowFlag(array.getInteger(R.styleable.SystemUILayout_fitWindowFlag, this.fitWindowFlag));
    array.recycle();
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    // Below API 20 the insets are ignored and padding is left unchanged.
    if (Build.VERSION.SDK_INT >= 20) {
      if (Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
        Rect insetRect = this.rect;
        DisplayCutout displayCutout = insets.getDisplayCutout();
        int safeInsetLeft = displayCutout.getSafeInsetLeft();
        displayCutout = insets.getDisplayCutout();
        int safeInsetTop = displayCutout.getSafeInsetTop();
        displayCutout = insets.getDisplayCutout();
        int safeInsetRight = displayCutout.getSafeInsetRight();
        displayCutout = insets.getDisplayCutout();
        insetRect.set(safeInsetLeft, safeInsetTop, safeInsetRight, displayCutout.getSafeInsetBottom());
      } else {
        this.rect.set(insets.getSystemWindowInsetLeft(),
            insets.getSystemWindowInsetTop(),
            insets.getSystemWindowInsetRight(),
            insets.getSystemWindowInsetBottom());
      }

      // A flag of 0 leaves whatever padding the view already has.
      if (this.fitWindowFlag != 0) {
        this.applyPadding();
      }
    }

    WindowInsets result = super.onApplyWindowInsets(insets);
    return result;
  }

  public final Rect getRect() {
    return this.rect;
  }

  public final int getFitWindowFlag() {
    return this.fitWindowFlag;
  }

  public final void setFitWindowFlag(int value) {
    if (this.fitWindowFlag != value) {
      this.fitWindowFlag = value;
      // Padding is applied only once insets have been recorded; otherwise it waits for
      // onApplyWindowInsets.
      if (!this.rect.isEmpty()) {
        this.applyPadding();
      }
    }
  }

  // flag bits: 1 left, 2 top, 4 right, 8 bottom
  public final void applyPadding() {
    // e.g. flag 10 (2 | 8) pads top and bottom and sets left and right to 0.
    int left = (this.fitWindowFlag & 1) == 1 ? this.rect.left : 0;
    int top = (this.fitWindowFlag & 2) == 2 ? this.rect.top : 0;
    int right = (this.fitWindowFlag & 4) == 4 ? this.rect.right : 0;
    int bottom = (this.fitWindowFlag & 8) == 8 ? this.rect.bottom : 0;
    this.setPadding(left, top, right, bottom);
  }

  public static final class Companion {
    public Companion() {
    }
  }
}
