/*
 * Keeps comments waiting in a pending list sorted by time and moves the due ones into active, each
 * on its own row. A background thread draws a frame about every 16 ms while the surface exists and
 * the view is shown. The clock is baseTime plus the uptime elapsed since baseClock; it is frozen
 * while stopped or paused, and syncTime, seekTo, pause and resume rebase it. The lists and clock
 * fields are guarded by the view's monitor, which drawFrame holds while placing and drawing. After
 * each frame, the number of active comments goes to the count listener.
 */
package com.galrifen.videoplayer.library.player.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.danmaku.config.DanmakuConfig;
import app.danmaku.item.Cue;
import app.player.playback.EventFilter;

/**
 * Draws danmaku comments scrolling from right to left over the video, on its own thread. The
 * clock follows the playback position given to syncTime/seekTo and runs while started and not
 * paused. Each comment appears at its time on the first free line and crosses the view in
 * DanmakuConfig.durationMs.
 */
public class ZGDanmakuView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Kept sorted by timeMs through ORDER after every add. drawFrame relies on this to stop at the
     * first comment that is not yet due.
     */
    public final List<Cue> pending = new ArrayList<>();
    /**
     * Comments on screen. An entry leaves the list once its right edge passes the left side of the
     * view, or when seekTo or stop clears the list.
     */
    public final List<Active> active = new ArrayList<>();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public EventFilter countListener;
    public int lines = 10;
    public float leading;
    /**
     * lineHeight and leading are in dp and are converted to pixels each time they are used.
     */
    public float lineHeight = 18.0f;
    /**
     * The playback position in ms that was current at the uptime stored in baseClock.
     */
    public long baseTime;
    public long baseClock;
    public boolean running;
    public boolean paused;
    public boolean shown = true;
    /**
     * Volatile because the surface callbacks set it while the draw thread reads it without taking
     * the lock.
     */
    public volatile boolean surfaceReady;
    /**
     * Also serves as the stop signal: run keeps looping only while this field still refers to the
     * running thread.
     */
    public Thread drawThread;

    /**
     * startTime is the comment's own time, not the frame on which it was placed, so a comment
     * placed late starts partly across the view. width is its full drawn width in pixels.
     */
    public static class Active {
        public Cue cue;
        public int line;
        public long startTime;
        public float width;
    }

    public ZGDanmakuView(Context context) {
        this(context, null);
    }

    public ZGDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(dp(1));
    }

    public float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLines(int lines) {
        this.lines = Math.max(1, lines);
    }

    public void setLeading(float leading) {
        this.leading = leading;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setDanmakuCountListener(EventFilter listener) {
        this.countListener = listener;
    }

    /**
     * How many lines of the given height (dp) and spacing fit in the view.
     */
    public int measureMaxLines(float lineHeight, float leading) {
        // For example, lineHeight 18 and leading 2 at density 2 give 40 px per line, so a view 400
        // px tall fits 10 lines. A spacing of zero or less falls back to 1.
        float line = dp(lineHeight + leading);
        return line > 0 ? Math.max(1, (int) (getHeight() / line)) : 1;
    }

    public synchronized long currentTime() {
        if (!running || paused) {
            return baseTime;
        }
        // For example, baseTime 5000 with 1200 ms of uptime since baseClock gives 6200.
        return baseTime + (SystemClock.uptimeMillis() - baseClock);
    }

    public synchronized void syncTime(long positionMs) {
        baseTime = positionMs;
        baseClock = SystemClock.uptimeMillis();
    }

    public synchronized void seekTo(long positionMs) {
        // Drops the comments on screen but keeps pending ones. After a forward seek, pending
        // comments older than the new position by more than the duration are discarded when they
        // are next due.
        active.clear();
        syncTime(positionMs);
    }

    public synchronized void addDanmaku(Cue cue) {
        if (cue.timeMs < 0) {
            // A negative time is stamped with the current clock, so the comment is due on the next
            // frame.
            cue.timeMs = currentTime();
        }
        pending.add(cue);
        // Collections.sort is stable, so comments with equal times keep the order in which they
        // were added.
        Collections.sort(pending, ORDER);
    }

    public synchronized void addDanmakus(List<Cue> cues) {
        // Unlike addDanmaku, the times here are kept exactly as given.
        pending.addAll(cues);
        Collections.sort(pending, ORDER);
    }

    public static final Comparator<Cue> ORDER = new Comparator<Cue>() {
        @Override
        public int compare(Cue a, Cue b) {
            return Long.compare(a.timeMs, b.timeMs);
        }
    };

    public synchronized void start() {
        running = true;
        paused = false;
        // Only the uptime reference is reset; baseTime keeps the last synced or paused position.
        baseClock = SystemClock.uptimeMillis();
        startThread();
    }

    public synchronized void stop() {
        running = false;
        active.clear();
        pending.clear();
        stopThread();
        clearSurface();
    }

    public synchronized void pause() {
        if (running && !paused) {
            // currentTime must be read before paused is set, because once paused is set it just
            // returns baseTime.
            baseTime = currentTime();
            paused = true;
        }
    }

    public synchronized void resume() {
        if (paused) {
            paused = false;
            // Restarts the uptime reference so the time spent paused is not counted.
            baseClock = SystemClock.uptimeMillis();
        }
    }

    public void show() {
        // shown also gates drawing in run, so a hidden view skips frames while its thread keeps
        // looping.
        shown = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    public void startThread() {
        // At most one thread runs at a time; calling start again while it runs reuses that thread.
        if (drawThread == null) {
            drawThread = new Thread(this, "danmaku-draw");
            drawThread.start();
        }
    }

    public void stopThread() {
        Thread thread = drawThread;
        // Clearing the field before interrupting makes the loop end even if the interrupt arrives
        // while the thread is drawing rather than sleeping.
        drawThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        while (drawThread == Thread.currentThread()) {
            if (surfaceReady && shown) {
                drawFrame();
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void drawFrame() {
        // lockCanvas can return null, for example when the surface is gone; that frame is then
        // skipped.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        int count;
        try {
            // Clears the whole surface to transparent so the previous frame's comments do not
            // remain.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            synchronized (this) {
                long now = currentTime();
                long duration = DanmakuConfig.durationMs;
                int width = getWidth();
                // Comments whose time has come are placed on the first line that is free.
                Iterator<Cue> it = pending.iterator();
                while (it.hasNext()) {
                    Cue cue = it.next();
                    if (cue.timeMs > now) {
                        // Because pending is sorted, the first comment not yet due ends the scan.
                        break;
                    }
                    it.remove();
                    // A due comment that is already older than the duration, as after a forward
                    // seek, is removed without ever being shown.
                    if (now - cue.timeMs > duration) {
                        continue;
                    }
                    textPaint.setTextSize(dp(cue.textSize));
                    Active a = new Active();
                    a.cue = cue;
                    a.startTime = cue.timeMs;
                    // Text size must be set before measureText. The width is the text plus the
                    // icon and horizontal paddings converted from dp, but never less than
                    // minWidth.
                    a.width = Math.max(dp(cue.minWidth), textPaint.measureText(cue.text == null ? "" : cue.text)
                            + dp(cue.iconWidth + cue.paddingLeft + cue.paddingRight));
                    a.line = freeLine(now, width, duration);
                    // When every line is busy, the comment has already been removed from pending
                    // and is not retried.
                    if (a.line >= 0) {
                        active.add(a);
                    }
                }
                Iterator<Active> ai = active.iterator();
                while (ai.hasNext()) {
                    Active a = ai.next();
                    float x = xOf(a, now, width, duration);
                    if (x + a.width < 0) {
                        ai.remove();
                        continue;
                    }
                    drawCue(canvas, a, x);
                }
                count = active.size();
            }
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
        if (countListener != null) {
            countListener.accepts(count);
        }
    }

    public float xOf(Active a, long now, int width, long duration) {
        // x moves from width at startTime to -a.width after the duration. With width 1000, a.width
        // 200 and duration 5000, at 2500 ms x is 1000 - 0.5 × 1200 = 400.
        float progress = (now - a.startTime) / (float) duration;
        return width - progress * (width + a.width);
    }

    /**
     * The first line whose last comment has fully entered the view, or -1 when all are busy.
     */
    public int freeLine(long now, int width, long duration) {
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Active a : active) {
                // A line is busy while any of its comments still extends past the right edge. For
                // example, x 900 plus width 200 ends at 1100, which is beyond 1000.
                if (a.line == line && xOf(a, now, width, duration) + a.width > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }

    public void drawCue(Canvas canvas, Active a, float x) {
        Cue cue = a.cue;
        // The row's top in pixels is the line index times the row pitch of lineHeight plus
        // leading.
        float top = a.line * dp(lineHeight + leading);
        float height = dp(lineHeight);
        if (cue.hasBackground && cue.backgroundRes != 0) {
            Drawable bg = getResources().getDrawable(cue.backgroundRes);
            // The background spans the comment's width and the line height plus both vertical
            // paddings.
            bg.setBounds((int) x, (int) top, (int) (x + a.width), (int) (top + height + dp(cue.paddingTop + cue.paddingBottom)));
            bg.draw(canvas);
        }
        float textX = x + dp(cue.paddingLeft);
        if (cue.iconRes != 0) {
            Drawable icon = getResources().getDrawable(cue.iconRes);
            int left = (int) (textX + dp(cue.iconOffsetX));
            int iconTop = (int) (top + dp(cue.iconOffsetY));
            int size = (int) height;
            icon.setBounds(left, iconTop, left + size, iconTop + size);
            icon.draw(canvas);
            // The icon is a square one line high; the text moves right by its size but not by
            // iconOffsetX.
            textX += size;
        }
        String text = cue.text == null ? "" : cue.text;
        textPaint.setTextSize(dp(cue.textSize));
        textPaint.setColor(cue.color);
        // ascent is negative, so subtracting it puts the top of the text at the top padding.
        float baseline = top + dp(cue.paddingTop) - textPaint.ascent();
        if (cue.outline) {
            strokePaint.setTextSize(textPaint.getTextSize());
            // The outline uses the black stroke paint and is drawn first, so the filled text
            // covers its inner half.
            canvas.drawText(text, textX, baseline, strokePaint);
        }
        canvas.drawText(text, textX, baseline, textPaint);
    }

    public void clearSurface() {
        // Without a surface there is nothing to lock, so the method returns early.
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
