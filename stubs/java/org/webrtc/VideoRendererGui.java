// Stand-in for org.webrtc.VideoRendererGui (WebRTC's GL renderer). The GLSurfaceView gets a GL
// renderer that draws nothing (so its onResume/onPause work as with the real one); the ready
// callback runs when the GL surface is created. Renderers keep the layout they are given.
package org.webrtc;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRendererGui {

    private static final Set<GLSurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<GLSurfaceView, Boolean>());
    private static final List<GuiRenderer> renderers = new ArrayList<>();
    private static volatile Runnable eglContextReady;

    static class GuiRenderer implements VideoRenderer.Callbacks {
        int x, y, width, height;
        RendererCommon.ScalingType scalingType;
        boolean mirror;

        void setPosition(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }
    }

    public static synchronized void setView(GLSurfaceView surface, Runnable eglContextReadyCallback) {
        eglContextReady = eglContextReadyCallback;
        if (!surfaces.add(surface)) {
            return;
        }
        surface.setPreserveEGLContextOnPause(true);
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Runnable ready = eglContextReady;
                if (ready != null) {
                    ready.run();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public static synchronized VideoRenderer.Callbacks createGuiRenderer(int x, int y, int width, int height,
                                                                         RendererCommon.ScalingType scalingType, boolean mirror) {
        GuiRenderer renderer = new GuiRenderer();
        renderer.setPosition(x, y, width, height, scalingType, mirror);
        renderers.add(renderer);
        return renderer;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                                           RendererCommon.ScalingType scalingType, boolean mirror) {
        if (renderer instanceof GuiRenderer) {
            ((GuiRenderer) renderer).setPosition(x, y, width, height, scalingType, mirror);
        }
    }

    public static synchronized void remove(VideoRenderer.Callbacks renderer) {
        renderers.remove(renderer);
    }

    public static synchronized void dispose() {
        renderers.clear();
        eglContextReady = null;
    }
}
