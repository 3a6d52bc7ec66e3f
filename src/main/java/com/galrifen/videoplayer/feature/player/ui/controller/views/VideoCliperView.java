/*
 * Maps a video's time range onto a horizontal strip of zone items with a clip range and a playback
 * cursor. A ClipBuilder supplies the duration, zone count, zone size and per-zone views. Once the
 * view has a measured width, refreshZones derives the item count and the pixel/time ratios and
 * installs a ZoneAdapter. syncClipRange turns the stored start and end times into pixel positions
 * for the base view. The two listener setters turn pixel positions reported by the base view back
 * into times, clamp them and forward them. The first onMeasure pass runs the refresh and the sync,
 * so values set before layout take effect then.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

/**
 * @see ZoneClipView
 * 视频裁剪时的分片播放 自定义View
 */
public final class VideoCliperView extends ZoneClipView {

    /**
     * Clip start and end, in the same units as duration; conversions to and from pixels go through
     * pixelsPerMs and msPerPixel, which stay 0 until updateZoneMetrics runs with a positive item
     * count.
     */
    public long startDuration;
    public long endDuration;
    public long duration;
    public double pixelsPerMs;
    public double msPerPixel;
    public int zoneCount;
    public long zoneSize;
    public long zoneDuration;
    /**
     * Number of items the zone adapter shows, as set by updateZoneMetrics from computeItemCount.
     */
    public int itemCount2;

    public ClipBuilder clipBuilder;
    /**
     * True until the first onMeasure, which then does the deferred refresh and range sync exactly
     * once.
     */
    public boolean layoutPending = true;

    /**
     * Reads the builder's values once; if the view is not measured yet, refreshZones does nothing
     * and the first onMeasure builds the zones.
     */
    public final void setClipBuilder(@NonNull ClipBuilder builder) {
        clipBuilder = builder;
        duration = clipBuilder.getDuration();
        zoneCount = clipBuilder.getZoneCount();
        zoneSize = builder.getZoneSize();
        refreshZones();
    }

    // Keeps the clip range inside [0, duration] with start not after end.
    public final void clampClipRange() {
        if (startDuration >= duration) {
            // Pulls start back by 1000, e.g. duration 5000 and start 5000 give 4000; with duration
            // 600 this gives -400, which the next check raises to 0.
            startDuration = duration - 1000;
        }
        if (startDuration < 0) {
            startDuration = 0;
        }
        if (endDuration > duration) {
            endDuration = duration;
        }
        // End is raised to start rather than start lowered, so the chosen start is kept.
        if (endDuration < startDuration) {
            endDuration = startDuration;
        }
    }

    /**
     * Splits the width left after two cursor widths evenly across zoneCount, divides zoneSize by
     * that per-zone width, then divides duration by the result: width 1000, cursor 50 and 9 zones
     * give 100 per zone; zoneSize 2000 gives 20; duration 60000 gives 3000 items.
     */
    public final int computeItemCount() {
        // A zero or negative zone count yields no items.
        if (zoneCount <= 0) {
            return 0;
        }
        float cw = ((getMeasuredWidth() - getCursorWidth() * 2) / (float) zoneCount);
        float cd = zoneSize / cw;
        return (int) (duration / cd);
    }

    public final void bindZoneAdapter() {
        setAdapter(new ZoneAdapter() {

            @Override
            public void bindItem(@NonNull View view, int index, int viewType) {
                // Each item starts zoneDuration * index into the video, e.g. zoneDuration 20 at
                // index 3 starts at 60.
                clipBuilder.bindZone(view, index, zoneDuration * index);
            }

            @Override
            public int getItemWidth() {
                // ZoneAdapter applies this value as the layout width of every inflated item view.
                return zoneCount;
            }

            @Override
            public int getItemCount() {
                return itemCount2;
            }

            @Override
            public int getLayoutId(int viewType) {
                return clipBuilder.getLayoutIdFor(viewType);
            }
        });
    }

    public final void refreshZones() {
        // Zone metrics depend on the measured width, so before the first measure pass this does
        // nothing.
        if (getMeasuredWidth() > 0) {
            updateZoneMetrics();
            bindZoneAdapter();
        }
    }

    public final void updateZoneMetrics() {
        itemCount2 = computeItemCount();
        // With zero items the previous metrics are kept; a zero duration always gives zero items,
        // so it never reaches the divisions below.
        if (itemCount2 > 0) {
            zoneDuration = duration / itemCount2;
            setItemCounts(zoneCount, itemCount2);
            // Example: a count width of 3000 over duration 60000 gives 0.05 pixels per unit and 20
            // units per pixel.
            pixelsPerMs = getCountWidth() / (double) duration;
            msPerPixel = duration / (double) getCountWidth();
        }
    }

