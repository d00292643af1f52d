/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the scene tree: position of its top-left corner in its parent, scale and rotation
 * (degrees) about its centre, its own colour and alpha (not inherited), visibility, z-index,
 * children and modifiers. Lists are copied on write, so the tree may change from any thread.
 */
public class Entity implements IEntity {

    private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final CopyOnWriteArrayList<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private IEntity mParent;
    protected float mX;
    protected float mY;
    private float mRotation;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private final Color mColor = new Color(1, 1, 1, 1);
    private boolean mVisible = true;
    private int mZIndex;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        mParent = pEntity;
    }

    @Override
    public void attachChild(IEntity pEntity) {
        // An entity that already has a parent is quietly detached from it and moved here.
        // AndEngine's Entity.attachChild instead throws an IllegalStateException when the entity
        // already has a parent.
        if (pEntity.getParent() != null) {
            pEntity.getParent().detachChild(pEntity);
        }
        pEntity.setParent(this);
        mChildren.add(pEntity);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public boolean detachSelf() {
        IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    @Override
    public synchronized void sortChildren() {
        List<IEntity> sorted = new ArrayList<IEntity>(mChildren);
        Collections.sort(sorted, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity a, IEntity b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
        mChildren.clear();
        mChildren.addAll(sorted);
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getAlpha() {
        return mColor.getAlpha();
    }

    @Override
    public void setAlpha(float pAlpha) {
        mColor.setAlpha(pAlpha);
    }

    @Override
    public Color getColor() {
        return mColor;
    }

    @Override
    public void setColor(Color pColor) {
        mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        mColor.set(pRed, pGreen, pBlue);
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        mColor.set(pRed, pGreen, pBlue, pAlpha);
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleX(float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(float pScaleY) {
        mScaleY = pScaleY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mModifiers.add(pEntityModifier);
    }

    @Override
    public void clearEntityModifiers() {
        mModifiers.clear();
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : mModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mModifiers.remove(modifier);
            }
        }
        for (IEntity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /** The centre that scale and rotation turn about, in local coordinates. */
    protected float getCenterX() {
        return 0;
    }

    protected float getCenterY() {
        return 0;
    }

    /** The transform from local coordinates to the parent's: scale, rotate, then translate. */
    public Matrix getLocalToParentMatrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-getCenterX(), -getCenterY());
        matrix.postScale(mScaleX, mScaleY);
        matrix.postRotate(mRotation);
        matrix.postTranslate(mX + getCenterX(), mY + getCenterY());
        return matrix;
    }

    @Override
    public Matrix getLocalToSceneMatrix() {
        Matrix matrix = getLocalToParentMatrix();
        if (mParent != null) {
            matrix.postConcat(mParent.getLocalToSceneMatrix());
        }
        return matrix;
    }

    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        Matrix inverse = new Matrix();
        getLocalToSceneMatrix().invert(inverse);
        float[] point = {pX, pY};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public void onDraw(Canvas pCanvas) {
        if (!mVisible) {
            return;
        }
        int save = pCanvas.save();
        pCanvas.concat(getLocalToParentMatrix());
        onManagedDraw(pCanvas);
        pCanvas.restoreToCount(save);
    }

    /** Draws this entity and then its children, with the canvas in local coordinates. */
    protected void onManagedDraw(Canvas pCanvas) {
        draw(pCanvas);
        for (IEntity child : mChildren) {
            child.onDraw(pCanvas);
        }
    }

    /** Draws the entity itself; a plain entity has nothing to draw. */
    protected void draw(Canvas pCanvas) {
    }
}
