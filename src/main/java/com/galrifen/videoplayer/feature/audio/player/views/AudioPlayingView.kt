/*
 * Draws a row of pointerNum columns of stacked dots whose heights rise and fall on looping
 * animators. onSizeChanged rebuilds one Pointer per column, each with its own ValueAnimator, and
 * computes the gap between columns. Each animator update writes its pointer's height and
 * invalidates, and onDraw turns the heights into dots. start and stop toggle playing and the
 * animators; start called before the first layout only sets the flag, and onSizeChanged then
 * starts the new animators.
 */
package com.galrifen.videoplayer.feature.audio.player.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.util.DensityUtils
import player.control.util.Logger
import com.galrifen.videoplayer.feature.audio.player.R
import java.util.Random

/**
 * 音乐播放小动画
 */
class AudioPlayingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * 画笔
     */
    private val paint: Paint = Paint()
    /**
     * 光标坐标
     */
    private var cursorX: Float = 0f

    /**
     * 底部坐标
     */
    private var bottom: Float = 0f
    /**
     * 宽度
     */
    var pointerWidth: Float = 0.toFloat()
        set(width) {
            field = width
            paint.strokeWidth = width
        }
    /**
     * 颜色
     */
    var pointerColor: Int = Color.RED
        set(color) {
            field = color
            paint.color = color
        }
    /**
     * 数量
     */
    var pointerNum: Int = 0
    /**
     * 引用
     */
    private val pointers: MutableList<Pointer> = ArrayList()
    /**
     * 间隙
     */
    private var gap: Float = 0.toFloat()
    /**
     * 是否正在播放
     */
    private var playing: Boolean = false

    /**
     * Holds one column's height in pixels and the animator that changes it. anim is assigned in
     * onSizeChanged right after construction.
     */
    private inner class Pointer {
        var height: Float = 0.toFloat()
        lateinit var anim: ValueAnimator

        constructor(initHeight: Float) {
            this.height = initHeight
        }

    }

    init {
        Logger.log("AudioPlaying", "init")
        // 使用软件绘制图层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.strokeWidth = pointerWidth
        paint.color = pointerColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE

        // 自动读取（自定义）属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayingView)

        pointerColor = typedArray.getColor(R.styleable.AudioPlayingView_pointer_color, resources.getColor(R.color.colorAccent))
        pointerNum = typedArray.getInt(R.styleable.AudioPlayingView_pointer_num, 4)
        pointerWidth = DensityUtils.dpToPx(context, typedArray.getFloat(R.styleable.AudioPlayingView_pointer_width, 2f)).toFloat()
    }

    /**
     * 停止动画
     */
    fun stop() {
        // Only the first animator is checked, since all of them are started and cancelled
        // together.
        if (!playing) return
        playing = false
        if (pointers.size > 0) {
            val anim = pointers[0].anim
            if (anim.isRunning) {
                Logger.log("AudioPlaying", "stop")
                for (pointer in pointers) {
                    pointer.anim.cancel()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 每次画竖线的距离
        val dX = pointerWidth + DensityUtils.dpToPx(context, 1f)
        cursorX = 0f + paddingLeft
        cursorX += gap
        //光标坐标
        for (index in 0 until pointers.size) {
            var drawSize = (pointers[index].height / dX).toInt()
            drawSize = if (drawSize == 0) 1 else drawSize
            for (i in 0 until drawSize) {
                // Each dot is raised by half the stroke width, so the lowest dot sits on the
                // padded bottom edge rather than below it.
                canvas.drawPoint(cursorX, bottom - i * dX - pointerWidth / 2,
                        paint)
            }
            cursorX += pointerWidth + gap
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bottom = (h - paddingBottom).toFloat()
        // 随机数
        val random = Random()
        pointers.clear()
        for (index in 0 until pointerNum) {
            // 初始高度
            val initHeight = ((random.nextInt(10)+1) * 0.1) * (h.toDouble() - paddingBottom - paddingTop)
            val pointer = Pointer(initHeight.toFloat())
            // 属性动画节点数
            val anim = ValueAnimator.ofFloat(0f, (pointerNum - 1).toFloat())
            anim.interpolator = null
            anim.repeatCount = ValueAnimator.INFINITE
            anim.repeatMode = ValueAnimator.RESTART
            anim.duration = 800
            anim.addUpdateListener {
                val change = it.animatedValue as Float
                val cosValue = Math.abs(Math.sin((index + change).toDouble())).toFloat()
                pointer.height = (bottom - paddingTop) * cosValue
                postInvalidate()
            }
            pointer.anim = anim
            pointers.add(pointer)
        }
        // 间隙
        gap = (w - paddingLeft - paddingRight - pointerWidth * pointerNum) / pointerNum
        // Starts the new animators if start was already called, including before the first size
        // was known.
        if (playing) {
            for (pointer in pointers) {
                if (!pointer.anim.isRunning) {
                    pointer.anim.start()
                }
            }
        }
    }
    fun start() {
        if (playing) return
        playing = true
        if (pointers.size > 0) {
            Logger.log("AudioPlaying", "start")
            for (pointer in pointers) {
                if (!pointer.anim.isRunning) {
                    pointer.anim.start()
                }
            }
        }
    }
}
