/*
 * Keeps a list of Item sprites. Each one is a bitmap uploaded into its own texture atlas, attached
 * as a child of this layer and registered as a scene touch area. addItem creates an item and
 * selects it, and select and delete report to the OnSetSpriteForTools listener so the tool buttons
 * follow the current item. Every item handles its own touches, while the selection is one field
 * shared by all of them. onLoadResource must run before addItem, because each Item's delete button
 * uses deleteITR.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnSetSpriteForTools;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * The layer of stickers and texts over the photos. An item drags with one finger, pinches and
 * rotates with two, shows a border and a delete button while selected, and its alpha can be set.
 */
public class RectangleTextAndSticker extends RectangleBaseNotClip {

    /**
     * Thickness of the four white strips, which sit inside each item's edges.
     */
    private static final float BORDER = 3f;

    /**
     * Every live item in creation order. An item is in this list exactly while its touch area is
     * registered with the main scene.
     */
    private final ArrayList<Item> items = new ArrayList<Item>();
    /**
     * The item whose border and delete button show, or null. Only select sets it; delete,
     * removeAllItem and hideRectangBorderAndButtonDeleted clear it.
     */
    private Item selected;
    private ITextureRegion deleteITR;
    private OnSetSpriteForTools onSetSpriteForTools;

    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        // A transparent fill means only the items themselves show over the photos.
        setColor(Color.TRANSPARENT);
    }

    @Override
    public void onLoadResource() {
        deleteITR = photoEditorActivity.loadTextureRegion("button/", "btnDelete.png", 64, 64, mListBitmapTextureAtlas);
    }

    @Override
    public void onAttach() {
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }

    /**
     * Adds the bitmap as a selected item in the middle of the layer, its longer side a third of the
     * layer's shorter side. alpha is a percent, or -1 for opaque; type is AppConst.TYPE_STICKER or TYPE_TEXT.
     */
    public void addItem(Bitmap bitmap, int type, int alpha) {
        // Each bitmap gets an atlas sized exactly to it. The atlas is added to
        // mListBitmapTextureAtlas once loaded.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight(),
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                new AtlasBitmapSource(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);
        atlas.load();
        mListBitmapTextureAtlas.add(atlas);
        // For example, a 900x600 layer and a 400x200 bitmap give 600 / 3 / 400 = 0.5, so the item
        // is 200x100 and placed at (350, 250).
        float scale = Math.min(getWidth(), getHeight()) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        Item item = new Item((getWidth() - w) / 2, (getHeight() - h) / 2, w, h, region);
        // A value of -1 means opaque; 50 gives alpha 0.5.
        item.setAlpha(alpha == -1 ? 1f : alpha / 100f);
        attachChild(item);
        items.add(item);
        // Registering with the main scene is what routes touches to Item.onAreaTouched.
        photoEditorActivity.getMainScene().registerTouchArea(item);
        select(item);
    }

    private void select(Item item) {
        // Clearing every decoration first keeps at most one item decorated.
        hideRectangBorderAndButtonDeleted();
        selected = item;
        item.setDecorationVisible(true);
        if (onSetSpriteForTools != null) {
            // Every item, sticker or text, is reported with TYPE_STICKER, because the type given
            // to addItem is not stored.
            onSetSpriteForTools.onSetSpriteForTools(item, AppConst.TYPE_STICKER);
        }
    }

    private void delete(Item item) {
        // The item is unregistered before it is removed, so no touch can reach a detached item.
        photoEditorActivity.getMainScene().unregisterTouchArea(item);
        photoEditorActivity.removeEntity(item);
        items.remove(item);
        selected = null;
        if (onSetSpriteForTools != null) {
            onSetSpriteForTools.onDeleteSprite();
        }
    }

    /** Hides every item's border and delete button; no item stays selected. */
    public void hideRectangBorderAndButtonDeleted() {
        for (Item item : items) {
            item.setDecorationVisible(false);
        }
        selected = null;
    }

    public void removeAllItem() {
        for (Item item : items) {
            photoEditorActivity.getMainScene().unregisterTouchArea(item);
            photoEditorActivity.removeEntity(item);
        }
        items.clear();
        selected = null;
    }

    /** Fits the layer to the target's scaled size, within the main rectangle, and centres it there. */
    public void resizeRectangleContent(Sprite target, boolean isReload) {
        // The layer takes the smaller of the target's scaled size and the main rectangle on each
        // axis. For example, a 1200x800 target inside a 1000x1000 main rectangle gives a 1000x800
        // layer at (0, 100).
        float pW = Math.min(target.getWidthScaled(), photoEditorActivity.getRectangleMain().getWidth());
        float pH = Math.min(target.getHeightScaled(), photoEditorActivity.getRectangleMain().getHeight());
        setWidth(pW);
        setHeight(pH);
        setPosition(photoEditorActivity.getRectangleMain().getWidth() / 2 - pW / 2, photoEditorActivity.getRectangleMain().getHeight() / 2 - pH / 2);
    }

    /** The selected item's alpha in percent, or -1 with no item selected. */
    public int getAlphaItemStickerSelected() {
        // For example, an alpha of 0.5 reports 50.
        return selected == null ? -1 : Math.round(selected.getAlpha() * 100);
    }

    public void setAlphaItemStickerSelected(int alpha) {
        if (selected != null) {
            // Takes a percent like addItem, but without the -1 case.
            selected.setAlpha(alpha / 100f);
        }
    }

    /** A sticker or text with its border and delete button as children. */
    private class Item extends Sprite {

        private final Rectangle[] border = new Rectangle[4];
        private final Sprite delete;
        private int mode;
        private float x0, y0, x1, y1;
        private float startDistance, startAngle, startScale, startRotation;

        Item(float pX, float pY, float pWidth, float pHeight, ITextureRegion region) {
            super(pX, pY, pWidth, pHeight, region, mVertexBufferObjectManager);
            // The four strips are top, bottom, left and right, each BORDER thick along the item's
            // edge.
            float[][] sides = {{0, 0, pWidth, BORDER}, {0, pHeight - BORDER, pWidth, BORDER},
                    {0, 0, BORDER, pHeight}, {pWidth - BORDER, 0, BORDER, pHeight}};
            for (int i = 0; i < sides.length; i++) {
                border[i] = new Rectangle(sides[i][0], sides[i][1], sides[i][2], sides[i][3], mVertexBufferObjectManager);
                border[i].setColor(Color.WHITE);
                attachChild(border[i]);
            }
            // The delete button is a square a third of the shorter side, in the top-right corner.
            // A 200x100 item gets a 33.3 button at x 166.7.
            float size = Math.min(pWidth, pHeight) / 3f;
            delete = new Sprite(pWidth - size, 0, size, size, deleteITR, mVertexBufferObjectManager);
            attachChild(delete);
        }

        void setDecorationVisible(boolean visible) {
            for (Rectangle side : border) {
                side.setVisible(visible);
            }
            delete.setVisible(visible);
        }

        @Override
        public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
            // Pointer 0 is the first finger; any other pointer id is treated as the second.
            boolean first = event.getPointerID() == 0;
            if (event.isActionDown()) {
                // The delete test uses local coordinates: at or right of the button's left edge
                // and no lower than its bottom. Only the first finger on an item that is already
                // selected deletes it, so the first tap on an unselected item just selects it.
                if (first && selected == this && localX >= delete.getX() && localY <= delete.getHeight()) {
                    delete(this);
                    return true;
                }
                if (selected != this) {
                    select(this);
                }
                // The first finger records the start point of a drag. A second finger records the
                // baseline distance, angle, scale and rotation for a pinch.
                if (first) {
                    x0 = event.getX();
                    y0 = event.getY();
                    mode = 1;
                } else {
                    x1 = event.getX();
                    y1 = event.getY();
                    startDistance = distance();
                    startAngle = angle();
                    startScale = getScaleX();
                    startRotation = getRotation();
                    mode = 2;
                }
            } else if (event.isActionMove()) {
                // A drag moves the item by the first finger's change since its previous event. The
                // stored point is updated afterwards so the next move measures from here.
                if (mode == 1 && first) {
                    setPosition(getX() + event.getX() - x0, getY() + event.getY() - y0);
                }
                if (first) {
                    x0 = event.getX();
                    y0 = event.getY();
                } else {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                // Scale and angle are relative to the moment the second finger came down. Fingers
                // going from 100 to 150 apart turn a start scale of 1 into 1.5, clamped to
                // ZOOM_MIN..ZOOM_MAX. The startDistance > 0 test avoids dividing by zero when both
                // fingers began on one point.
                if (mode == 2 && startDistance > 0) {
                    setScale(Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, startScale * distance() / startDistance)));
                    setRotation(startRotation + angle() - startAngle);
                }
            } else if (event.isActionUp()) {
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not drag until a new down.
                mode = 0;
            }
            // Returning true marks the touch as handled by this item.
            return true;
        }

        private float distance() {
            return (float) Math.hypot(x0 - x1, y0 - y1);
        }

        private float angle() {
            return (float) Math.toDegrees(Math.atan2(y0 - y1, x0 - x1));
        }
    }
}
