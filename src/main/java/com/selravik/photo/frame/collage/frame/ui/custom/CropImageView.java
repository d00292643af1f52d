/*
 * A custom View that draws the bitmap scaled to fit and centred, darkens the photo outside
 * cropRect and outlines cropRect. Both rectangles are in view pixels. fitImage recomputes
 * imageRect and resets the selection whenever the bitmap or the view size changes, and touch
 * handling edits cropRect within imageRect. getCroppedBitmap maps cropRect back to bitmap pixels,
 * so it needs a bitmap set and a laid-out view first.
 */
package com.selravik.photo.frame.collage.frame.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted inside the view with a crop rectangle over it. A finger near a corner moves
 * that corner; elsewhere inside the rectangle it moves the whole rectangle, kept on the photo.
 */
public class CropImageView extends View {

    /**
     * Half-width, in dp, of the square around each corner that grabs it. It is converted with the
     * display density on each use.
     */
    private static final float HANDLE_DP = 24;
    /**
     * The smallest crop side, in dp, that a corner drag can leave.
     */
    private static final float MIN_SIZE_DP = 32;

    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    /**
     * Index of the corner being dragged, from findCorner, or -1 when no corner is held.
     */
    private int corner = -1;
    private boolean moving;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the photo in the view and selects all of it. */
    private void fitImage() {
        // Before layout the width is 0. onSizeChanged calls this again once the size is known.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // For example, a 1000x800 view and a 2000x1000 bitmap give a scale of 0.5, so the photo is
        // drawn 1000x500 with its top at 150.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        cropRect.set(imageRect);
    }

    /** The part of the photo under the crop rectangle, at the photo's resolution. */
    public Bitmap getCroppedBitmap() {
        // One factor serves both axes because fitImage kept the aspect ratio. For example, an
        // imageRect 1000 wide for a 2000-pixel bitmap gives 2, so a crop starting 100 view pixels
        // past imageRect.left starts at bitmap x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.round((cropRect.left - imageRect.left) * scale);
        int y = Math.round((cropRect.top - imageRect.top) * scale);
        // Taking the min against the remaining bitmap keeps rounding from running past its edge.
        // max(1, ...) below keeps createBitmap from getting a zero size.
        int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four shade strips are drawn, above, below, left and right of the crop. Together they
        // cover imageRect minus cropRect without overlapping.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shade);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shade);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = findCorner(x, y);
                // Corners take priority: a touch near a corner resizes even though it is also
                // inside the rectangle.
                moving = corner < 0 && cropRect.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    moveCorner(x, y);
                } else if (moving) {
                    // The step is clamped so the rectangle cannot leave the photo, with dx between
                    // the room on the left and the room on the right. For example, with 10 px to
                    // the left of cropRect, a move of -30 becomes -10.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the gesture.
            default:
                corner = -1;
                moving = false;
                break;
        }
        // These are stored for every event, including the down, so the first move measures from
        // the touch point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 when no corner is near. */
    private int findCorner(float x, float y) {
        float handle = HANDLE_DP * getResources().getDisplayMetrics().density;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= handle && Math.abs(y - corners[i][1]) <= handle) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        float min = MIN_SIZE_DP * getResources().getDisplayMetrics().density;
        // The finger is clamped to the photo first, so a corner can never leave it.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // Corners 0 and 3 move the left edge and corners 1 and 2 the right; corners 0 and 1 move
        // the top and 2 and 3 the bottom. Each edge stops min short of the opposite edge. With the
        // right edge at 500 and a min of 64, dragging the left edge to 480 leaves it at 436.
        if (corner == 0 || corner == 3) {
            cropRect.left = Math.min(x, cropRect.right - min);
        } else {
            cropRect.right = Math.max(x, cropRect.left + min);
        }
        if (corner == 0 || corner == 1) {
            cropRect.top = Math.min(y, cropRect.bottom - min);
        } else {
            cropRect.bottom = Math.max(y, cropRect.top + min);
        }
    }
}
