/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/** Draws its texture region stretched to its size, tinted by its colour and faded by its alpha. */
public class Sprite extends RectangularShape {

    private final ITextureRegion mTextureRegion;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFlippedHorizontal;
    private boolean mFlippedVertical;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal) {
        mFlippedHorizontal = pFlippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return mFlippedVertical;
    }

    public void setFlippedVertical(boolean pFlippedVertical) {
        mFlippedVertical = pFlippedVertical;
    }

    @Override
    protected void draw(Canvas pCanvas) {
        Bitmap bitmap = mTextureRegion.getBitmap();
        if (bitmap == null || bitmap.isRecycled() || getAlpha() <= 0) {
            return;
        }
        Color color = getColor();
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        mPaint.setColorFilter(new ColorMatrixColorFilter(tint));
        // AndEngine samples with the GL minification and magnification filters set in the texture
        // options; this stub only turns Canvas bitmap filtering on or off, and turns it on when
        // the region has no texture.
        mPaint.setFilterBitmap(mTextureRegion.getTexture() == null || mTextureRegion.getTexture().getTextureOptions().isSmooth());
        int left = (int) mTextureRegion.getTextureX();
        int top = (int) mTextureRegion.getTextureY();
        Rect src = new Rect(left, top, left + (int) mTextureRegion.getWidth(), top + (int) mTextureRegion.getHeight());
        int save = pCanvas.save();
        pCanvas.scale(mFlippedHorizontal ? -1 : 1, mFlippedVertical ? -1 : 1, mWidth / 2, mHeight / 2);
        pCanvas.drawBitmap(bitmap, src, new RectF(0, 0, mWidth, mHeight), mPaint);
        pCanvas.restoreToCount(save);
    }
}
