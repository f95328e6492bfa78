package com.wk.pixel4d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.wk.pixel4d.common.ThemeController;
import com.wk.pixel4d.sensors.MySensorEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 4D wallpaper's renderer (a GL renderer that draws the active theme): it keeps the state the
 * wallpaper's engine gives it and clears each frame to one colour.
 */
public class Pixel4DRenderer implements GLSurfaceView.Renderer {
    public interface RenderListener {
        void onFrameRequested();
    }

    final ThemeController themeState;
    RenderListener renderListener;
    MySensorEventListener sensorListener;
    boolean preview;
    boolean paused;
    boolean hidden;
    boolean active;
    int lockState;
    int doubleMode;

    public Pixel4DRenderer(Context context, ThemeController themeState) {
        this.themeState = themeState;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void updateState(int lockState, boolean active, int doubleMode) {
        this.lockState = lockState;
        this.active = active;
        this.doubleMode = doubleMode;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSensorListener(MySensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.1f, 0.1f, 0.3f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
