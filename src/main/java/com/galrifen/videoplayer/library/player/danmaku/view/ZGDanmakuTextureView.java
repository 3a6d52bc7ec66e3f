/*
 * Sets up a GL texture view that draws danmaku with a GL renderer, and builds a playback engine on
 * that same renderer. The constructor runs init, which configures the EGL context and pixel
 * format, installs the renderer, passes it the screen density and prepares it. Only then is the
 * engine created, so it receives a renderer that is already set up. The public setters pass speed,
 * line height, leading and line count straight to the engine and do nothing else.
 */
package com.galrifen.videoplayer.library.player.danmaku.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import app.player.playback.DanmakuEngineImpl;
import app.player.playback.EventFilter;
import app.player.playback.PlaybackController;
import app.video.base.lib.player.danmaku.model.DanmakuItemFactory;
import app.video.base.lib.player.danmaku.render.DanmakuGlRenderer;
import app.video.base.lib.player.danmaku.render.DanmakuRenderer;
import app.video.base.lib.player.danmaku.render.DanmakuSurface;

public class ZGDanmakuTextureView extends GLTextureView implements DanmakuSurface {

    public DanmakuRenderer renderer;
    public PlaybackController danmakuEngine;
    public Context context;

    public ZGDanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        DanmakuItemFactory.init(context);
        setEGLContextClientVersion(2);
        // Asks for 8 bits per colour channel plus 8 of alpha, a 16-bit depth buffer and no
        // stencil; the alpha channel is what lets setOpaque(false) keep content behind the view
        // visible.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderer = new DanmakuGlRenderer();
        // The cast requires the renderer to also be a GLSurfaceView.Renderer, which the
        // DanmakuGlRenderer instance created above must satisfy.
        setRenderer((GLSurfaceView.Renderer) renderer);
        DisplayMetrics display = this.context.getResources().getDisplayMetrics();
        renderer.setDensity(display.density);
        // Density is set before prepare, and both run before the engine is built on this renderer.
        renderer.prepare();
        setOpaque(false);
        setRenderMode(0);
        danmakuEngine = new DanmakuEngineImpl(context, renderer);
    }

    public void setDanmakuCountListener(EventFilter danmakuCountListener) {
        danmakuEngine.setDanmakuCountListener(danmakuCountListener);
    }

    public void setSpeed(float speed) {
        danmakuEngine.setSpeed(speed);
    }

    public void setLineHeight(float lineHeight) {
        danmakuEngine.setLineHeight(lineHeight);
    }

    public void setLeading(float leading) {
        danmakuEngine.setLeading(leading);
    }

    /**
     * The line count is passed unchanged to the engine's setRepeatMode.
     */
    public void setLines(int lines) {
        danmakuEngine.setRepeatMode(lines);
    }

}
