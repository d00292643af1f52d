/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Ticks on the main looper while started: runs the queued update-thread work, updates the
 * scene by the time elapsed and redraws the view.
 */
public class Engine {

    private static final long TICK_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
    /**
     * Here the tick, and with it every runOnUpdateThread runnable and every scene update, runs on
     * the Android main thread. AndEngine instead runs that work on its own update thread, apart
     * from the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };
    private Scene mScene;
    private RenderSurfaceView mRenderSurfaceView;
    private boolean mRunning;
    private long mLastTick;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
        pScene.setCamera(getCamera());
    }

    public void setRenderSurfaceView(RenderSurfaceView pRenderSurfaceView) {
        mRenderSurfaceView = pRenderSurfaceView;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** One tick: queued work, then the scene's update, then a redraw. */
    public void onUpdate(float pSecondsElapsed) {
        Runnable runnable;
        while ((runnable = mUpdateThreadRunnables.poll()) != null) {
            runnable.run();
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        if (mRenderSurfaceView != null) {
            mRenderSurfaceView.invalidate();
        }
    }

    public boolean onTouchEvent(TouchEvent pTouchEvent) {
        return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
    }

    /** Draws the scene on a surface of the given size, the camera stretched over it. */
    public void onDrawFrame(Canvas pCanvas, int pSurfaceWidth, int pSurfaceHeight) {
        if (mScene == null || pSurfaceWidth == 0 || pSurfaceHeight == 0) {
            return;
        }
        Camera camera = getCamera();
        int save = pCanvas.save();
        pCanvas.scale(pSurfaceWidth / camera.getWidth(), pSurfaceHeight / camera.getHeight());
        pCanvas.translate(-camera.getXMin(), -camera.getYMin());
        mScene.drawScene(pCanvas);
        pCanvas.restoreToCount(save);
    }

    /**
     * Turns a touch on a surface of the given size into one scene TouchEvent per changed pointer,
     * with that pointer's id; without multi-touch only pointer 0 is passed on.
     */
    public boolean onTouchEvent(MotionEvent pEvent, int pSurfaceWidth, int pSurfaceHeight) {
        Camera camera = getCamera();
        int action = pEvent.getActionMasked();
        int first = 0;
        int last = pEvent.getPointerCount() - 1;
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            first = last = pEvent.getActionIndex();
            action = action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            first = last = pEvent.getActionIndex();
        }
        boolean multiTouch = mEngineOptions.getTouchOptions().needsMultiTouch();
        for (int i = first; i <= last; i++) {
            int pointerId = pEvent.getPointerId(i);
            if (pointerId != 0 && !multiTouch) {
                continue;
            }
            float x = camera.getXMin() + pEvent.getX(i) * camera.getWidth() / pSurfaceWidth;
            float y = camera.getYMin() + pEvent.getY(i) * camera.getHeight() / pSurfaceHeight;
            onTouchEvent(new TouchEvent(x, y, action, pointerId));
        }
        return true;
    }
}
