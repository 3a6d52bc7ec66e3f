/*
 * Draws a row of pointerNum bars, each a column of dots stacked up from the bottom padding line,
 * with heights picked at random. onSizeChanged rebuilds the bars and the gaps between them for the
 * new size, and gives each bar its own endlessly repeating ValueAnimator with a BarUpdateListener.
 * onDraw turns each bar's height into a dot count. start and stop switch the running flag and the
 * animators, and a start made before the first size change takes effect when the bars are built.
 * Colour, bar count and dot width come from XML attributes.
 */
package com.ixnobex.feature.audio.player.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import common.core.feature.audio.player.anim.BarUpdateListener;
import common.core.base.ui.util.DisplayUtils;
import common.core.base.debug.log.Logger;

import com.ixnobex.feature.audio.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AudioPlayingView extends View {

    /**
     * Y of the bottom content edge in pixels, set in onSizeChanged; every bar grows upward from
     * it.
     */
    public float bottomY;

    /**
     * Horizontal gap in pixels placed before each bar, computed in onSizeChanged.
     */
    public float spacing;

    public float pointerWidth;

    /**
     * Running x position used by onDraw, reset at the start of every draw.
     */
    public float drawX;

    public int pointerColor;

    public Paint paint;

    /**
     * Cleared and refilled on each size change, one entry per pointerNum.
     */
    public List<PointerBar> bars;

    public int pointerNum;

    public boolean running;

    // Gives the bar update listeners access to the bottom baseline of the bars.
    public static final float getBottomY(AudioPlayingView view) {
        return view.bottomY;
    }

    public final int getPointerColor() {
        return this.pointerColor;
    }

    public final int getPointerNum() {
        return this.pointerNum;
    }

    public final float getPointerWidth() {
        return this.pointerWidth;
    }

    public final void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        this.paint.setColor(pointerColor);
    }

    /**
     * Only stored; the bar list keeps its old length until the next onSizeChanged rebuilds it.
     */
    public final void setPointerNum(int pointerNum) {
        this.pointerNum = pointerNum;
    }

    public final void setPointerWidth(float pointerWidth) {
        this.pointerWidth = pointerWidth;
        this.paint.setStrokeWidth(pointerWidth);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical distance between two stacked dots of a bar
        float step = this.pointerWidth + DisplayUtils.dpToPx(this.getContext(), 1.0F);
        this.drawX = (float)this.getPaddingLeft() + 0.0F + this.spacing;
        int size = this.bars.size();
        for (int index = 0; index < size; ++index) {
            // Integer division, with a floor of one dot so a bar never vanishes; e.g. a 6 px width
            // plus 1 dp of 3 px gives a step of 9, so a height of 40 draws 4 dots.
            int dotCount = (int)(this.bars.get(index).getHeight() / step);
            if (dotCount == 0) {
                dotCount = 1;
            }
            for (int dot = 0; dot < dotCount; ++dot) {
                // Dot centres rise by one step each from bottomY, lifted by half the stroke width
                // so the lowest dot sits on the baseline.
                canvas.drawPoint(this.drawX, this.bottomY - dot * step - this.pointerWidth / 2, this.paint);
            }
            this.drawX += this.spacing + this.pointerWidth;
        }
    }

    @Override
    public void onSizeChanged(int i, int i1, int i2, int i3) {
        super.onSizeChanged(i, i1, i2, i3);
        // i is the new width and i1 the new height.
        this.bottomY = (float)i1 - (float)this.getPaddingBottom();
        Random random = new Random();
        this.bars.clear();
        int lastIndex = this.pointerNum - 1;

        for(int index = 0; index <= lastIndex; ++index) {
            // nextInt(10) + 1 gives 1 to 10, so each height is 10% to 100% of the height inside
            // the vertical padding.
            double barHeight = (double)(random.nextInt(10) + 1) * 0.1D * (double)(i1 - this.getPaddingBottom() - this.getPaddingTop());
            AudioPlayingView.PointerBar bar = this.new PointerBar((float)barHeight);
            // Each bar gets its own animator over 0 to pointerNum - 1, with linear timing from the
            // null interpolator, endless restarts and an 800 ms cycle; the listener receives the
            // bar index and the bar.
            ValueAnimator anim = ValueAnimator.ofFloat(new float[]{0.0F, (float)(this.pointerNum - 1)});
            anim.setInterpolator(null);
            anim.setRepeatCount(-1);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setDuration(800L);
            anim.addUpdateListener(new BarUpdateListener(this, index, bar));
            bar.setAnim(anim);
            this.bars.add(bar);
        }

        // Padding and all bar widths are taken off the width and the rest is split into pointerNum
        // gaps; e.g. width 100, no padding and 4 bars of 6 px gives 19, so the bars sit at x 19,
        // 44, 69 and 94.
        this.spacing = ((float)i - (float)this.getPaddingLeft() - (float)this.getPaddingRight() - this.pointerWidth * (float)this.pointerNum) / (float)this.pointerNum;
        // The animators were just created, so a view that is already running has to start them
        // here.
        if (this.running) {

            for (AudioPlayingView.PointerBar bar : this.bars) {
                if (!bar.getAnim().isRunning()) {
                    bar.getAnim().start();
                }
            }
        }

    }

    public final void start() {
        // Sets the flag even when no bars exist yet, so onSizeChanged starts the animators once it
        // builds them.
        if (!this.running) {
            this.running = true;
            if (this.bars.size() > 0) {
                Logger.e("AudioPlaying", "start");

                for(int index = 0; index < this.bars.size(); ++index) {
                    AudioPlayingView.PointerBar bar = this.bars.get(index);
                    if (!bar.getAnim().isRunning()) {
                        bar.getAnim().start();
                    }
                }

            }
        }
    }

    public final void stop() {
        if (this.running) {
            this.running = false;
            // The flag clears in any case; cancelling is skipped when the first bar's animator is
            // not running.
            if (this.bars.size() > 0 && this.bars.get(0).getAnim().isRunning()) {
                Logger.e("AudioPlaying", "stop");

                for(int index = 0; index < this.bars.size(); ++index) {
                    AudioPlayingView.PointerBar bar = this.bars.get(index);
                    bar.getAnim().cancel();
                }

            }
        }
    }

    public AudioPlayingView(Context c, AttributeSet attr, int defStyleAttr) {
        super(c, attr, defStyleAttr);
        this.paint = new Paint();
        this.bars = new ArrayList<>();
        this.pointerColor = -65536;
        Logger.e("AudioPlaying", "init");
        // Layer type 1 is LAYER_TYPE_SOFTWARE, so this view renders in software.
        this.setLayerType(1, null);
        // pointerWidth is still zero here; setPointerWidth below sets the real stroke width, and
        // setPointerColor replaces the initial colour.
        this.paint.setStrokeWidth(this.pointerWidth);
        this.paint.setColor(this.pointerColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        TypedArray ta = c.obtainStyledAttributes(attr, R.styleable.AudioPlayingView);
        int pointerColor = ta.getColor(R.styleable.AudioPlayingView_pointer_color, this.getResources().getColor(R.color.colorAccent));
        this.setPointerColor(pointerColor);
        int pointerNum = ta.getInt(R.styleable.AudioPlayingView_pointer_num, 4);
        this.setPointerNum(pointerNum);
        float pointerWidth = ta.getFloat(R.styleable.AudioPlayingView_pointer_width, 2.0F);
        // The width attribute is read as a plain float in dp, default 2, and converted to pixels.
        this.setPointerWidth(DisplayUtils.dpToPx(this.getContext(), pointerWidth));
        ta.recycle();
    }

    public AudioPlayingView(Context c, AttributeSet attr) {
        this(c, attr, 0);
    }

    public AudioPlayingView(Context c) {
        this(c, null, 0);
    }

    /**
     * Per-bar state: the height in pixels above bottomY that onDraw turns into dots, and the bar's
     * animator.
     */
    public final class PointerBar {
        public ValueAnimator anim;

        public float height;

        public final void setHeight(float height) {
            this.height = height;
        }

        public final void setAnim(ValueAnimator anim) {
            this.anim = anim;
        }

        public final ValueAnimator getAnim() {
            return this.anim;
        }

        public final float getHeight() {
            return this.height;
        }

        public PointerBar(float height) {
            super();
            this.height = height;
        }
    }
}
