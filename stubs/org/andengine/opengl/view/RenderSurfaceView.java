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
import android.view.ViewTreeObserver;

import org.andengine.engine.Engine;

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

    /** As a real surface, reports creation once, just before the first draw with a size. */
    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mSurfaceCreated && getWidth() > 0 && getHeight() > 0) {
                mSurfaceCreated = true;
                getViewTreeObserver().removeOnPreDrawListener(this);
                mRendererListener.onSurfaceCreated();
            }
            return true;
        }
    };
    private boolean mSurfaceCreated;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRendererListener != null && !mSurfaceCreated) {
            getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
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

    @Override
    protected void onDraw(Canvas pCanvas) {
        if (mEngine != null) {
            mEngine.onDrawFrame(pCanvas, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        return mEngine != null && getWidth() > 0 && mEngine.onTouchEvent(pEvent, getWidth(), getHeight());
    }
}