    public final boolean syncClipRange() {
        // Returns false until the view is measured and metrics exist; a range stored earlier waits
        // for the first onMeasure.
        if (getMeasuredWidth() == 0 || pixelsPerMs == 0 || duration == 0) {
            return false;
        }
        if (startDuration < 0) {
            startDuration = 0;
        }
        if (endDuration > duration) {
            endDuration = duration;
        }
        // Example: with pixelsPerMs 0.05, start 2000 becomes x 100; the cast drops fractions.
        int startX = (int) (startDuration * pixelsPerMs);
        int endX = (int) (endDuration * pixelsPerMs);
        return applyClipRange(startX, endX);
    }

    /**
     * Wraps the listener so the base view's pixel callbacks reach it as times: x positions are
     * multiplied by msPerPixel, clamped, stored in startDuration and endDuration, and passed on
     * with the full duration; the third reported value is dropped, and a null listener clears the
     * base view's callback.
     */
    public final void setVideoClipListener(Function5<? super Long, ? super Long, ? super Long, ? super Integer, ? super Boolean, Unit> listener) {
        final class ClipZoneChangeLambda extends Lambda implements Function5 {
            ClipZoneChangeLambda() {
                super(5);
            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
                // Arguments arrive boxed; intValue truncates each to an int.
                notifyClipChanged(((Number) p1).intValue(),
                        ((Number) p2).intValue(),
                        ((Number) p3).intValue(),
                        ((Number) p4).intValue(),
                        ((Boolean) p5).booleanValue());
                return Unit.INSTANCE;
            }

            private void notifyClipChanged(int startX, int endX, int ignored, int index, boolean internal) {
                startDuration = (long) (startX * msPerPixel);
                endDuration = (long) (endX * msPerPixel);
                clampClipRange();
                if (listener != null) {
                    listener.invoke(startDuration, endDuration, duration, index, internal);
                }
            }
        }
        setOnClipZoneChangeListener(listener == null ? null : new ClipZoneChangeLambda());
    }

    public final void setVideoCurProgress(long duration) {
        // Turns a playback time into a cursor x, e.g. 2000 at 0.05 pixels per unit gives 100.
        setCursorX((float) (duration * pixelsPerMs));
    }

    /**
     * Same conversion as setVideoClipListener, but the cursor x is also turned into a time and
     * forwarded first; the fourth reported value is dropped and the last passes through as the
     * zone.
     */
    public final void setVideoPlayIndexListener(Function5<? super Long, ? super Long, ? super Long, ? super Long, ? super Integer, Unit> listener) {
        final class IndexChangeLambda extends Lambda implements Function5 {
            IndexChangeLambda() {
                super(5);
            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
                notifyIndexChanged(((Number) p1).intValue(),
                        ((Number) p2).intValue(),
                        ((Number) p3).intValue(),
                        ((Number) p4).intValue(),
                        ((Number) p5).intValue());
                return Unit.INSTANCE;
            }

            private void notifyIndexChanged(int cursorX, int startX, int endX, int ignored, int zone) {
                long cursorDuration = (long) (cursorX * msPerPixel);
                startDuration = (long) (startX * msPerPixel);
                endDuration = (long) (endX * msPerPixel);
                clampClipRange();
                if (listener != null) {
                    listener.invoke(cursorDuration, startDuration, endDuration, duration, zone);
                }
            }
        }
        setOnIndexChangeListener(listener == null ? null : new IndexChangeLambda());
    }

    /**
     * The range is stored even when the sync cannot run yet, so the first onMeasure applies it.
     */
    public final void setClipRange(long startDuration, long endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
        syncClipRange();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutPending) {
            layoutPending = false;
            refreshZones();
            syncClipRange();
        }
    }

    /**
     * Supplies the video data: total duration, zone count and zone size for the item count, a
     * layout per view type, and binding of each zone view given its start time.
     */
    public abstract static class ClipBuilder {
        public abstract long getDuration();

        public abstract int getZoneCount();

        public abstract long getZoneSize();

        public abstract int getLayoutIdFor(int viewType);

        public abstract void bindZone(@NonNull View view, int index, long startTime);
    }

    public VideoCliperView(@NonNull Context context) {
        this(context, null, 0);
    }

    public VideoCliperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCliperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final long getEndDuration() {
        return endDuration;
    }

    public final int getItemCount() {
        return itemCount2;
    }

    public final long getStartDuration() {
        return startDuration;
    }
}
