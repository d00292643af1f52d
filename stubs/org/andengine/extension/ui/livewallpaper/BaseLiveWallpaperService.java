/*
 * Stand-in for AndEngine's live-wallpaper extension, which is not served: a WallpaperService
 * whose wallpaper engine ticks the AndEngine stand-in while visible, draws the scene on the
 * wallpaper surface with a Canvas and passes touches on to the scene. No OpenGL.
 */
package org.andengine.extension.ui.livewallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseLiveWallpaperService extends WallpaperService {

    private static final long FRAME_MILLIS = 16;

    protected org.andengine.engine.Engine mEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
    }

    public abstract EngineOptions onCreateEngineOptions();

    /**
     * In AndEngine these take a callback that the game must invoke before startup goes on; here
     * they return directly, and the scene is this method's return value.
     */
    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    /** Called each time a wallpaper engine becomes visible, before the engine starts. */
    protected void onResumeGame() {
    }

    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends WallpaperService.Engine {

        /**
         * AndEngine's wallpaper renders with OpenGL on its own render thread; this stub draws with
         * a Canvas from a Handler on the main looper, one frame every 16 ms plus draw time, while
         * visible.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mDrawFrame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            if (mEngine.getScene() == null) {
                onCreateResources();
                mEngine.setScene(onCreateScene());
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mHandler.removeCallbacks(mDrawFrame);
            if (visible) {
                onResumeGame();
                mEngine.start();
                mHandler.post(mDrawFrame);
            } else {
                mEngine.stop();
            }
        }

        @Override
        public void onDestroy() {
            onVisibilityChanged(false);
            super.onDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            Rect surface = surfaceSize();
            mEngine.onTouchEvent(event, surface.width(), surface.height());
        }

        /** The wallpaper surface's size, the display's until the surface has one. */
        private Rect surfaceSize() {
            Rect frame = getSurfaceHolder().getSurfaceFrame();
            if (frame.isEmpty()) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                frame = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            }
            return frame;
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            if (holder.getSurface() == null || !holder.getSurface().isValid()) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    Rect surface = surfaceSize();
                    mEngine.onDrawFrame(canvas, surface.width(), surface.height());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
