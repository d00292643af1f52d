/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.scene;

import android.graphics.Canvas;
import android.util.SparseArray;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The root of the entity tree: its background, its touch areas and their pointer bindings. */
public class Scene extends Entity {

    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final SparseArray<ITouchArea> mBoundAreas = new SparseArray<ITouchArea>();
    private Background mBackground = new Background(0, 0, 0);
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mOnAreaTouchTraversalFrontToBack;
    private Camera mCamera;

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    /** The camera of the engine that shows this scene (set by the engine). */
    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera pCamera) {
        mCamera = pCamera;
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalFrontToBack = true;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    /** Clears the canvas to the background and draws the tree. */
    public void drawScene(Canvas pCanvas) {
        if (mBackground != null) {
            pCanvas.drawColor(mBackground.getColor().getARGBPackedInt());
        }
        onDraw(pCanvas);
    }

    /**
     * Hands a touch to the area bound to its pointer, else to the first registered area (the
     * last one when front to back) that contains it and takes it; a DOWN taken binds the pointer.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        int pointerId = pSceneTouchEvent.getPointerID();
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        if (mTouchAreaBindingOnActionDownEnabled && !pSceneTouchEvent.isActionDown()) {
            ITouchArea bound = mBoundAreas.get(pointerId);
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                mBoundAreas.remove(pointerId);
            }
            if (bound != null && dispatch(bound, pSceneTouchEvent, x, y)) {
                return true;
            }
        }
        List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        if (mOnAreaTouchTraversalFrontToBack) {
            Collections.reverse(areas);
        }
        for (ITouchArea area : areas) {
            if (area.contains(x, y) && dispatch(area, pSceneTouchEvent, x, y)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mBoundAreas.put(pointerId, area);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean dispatch(ITouchArea pArea, TouchEvent pEvent, float pX, float pY) {
        float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }
}
