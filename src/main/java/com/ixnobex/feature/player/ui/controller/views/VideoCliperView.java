/*
 * Maps a video duration onto a row of equal-width items from ZoneClipView and converts clip ranges
 * and playback progress from milliseconds to pixels. setBuilder reads duration, zoneCount and
 * totalLength from a ClipBuilder. The scale and adapter can only be built once the view has a
 * measured width, so the first onMeasure repeats setup and applies any range already set. After
 * that, setRange and setVideoCurProgress turn times into pixel offsets with pxPerMs.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.d.a.i.l.a.c.ClipZoneListener;
import c.d.a.i.l.a.c.IndexChangeListener;

import g.Unit;
import g.f.a.Function5;

public final class VideoCliperView extends ZoneClipView {

    /**
     * From the builder; the adapter uses it as each item's width, and it divides the usable width.
     */
    public int zoneCount;

    /**
     * Time span, in duration's unit, that the usable width covers.
     */
    public long totalLength;

    public long duration;

    public long startDuration;

    public long endDuration;

    public int itemCount;

    public long itemDuration;

    public double msPerPx;

    /**
     * Set in computeScale from getCountWidth. pxPerMs stays 0 until then, which applyRange treats
     * as not ready.
     */
    public double pxPerMs;

    public ClipBuilder clipBuilder;

    /**
     * True until the first onMeasure, which runs setup and applies the range.
     */
    public boolean pendingInit = true;

    public VideoCliperView(Context context) {
        this(context, null);
    }

    public VideoCliperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCliperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final long getEndDuration() {
        return endDuration;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final long getStartDuration() {
        return startDuration;
    }

    public final void setBuilder(ClipBuilder videoCliperBuilder) {
        clipBuilder = videoCliperBuilder;
        duration = clipBuilder.getVideoDuration();
        zoneCount = clipBuilder.getZoneCount();
        totalLength = videoCliperBuilder.getTotalLength();
        // Does nothing before measurement; onMeasure catches up. The range is not reapplied here.
        setupIfMeasured();
    }

    /**
     * 裁剪区间的起始/结束时间
     */
    public final void setRange(long start, long end) {
        startDuration = start;
        endDuration = end;
        applyRange();
    }

    public final void setVideoClipListener(
            Function5<? super Long, ? super Long, ? super Long, ? super Integer, ? super Boolean, Unit> callback) {
        setOnClipZoneChangeListener(
                callback == null ? null : new ClipZoneListener(this, callback));
    }

    public final void setVideoPlayIndexListener(
            Function5<? super Long, ? super Long, ? super Long, ? super Long, ? super Integer, Unit> callback) {
        setOnIndexChangeListener(
                callback == null ? null : new IndexChangeListener(this, callback));
    }

    /**
     * 设置视频当前播放进度
     */
    public final void setVideoCurProgress(long progress) {
        // For example, 30000 ms at 0.05 px/ms moves the indicator to 1500 px. Before scaling it
        // goes to 0.
        moveIndicator((float) ((double) progress * pxPerMs));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingInit) {
            pendingInit = false;
            setupIfMeasured();
            applyRange();
        }
    }

    /**
     * For example, with duration 60000 a start of 60000 becomes 59000. A duration under 1000 gives
     * a negative start, which is then set to 0. An end below the start is raised to it.
     */
    public final void clampRange() {
        if (startDuration >= duration) {
            startDuration = duration - 1000;
        }
        if (startDuration < 0) {
            startDuration = 0;
        }
        if (endDuration > duration) {
            endDuration = duration;
        }
        if (endDuration < startDuration) {
            endDuration = startDuration;
        }
    }

    /**
     * Usable width / zoneCount = items on screen, and totalLength / that = time per item. With
     * 1000 px, zoneCount 100, totalLength 10000 and duration 60000, that gives 10 items, 1000 per
     * item and 60 items.
     */
    public final int computeItemCount() {
        if (zoneCount > 0) {
            return (int) ((float) duration /
                    ((float) totalLength / ((float) (getMeasuredWidth()
                            - getCursorWidth() * 2)
                            / zoneCount)));
        } else {
            return 0;
        }
    }

    public final void installAdapter() {
        setAdapter(new ZoneAdapter() {
            @Override
            public int getItemCount() {
                return itemCount;
            }

            @Override
            public int getItemWidth() {
                return zoneCount;
            }

            @Override
            public int getLayoutId(int position) {
                return VideoCliperView.this.clipBuilder.getLayoutId(position);
            }

            @Override
            public void bindItem(View view, int position, int width) {
                // Each item receives its start offset, itemDuration × position.
                VideoCliperView.this.clipBuilder.bindItem(view, position, itemDuration * position);
            }
        });
    }

    public final void setupIfMeasured() {
        if (getMeasuredWidth() > 0) {
            computeScale();
            installAdapter();
        }
    }

    public final void computeScale() {
        itemCount = computeItemCount();
        if (itemCount > 0) {
            // Integer division, for example 60000 / 60 gives 1000.
            itemDuration = duration / itemCount;
            updateItemCounts(zoneCount, itemCount);
            msPerPx = duration / (double) getCountWidth();
            pxPerMs = getCountWidth() / (double) duration;
        }
    }

    public final boolean applyRange() {
        // False means not ready; the first onMeasure calls it again.
        if (getMeasuredWidth() == 0 || pxPerMs == 0.0 || duration == 0L) {
            return false;
        }
        if (startDuration < 0L) {
            startDuration = 0L;
        }
        if (endDuration > duration) {
            endDuration = duration;
        }
        // For example, 15000 ms at 0.05 px/ms gives 750 px.
        int startLength = (int) ((double) startDuration * pxPerMs);
        int endLength = (int) ((double) endDuration * pxPerMs);
        return scrollToRange(startLength, endLength);
    }

    public static abstract class ClipBuilder {

        /**
         * 详解：获取布局
         */
        public abstract int getLayoutId(int itemViewType);

        /**
         * 详解：初始化裁剪时间轴条目的view
         */
        public abstract void bindItem(View view, int position, long durationOffset);

        /**
         * 详解：获取时间轴条目数
         */
        public abstract int getZoneCount();

        /**
         * 详解：获取视频时长
         */
        public abstract long getVideoDuration();

        /**
         * 详解：获取整个时间轴长度
         */
        public abstract long getTotalLength();
    }
}
