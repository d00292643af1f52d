/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

import org.andengine.opengl.view.RenderSurfaceView;

/** The view takes the largest size of the given aspect ratio that fits. */
public class RatioResolutionPolicy implements IResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    @Override
    public void onMeasure(RenderSurfaceView pView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
        // Spec modes go unchecked; AndEngine throws unless both are EXACTLY.
        int width = View.MeasureSpec.getSize(pWidthMeasureSpec);
        int height = View.MeasureSpec.getSize(pHeightMeasureSpec);
        if (width / (float) height < mRatio) {
            height = Math.round(width / mRatio);
        } else {
            width = Math.round(height * mRatio);
        }
        pView.setMeasuredDimensionProxy(width, height);
    }
}
