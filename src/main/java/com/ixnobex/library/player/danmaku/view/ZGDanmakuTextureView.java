/*
 * Hosts a GL-drawn danmaku layer on a GLTextureView. init runs from the constructor and sets up an
 * OpenGL ES 2 context with 8-bit RGBA and a 16-bit depth buffer. It then installs a
 * DanmakuGLRenderer and builds a DanmakuEngine around that renderer. The public setters only
 * forward to that controller, so they depend on init having already run.
 */
package com.ixnobex.library.player.danmaku.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import c.media.core.player.danmaku.engine.DanmakuController;
import c.media.core.player.danmaku.engine.DanmakuCountListener;
import c.media.core.player.danmaku.engine.DanmakuEngine;
import c.media.core.player.danmaku.config.DanmakuConfig;
import c.media.core.player.danmaku.render.DanmakuGLRenderer;
import c.media.core.player.danmaku.render.DanmakuRenderer;
import c.media.core.player.danmaku.render.DanmakuSurfaceView;

/**
 * 弹幕展示的View层
 */
public class ZGDanmakuTextureView extends GLTextureView implements DanmakuSurfaceView {
    public Context mContext;
    public DanmakuController danmakuController;
    public DanmakuRenderer danmakuRenderer;

    public ZGDanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        mContext = context;

        // The config is initialized before the renderer and engine are built.
        DanmakuConfig.initialize(mContext);

        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        danmakuRenderer = new DanmakuGLRenderer();
        // The cast requires the renderer to also implement GLSurfaceView.Renderer, or a
        // ClassCastException is thrown here.
        setRenderer((GLSurfaceView.Renderer) danmakuRenderer);

        float density = mContext.getResources().getDisplayMetrics().density;
        // The renderer gets the screen density before prepare is called.
        danmakuRenderer.setDensity(density);

        danmakuRenderer.prepare();
        // Non-opaque, so whatever the renderer leaves transparent shows the views beneath.
        setOpaque(false);

        // Frames are drawn only when a render is requested, not in a continuous loop.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        danmakuController = new DanmakuEngine(context, danmakuRenderer);
    }

    public void setLeading(float leading) {
        danmakuController.setLeading(leading);
    }

    public void setLineHeight(float rate) {
        danmakuController.setLineHeight(rate);
    }

    public void setLines(int lines) {
        danmakuController.setLines(lines);
    }

    public void setSpeed(float speed) {
        this.danmakuController.setSpeed(speed);
    }

    public void setDanmakuCountListener(DanmakuCountListener listener) {
        danmakuController.setDanmakuCountListener(listener);
    }
}
