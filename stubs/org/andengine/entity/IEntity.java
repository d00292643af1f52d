/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {

    IEntity getParent();

    void setParent(IEntity pEntity);

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void sortChildren();

    int getZIndex();

    void setZIndex(int pZIndex);

    boolean isVisible();

    void setVisible(boolean pVisible);

    float getX();

    float getY();

    void setPosition(float pX, float pY);

    float getAlpha();

    void setAlpha(float pAlpha);

    Color getColor();

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

    float getScaleX();

    float getScaleY();

    void setScale(float pScale);

    float getRotation();

    void setRotation(float pRotation);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    void clearEntityModifiers();

    /** Runs the modifiers and then the children's updates for pSecondsElapsed of engine time. */
    void onUpdate(float pSecondsElapsed);

    /** Draws the entity and its children on a canvas in its parent's coordinates. */
    void onDraw(Canvas pCanvas);

    /** The transform from this entity's local coordinates to the scene's. */
    Matrix getLocalToSceneMatrix();
}
