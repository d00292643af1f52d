/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/** A plain View that draws the engine's scene and passes its touches to the engine. */
public class RenderSurfaceView extends View {

    private Engine mEngine;
    private IRendererListener mRendererListener;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
        mRendererListener = pRendererListener;
        pEngine.setRenderSurfaceView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRendererListener != null) {
            mRendererListener.onSurfaceCreated();
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        if (mEngine == null || mEngine.getEngineOptions().getResolutionPolicy() == null
                || MeasureSpec.getMode(pWidthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(pHeightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
            return;
        }
        mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
    }

    public void setMeasuredDimensionProxy(int pWidth, int pHeight) {
        setMeasuredDimension(pWidth, pHeight);
    }

    private float scaleX(Camera pCamera) {
        return getWidth() / pCamera.getWidth();
    }

    private float scaleY(Camera pCamera) {
        return getHeight() / pCamera.getHeight();
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        if (mEngine == null || mEngine.getScene() == null || getWidth() == 0) {
            return;
        }
        Camera camera = mEngine.getCamera();
        int save = pCanvas.save();
        pCanvas.scale(scaleX(camera), scaleY(camera));
        pCanvas.translate(-camera.getXMin(), -camera.getYMin());
        mEngine.getScene().drawScene(pCanvas);
        pCanvas.restoreToCount(save);
    }

    /** Each pointer's change becomes a scene TouchEvent with that pointer's id. */
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (mEngine == null || getWidth() == 0) {
            return false;
        }
        Camera camera = mEngine.getCamera();
        int action = pEvent.getActionMasked();
        int first = 0;
        int last = pEvent.getPointerCount() - 1;
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            first = last = pEvent.getActionIndex();
            action = action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            first = last = pEvent.getActionIndex();
        }
        boolean multiTouch = mEngine.getEngineOptions().getTouchOptions().needsMultiTouch();
        for (int i = first; i <= last; i++) {
            int pointerId = pEvent.getPointerId(i);
            if (pointerId != 0 && !multiTouch) {
                continue;
            }
            float x = camera.getXMin() + pEvent.getX(i) / scaleX(camera);
            float y = camera.getYMin() + pEvent.getY(i) / scaleY(camera);
            mEngine.onTouchEvent(new TouchEvent(x, y, action, pointerId));
        }
        return true;
    }
}
