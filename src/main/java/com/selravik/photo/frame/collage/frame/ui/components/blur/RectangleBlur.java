/*
 * Shows a photo inside a rectangle as two sprites: a blurred copy that covers the whole rectangle,
 * and a sharp copy on top that the user can drag, pinch-zoom and rotate, with optional border
 * sprites attached to it. reLoad(Uri) decodes the image in getBitmapFromUri and passes it to
 * reLoad(Bitmap). That method stores it in bitmapOrigin, unloads the previous image textures,
 * uploads the new one, rebuilds the blur through addPhotoBlur, fits the sharp sprite and re-adds
 * the border of the stored type. Touches arrive through onAreaTouched and touchPhoto, which keep
 * both pointers' positions in fields that spacing and rotation read. The border type and color,
 * and the border thickness (a percentage of MAX_SIZE), are changed through OnBorderClick, the
 * color picker and resizeBorder.
 */
package com.selravik.photo.frame.collage.frame.ui.components.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.ui.activity.BlurActivity;

import java.io.InputStream;
import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.entity.modifier.AlphaModifier;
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
 * blurActivity and mVertexBufferObjectManager are not declared here and come from the superclass;
 * this class calls onLoadResource itself from its constructor.
 */
public class RectangleBlur extends BlurRectangleBaseClipping {
	/**
	 * Set true on any touch-down on the photo and false on any touch-up; it is public so other
	 * code can read it.
	 */
	public volatile boolean isTouchRectanglePhoto = false;
	/**
	 * photo is the sharp sprite at z-index 1 and photoBlur the blurred one at z-index 0; both are
	 * children of this rectangle.
	 */
	private volatile Sprite photo;
	private volatile Sprite photoBlur;
	
	private volatile ITextureRegion photoITR;
	private volatile ITextureRegion photoBlurITR;
	
	/**
	 * Last border type chosen in OnBorderClick, starting at 0; reLoad(Bitmap) passes it to
	 * addBorderForPhoto so a new image keeps the chosen border.
	 */
	private volatile int type = 0;
    /**
     * Last position of pointer 0, used to turn each drag move into a delta.
     */
    volatile float pTouchAreaLocalXOld = 0, pTouchAreaLocalYOld = 0;
    /**
     * Current positions of pointers 0 and 1 in local coordinates, updated on down and on every
     * move and read by spacing and rotation.
     */
    float pTouchAreaLocalX1, pTouchAreaLocalY1;
    float pTouchAreaLocalX2, pTouchAreaLocalY2;
    /**
     * Photo scale captured when pointer 0 goes down; each zoom step is computed from this base,
     * not from the previous step.
     */
    float mScaleX, mScaleY;
    private int mode = 0;
    /**
     * oldDist and d are the finger spacing and angle when the second finger went down; newRot
     * holds the latest angle.
     */
    private float oldDist = 1f, d = 0f, newRot = 0f;
    /**
     * Non-null only while a second finger is down; the rotation step runs only while it is set,
     * and its contents are never read back.
     */
    private float[] lastEvent = null;
	private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Photo rotation when the second finger went down, so the new rotation is this plus the change
     * in finger angle.
     */
    float mD = 0f;
    /**
     * The decoded image; addPhotoBlur blurs from it, so it must be set before any blur is built.
     */
    private Bitmap bitmapOrigin = null;

    
    ITextureRegion btnAddITR;
    ITextureRegion border_1, border_1_h;
    ITextureRegion border_2, border_2_h;
    ITextureRegion border_goc;
    volatile Sprite top, bottom, left, right; 
    volatile Sprite goc_topLeft, goc_topRight;
    volatile Sprite goc_bottomLeft, goc_bottomRight;
    /**
     * Every border sprite currently attached, so borderNone can remove them all and a color change
     * can reach each one.
     */
    volatile ArrayList<Sprite> listBorder;
    
    /**
     * Border thickness in the photo's local units; both are always set to the same value, and 0
     * means no thickness has been chosen yet.
     */
    volatile float PH_BORDER = 0;
    volatile float PW_BORDER = 0;
    /**
     * MAX_SIZE is one sixth of the photo width and onePercent one hundredth of that; border sizes
     * are percentages of MAX_SIZE, e.g. width 600 gives MAX_SIZE 100 and onePercent 1.
     */
    volatile float MAX_SIZE = 0;
    volatile float onePercent = 0;
    
    volatile boolean isAdd;
    
    /**
     * Packed ARGB color used for the borders; -1 is opaque white.
     */
    int color = -1;
    
    /**
     * Atlases for the current image and its blur, unloaded on every reLoad; the NoUnload list
     * holds the button and border textures loaded once.
     */
    private volatile ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    private volatile ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlasNoUnload = new ArrayList<BitmapTextureAtlas>();
    private volatile Color mColor;
    
    /**
     * Each level selects a blur radius in addPhotoBlur: 20, 40, 50, 60 or 80.
     */
    public static enum BLUR_LEVEL{
    	LEVEL_1,
    	LEVEL_2,
    	LEVEL_3,
    	LEVEL_4,
    	LEVEL_5,
	}
    
    /**
     * Loads the border textures, sets the fill color and registers this rectangle as a touch area
     * on the main scene so onAreaTouched receives events.
     */
    public RectangleBlur(final BlurActivity blurActivity, final float pX, final float pY,
            final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager){
		super(blurActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		listBorder = new ArrayList<Sprite>();
		isAdd = false;
		onLoadResource();
		
		// Fill color shown until an image is loaded; reLoad(Uri) switches it to transparent once a
		// bitmap decodes.
		float R = 0.3019608f;
		float G = 0.3019608f;
		float B = 0.3019608f;
		mColor = new Color(R, G, B);
		setColor(mColor);
		
        blurActivity.getMainScene().registerTouchArea(this);
	}
    
    /**
     * Returns an int in [min, max] inclusive: Math.random() is in [0,1), so e.g. min 2 and max 4
     * scale it into [0,3) and cast it to 0, 1 or 2.
     */
    public int getRandomIndex(int min, int max)
    {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

	@Override
	void onLoadResource() {
		// These go into the NoUnload list so reLoad never unloads them.
		btnAddITR = blurActivity.loadTextureRegion("button/", "btnAdd.png", 80, 80, mListBitmapTextureAtlasNoUnload);
		border_1 = blurActivity.loadTextureRegion("border/", "border_1.png", 500, 92, mListBitmapTextureAtlasNoUnload);
		border_2 = blurActivity.loadTextureRegion("border/", "border_2.png", 500, 500, mListBitmapTextureAtlasNoUnload);
		
		border_1_h = blurActivity.loadTextureRegion("border/", "border_1_h.png", 92, 500, mListBitmapTextureAtlasNoUnload);
		border_2_h = blurActivity.loadTextureRegion("border/", "border_2_h.png", 500, 500, mListBitmapTextureAtlasNoUnload);
		
		border_goc = blurActivity.loadTextureRegion("border/", "goc.png", 255, 255, mListBitmapTextureAtlasNoUnload);
		
		// The three square regions are cut by one pixel in width and height, so only the top-left
		// (size-1)-pixel area is sampled.
		border_2.setTextureSize(border_2.getWidth() - 1, border_2.getHeight() - 1);
		border_2_h.setTextureSize(border_2_h.getWidth() - 1, border_2_h.getHeight() - 1);
		border_goc.setTextureSize(border_goc.getWidth() - 1, border_goc.getHeight() - 1);
	}
	
	@Override
	void onAttach() {
	}
	
	/**
	 * Centers the photo using the sprite's own unscaled width and height.
	 */
	public void resetPositionPhoto(final float pW, final float pH){
		if(photo != null){
			final float pXAdd = getWidth() / 2 - photo.getWidth() / 2;
			final float pYAdd = getHeight() / 2 - photo.getHeight() / 2;
			photo.setPosition(pXAdd, pYAdd);
		}
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY){
		// Before an image is loaded there is no photo to move.
		return photo != null && touchPhoto(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Returns false on touch-up and true for every other action.
	 */
	boolean touchPhoto(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY){
		if(pSceneTouchEvent.isActionDown()){
			isTouchRectanglePhoto = true;
			// Pointer 0 starts a drag: the rotation state is cleared, and both the current and the
			// previous position are set so the first move has zero delta.
			if(pSceneTouchEvent.getPointerID() == 0){
				mode = DRAG;
				lastEvent = null;
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;
				
				mScaleX = photo.getScaleX();
				mScaleY = photo.getScaleY();
			}
			else if(pSceneTouchEvent.getPointerID() == 1){
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;
				
				oldDist = spacing();
				if (oldDist > 10f) {
					mode = ZOOM;
				}

				lastEvent = new float[4];
				lastEvent[0] = pTouchAreaLocalX1;
				lastEvent[1] = pTouchAreaLocalX2;
				lastEvent[2] = pTouchAreaLocalY1;
				lastEvent[3] = pTouchAreaLocalY2;
				// Finger angle and photo rotation at this moment, the baselines for the rotation
				// step.
				d = rotation();
				mD = photo.getRotation();
			}
		}
		else if(pSceneTouchEvent.isActionUp()){
			// Lifting either finger ends the gesture; lifting only the second does not fall back
			// to dragging, and a new drag needs a fresh pointer-0 down.
			if(pSceneTouchEvent.getPointerID() == 0){
				mode = NONE;
				lastEvent = null;
			}else if(pSceneTouchEvent.getPointerID() == 1){
				mode = NONE;
				lastEvent = null;
			}
			isTouchRectanglePhoto = false;
			return false;
		}
		else if(pSceneTouchEvent.isActionMove()){
			// Each pointer's position is stored before the mode is handled, so spacing and
			// rotation below see the current positions.
			if(pSceneTouchEvent.getPointerID() == 0){
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
			}
			else if(pSceneTouchEvent.getPointerID() == 1){
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;
			}
			
			// The photo moves by the delta since the previous event, and the previous position is
			// advanced so deltas do not add up twice.
			if (mode == DRAG) {
				float pXMove, pYMove;
				pXMove = pTouchAreaLocalX - pTouchAreaLocalXOld;
				pYMove = pTouchAreaLocalY - pTouchAreaLocalYOld;

				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;

				photo.setPosition(photo.getX() + pXMove, photo.getY() + pYMove);
			}
			else if (mode == ZOOM) {
				final float newDist = spacing();
				if (newDist > 10f) {
					float pZoomX = 0, pZoomY = 0;
					// Pinching out adds (ratio - 1) to the base scale, e.g. oldDist 100 and
					// newDist 150 give 0.5, so base 1 becomes 1.5.
					float scale = newDist / oldDist;
					final float MAX_SCALE = 5f;
					
					// When the base scale is already large the step is multiplied: with base 6 the
					// 0.5 becomes 1.5, giving 7.5, which is then capped at MAX_SCALE.
					if(scale > 1){
						scale -= 1f;
						if(mScaleX > 15f || mScaleY > 15f){
							scale *= 50f;
						}else if(mScaleX > 8f || mScaleY > 8f){
							scale *= 5f;
						}else if(mScaleX > 5f || mScaleY > 5f){
							scale *= 3f;
						}
						pZoomX = mScaleX + scale;
						pZoomY = mScaleY + scale;
					}
					else if(scale < 1){
						scale = 1f - scale;
						if(mScaleX > 8f || mScaleY > 8f){
							scale *= 5f;
						}else if(mScaleX > 5f || mScaleY > 5f){
							scale *= 3f;
						}
						pZoomX = mScaleX - scale;
						pZoomY = mScaleY - scale;
					}
					
					// Only results above 0.1 are applied, capped at MAX_SCALE; smaller results are
					// dropped and the photo keeps its previous scale.
					if(pZoomX > 0.1f){
						if(pZoomX < 0.1f){
							pZoomX = 0.1f;
						}
						if(pZoomX > MAX_SCALE){
							pZoomX = MAX_SCALE;
						}
						photo.setScaleX(pZoomX);
					}
					if(pZoomY > 0.1f){
						if(pZoomY < 0.1f){
							pZoomY = 0.1f;
						}
						if(pZoomY > MAX_SCALE){
							pZoomY = MAX_SCALE;
						}
						photo.setScaleY(pZoomY);
					}
				}

				// Rotation is the change in finger angle added to the starting rotation, e.g. d
				// 30, newRot 45 and mD 10 give 25 degrees.
				if (lastEvent != null) {
					newRot = rotation();
					float r = newRot - d;
					r += mD;
					photo.setRotation(r);
				}
			}
		}
		return true;
	}
	
	/**
	 * Euclidean distance between the two pointers.
	 */
	public float spacing() {
		final float x = pTouchAreaLocalX1 - pTouchAreaLocalX2;
		final float y = pTouchAreaLocalY1 - pTouchAreaLocalY2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0, taken from
	 * atan2.
	 */
	public float rotation() {
		final double delta_x = (pTouchAreaLocalX1 - pTouchAreaLocalX2);
		final double delta_y = (pTouchAreaLocalY1 - pTouchAreaLocalY2);
		final double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * With a loading indicator, the decode runs in doBackGround and the scene work in onCompleted;
	 * without one, everything runs on the calling thread. If decoding fails, the current image and
	 * fill color are kept.
	 */
	public void reLoad(final Uri mImageCaptureUri, final boolean isShowLoading){
		if(isShowLoading){
			UtilLib.getInstance().showLoading(blurActivity);
			UtilLib.getInstance().doBackGround(new IDoBackGround() {
				Bitmap bitmap;

				@Override
				public void onDoBackGround(boolean isCancelled) {
					bitmap = getBitmapFromUri(mImageCaptureUri);
				}
				
				@Override
				public void onCompleted() {
					// The scene is changed on the main thread, not the background one.
					if(bitmap != null){
						reLoad(bitmap);
						setColor(Color.TRANSPARENT);
					}
					if(isShowLoading){
						UtilLib.getInstance().hideLoading();
					}
				}
			});
		}else{
			final Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
			if(bitmap != null){
				reLoad(bitmap);
				setColor(Color.TRANSPARENT);
			}
		}
	}
	
	/**
	 * Decodes in two passes: the first only reads the bounds. The second halves the image with
	 * inSampleSize 2 when either side exceeds 1.5 times the screen, e.g. 4000x3000 on a 1080x1920
	 * screen becomes 2000x1500 before scaleBitmap. Any exception is logged and null is returned.
	 */
	public Bitmap getBitmapFromUri(final Uri mImageCaptureUri){
		try {
			Bitmap bf = null;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = blurActivity.getContentResolver().openInputStream(mImageCaptureUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			options.inJustDecodeBounds = false;
			
			in = blurActivity.getContentResolver().openInputStream(mImageCaptureUri);
			if(imageWidth > ConfigScreen.SCREENWIDTH * 1.5f || imageHeight > ConfigScreen.SCREENHEIGHT * 1.5f){
				options.inSampleSize = 2;
				bf = BitmapFactory.decodeStream(in, null, options);
			}else{
				// Images within the limit are decoded at full size without options.
				bf = BitmapFactory.decodeStream(in);
			}
			in.close();
			return scaleBitmap(bf);
		} catch (Exception e) {
			L.e("getBitmapFromUri = " + e.toString());
		}
		
		return null;
	}
	
	/**
	 * Order matters: bitmapOrigin must be set before addPhotoBlur reads it, and the old atlases
	 * are unloaded and the list cleared before the new image's atlases are added to it.
	 */
	public synchronized void reLoad(final Bitmap pBitmap){
		bitmapOrigin = pBitmap;
		//unload previous textures
		for(int i = 0; i<mListBitmapTextureAtlas.size(); i++){
			mListBitmapTextureAtlas.get(i).unload();
		}
		mListBitmapTextureAtlas.clear();
		if(photo != null){
			blurActivity.removeEntity(photo);
			photo = null;
		}
		
		photoITR = loadITextureRegion(pBitmap);
		
		addPhotoBlur(BLUR_LEVEL.LEVEL_1, false);
		
		// Fits the image inside the rectangle while keeping its aspect ratio, e.g. a 1000x1000
		// bitmap in 600x400 first gives height 600, which is too tall, so it becomes 400x400 at x
		// 100, y 0.
		float pW = getWidth();
		float pH = (pW * pBitmap.getHeight()) / pBitmap.getWidth();
		if(pH > getHeight()){
			pH = getHeight();
			pW = (pH * pBitmap.getWidth()) / pBitmap.getHeight();
		}
		final float pX = getWidth() / 2 - pW / 2;
		final float pY = getHeight() / 2 - pH / 2;
		
		photo = new Sprite(pX, pY, pW, pH, photoITR, mVertexBufferObjectManager);
		// The photo starts invisible at 0.7 scale and fades to full alpha over 0.3 seconds through
		// the AlphaModifier.
		photo.setAlpha(0);
		photo.setScale(0.7f);
		
		// Borders are attached to the photo as children, so they move, scale and rotate with it.
		addBorderForPhoto(type);
		
		final AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0f, 1f);
		photo.registerEntityModifier(alphaModifier);
		photo.setZIndex(1);
		attachChild(photo);
	}
	
	/**
	 * The background step is empty; with isShowLoading the blur is computed in onCompleted while
	 * the loading indicator is shown.
	 */
	public void addPhotoBlur(final BLUR_LEVEL level, final boolean isShowLoading){
		if(isShowLoading){
			UtilLib.getInstance().showLoading(blurActivity);

			UtilLib.getInstance().doBackGround(new IDoBackGround() {
				@Override
				public void onDoBackGround(boolean isCancelled) {
				}

				@Override
				public void onCompleted() {
					// The scene is changed on the main thread, not the background one.
					addPhotoBlur(level);
					if(isShowLoading){
						UtilLib.getInstance().hideLoading();
					}
				}
			});
		}else{
			addPhotoBlur(level);
		}
	}
	
	/**
	 * The old blur sprite is removed and its texture unloaded and dropped from the list, so
	 * changing the level again and again does not pile up atlases.
	 */
	public void addPhotoBlur(final BLUR_LEVEL level){
		if(photoBlur != null){
			blurActivity.removeEntity(photoBlur);
			photoBlur = null;
			// The old blur's texture goes with it.
			photoBlurITR.getTexture().unload();
			mListBitmapTextureAtlas.remove(photoBlurITR.getTexture());
		}
		
		Bitmap tmp = null;
		if(level == BLUR_LEVEL.LEVEL_1){
			// The level only changes the radius; the second argument is 1 for every level.
			tmp = BlurBitmap.blurBitmap(bitmapOrigin, 1, 20);
		}
		else if(level == BLUR_LEVEL.LEVEL_2){
			tmp = BlurBitmap.blurBitmap(bitmapOrigin, 1, 40);
		}
		else if(level == BLUR_LEVEL.LEVEL_3){
			tmp = BlurBitmap.blurBitmap(bitmapOrigin, 1, 50);
		}
		else if(level == BLUR_LEVEL.LEVEL_4){
			tmp = BlurBitmap.blurBitmap(bitmapOrigin, 1, 60);
		}
		else if(level == BLUR_LEVEL.LEVEL_5){
			tmp = BlurBitmap.blurBitmap(bitmapOrigin, 1, 80);
		}
		photoBlurITR = loadITextureRegion(tmp);
		
		// Unlike the photo, the blur is sized to cover the rectangle, e.g. a 1000x500 blur in
		// 600x400 gets height 400 and width 800 at x -100.
		float pW = getWidth();
		float pH = (pW * photoBlurITR.getHeight()) / photoBlurITR.getWidth();
		if(pH < getHeight()){
			pH = getHeight();
			pW = (pH * photoBlurITR.getWidth()) / photoBlurITR.getHeight();
		}
		final float pX = getWidth() / 2 - pW / 2;
		final float pY = getHeight() / 2 - pH / 2;
		photoBlur = new Sprite(pX, pY, pW, pH, photoBlurITR, mVertexBufferObjectManager);
		photoBlur.setZIndex(0);
		attachChild(photoBlur);
		sortChildren();
	}
	
	/**
	 * Runs only when a photo exists, the type is not NONE and no build is in progress. The default
	 * thickness is set only while PH_BORDER is unset; later builds reuse the last thickness.
	 */
	synchronized void addBorderForPhoto(final int type){
		// isAdd guards against running again while a border is being built; NONE means no border.
		if(photo != null && type != ManagerToolsBlur.NONE && !isAdd){
			isAdd = true;
			// E.g. a photo 600 wide gives MAX_SIZE 100, onePercent 1 and a default thickness of 8.
			MAX_SIZE = photo.getWidth() / 6;
			onePercent = MAX_SIZE / 100f;
			if(PH_BORDER <= 0){
				PH_BORDER = onePercent * 8f;//8% default
				PW_BORDER = PH_BORDER;
			}
			
			// Any earlier border sprites are removed before new ones are built.
			borderNone();
			
			// BORDER_2 and BORDER_3 use the border_2 textures; every other type uses border_1.
			ITextureRegion mTextureRegion_v = border_1;
			ITextureRegion mTextureRegion_h = border_1_h;
			if(type == ManagerToolsBlur.BORDER_2 || type == ManagerToolsBlur.BORDER_3){
				mTextureRegion_v = border_2;
				mTextureRegion_h = border_2_h;
			}

			// Edges are laid out in the photo's local coordinates and overlap at the corners.
			top = new Sprite(0, 0, photo.getWidth(), PH_BORDER, mTextureRegion_v, mVertexBufferObjectManager);
			bottom = new Sprite(0, photo.getHeight() - PH_BORDER, photo.getWidth(), PH_BORDER, mTextureRegion_v, mVertexBufferObjectManager);
			left = new Sprite(0, 0, PW_BORDER, photo.getHeight(), mTextureRegion_h, mVertexBufferObjectManager);
			right = new Sprite(photo.getWidth() - PW_BORDER, 0, PW_BORDER, photo.getHeight(), mTextureRegion_h, mVertexBufferObjectManager);
			
			//attach border sprites to the photo
			photo.attachChild(top);
			photo.attachChild(bottom);
			photo.attachChild(left);
			photo.attachChild(right);
			
			// Borders 2 and 4 flip the bottom and right edges so one texture serves opposite sides.
			if(type == ManagerToolsBlur.BORDER_2 || type == ManagerToolsBlur.BORDER_4){
				right.setFlippedHorizontal(true);
				right.setFlippedVertical(true);
				
				bottom.setFlippedHorizontal(true);
				bottom.setFlippedVertical(true);
				
				if(type == ManagerToolsBlur.BORDER_4){
					// Corner size scales the corner texture by the thickness relative to
					// border_1's height, e.g. thickness 8 gives 8 / 92 * 254, about 22.
					float pWH = (PH_BORDER / border_1.getHeight()) * border_goc.getHeight();
					goc_topLeft = new Sprite(0, 0, pWH, pWH, border_goc, mVertexBufferObjectManager);
					goc_topRight = new Sprite(photo.getWidth() - pWH, 0, pWH, pWH, border_goc, mVertexBufferObjectManager);
					goc_bottomLeft = new Sprite(0, photo.getHeight() - pWH, pWH, pWH, border_goc, mVertexBufferObjectManager);
					goc_bottomRight = new Sprite(photo.getWidth() - pWH, photo.getHeight() - pWH, pWH, pWH, border_goc, mVertexBufferObjectManager);
					
					// Flipping mirrors the single corner texture into the other three corners.
					goc_topRight.setFlippedHorizontal(true);
					
					goc_bottomLeft.setFlippedVertical(true);
					
					goc_bottomRight.setFlippedHorizontal(true);
					goc_bottomRight.setFlippedVertical(true);
					
					photo.attachChild(goc_topLeft);
					photo.attachChild(goc_topRight);
					photo.attachChild(goc_bottomLeft);
					photo.attachChild(goc_bottomRight);
					
					listBorder.add(goc_topLeft);
					listBorder.add(goc_topRight);
					listBorder.add(goc_bottomLeft);
					listBorder.add(goc_bottomRight);
				}
				
			}
			else if(type == ManagerToolsBlur.BORDER_3){
				left.setFlippedVertical(true);
				
				bottom.setFlippedHorizontal(true);
				bottom.setFlippedVertical(true);
				right.setFlippedHorizontal(true);
			}
			
			listBorder.add(top);
			listBorder.add(bottom);
			listBorder.add(left);
			listBorder.add(right);
			
			// Applies the stored color with alpha fixed at 1, so the picker's alpha slider does
			// not change border opacity.
			for(int i = 0; i<listBorder.size(); i++){
				listBorder.get(i).setColor(android.graphics.Color.red(color)/255f, android.graphics.Color.green(color)/255f, android.graphics.Color.blue(color)/255f, 1f);
			}
			
			// Reports the thickness back to the tools as a percentage of MAX_SIZE, e.g. 8 / 100
			// gives 8.
			int progress = (int)((PH_BORDER / MAX_SIZE) * 100);
			blurActivity.getManagerToolsBlur().updateProgress(progress);
			
			isAdd = false;
		}
	}
	
	/**
	 * size is a percentage of MAX_SIZE. Top and left edges keep their position, while bottom,
	 * right and the corners are moved so their outer side stays on the photo edge.
	 */
	public synchronized void resizeBorder(final int size){
		PW_BORDER = onePercent * size;
		PH_BORDER = PW_BORDER;
		
		//update top, bottom, left, right
		if(top != null){
			top.setHeight(PH_BORDER);
		}
		
		if(bottom != null){
			bottom.setHeight(PH_BORDER);
			bottom.setY(photo.getHeight() - bottom.getHeight());
		}
		
		if(left != null){
			left.setWidth(PW_BORDER);
		}
		
		if(right != null){
			right.setWidth(PW_BORDER);
			right.setX(photo.getWidth() - right.getWidth());
		}
		
		// Same corner formula as in addBorderForPhoto.
		float pWH = (PH_BORDER / border_1.getHeight()) * border_goc.getHeight();
		if(goc_topLeft != null){
			goc_topLeft.setWidth(pWH);
			goc_topLeft.setHeight(pWH);
		}
		
		if(goc_topRight != null){
			goc_topRight.setWidth(pWH);
			goc_topRight.setHeight(pWH);
			goc_topRight.setX(photo.getWidth() - goc_topRight.getWidth());
		}
		
		if(goc_bottomLeft != null){
			goc_bottomLeft.setWidth(pWH);
			goc_bottomLeft.setHeight(pWH);
			goc_bottomLeft.setY(photo.getHeight() - goc_bottomLeft.getHeight());
		}
		
		if(goc_bottomRight != null){
			goc_bottomRight.setWidth(pWH);
			goc_bottomRight.setHeight(pWH);
			goc_bottomRight.setY(photo.getHeight() - goc_bottomRight.getHeight());
			goc_bottomRight.setX(photo.getWidth() - goc_bottomRight.getWidth());
		}
	}
	
	/**
	 * Removes each border sprite through the activity and empties the list; the stored type is
	 * left as is.
	 */
	synchronized void borderNone(){
		if(listBorder != null){
			while(listBorder.size() != 0){
				Sprite mSprite = listBorder.get(0);
				listBorder.remove(0);
				blurActivity.removeEntity(mSprite);
			}
			listBorder.clear();
		}
	}
	
	/**
	 * Creates one RGBA atlas sized exactly to the bitmap, loads it and records it in
	 * mListBitmapTextureAtlas so the next reLoad unloads it.
	 */
	ITextureRegion loadITextureRegion(final Bitmap pBitmap){
		final ITextureRegion mITextureRegion;
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
				blurActivity.getTextureManager(), pBitmap.getWidth(),
				pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		mITextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(bitmapTextureAtlas,
						getAtlasBitmap(pBitmap.getWidth(),
								pBitmap.getHeight(), pBitmap), 0, 0);
		bitmapTextureAtlas.load();
		mListBitmapTextureAtlas.add(bitmapTextureAtlas);
		
		return mITextureRegion;
	}
	
	/**
	 * A bitmap wider than 1.5 times the screen is scaled to the screen width with its aspect ratio
	 * kept, e.g. 2000x1500 on a 1080-wide screen becomes 1080x810; any other bitmap is returned as
	 * is.
	 */
	public Bitmap scaleBitmap(final Bitmap mBitmap){
		if (mBitmap.getWidth() > ConfigScreen.SCREENWIDTH * 1.5f) {
			int scaleWidth = ConfigScreen.SCREENWIDTH;
			int scaleHeight = (int) (mBitmap.getHeight() * ((float) scaleWidth / mBitmap
					.getWidth()));
			if (mBitmap.getWidth() > scaleWidth) {
				return Bitmap.createScaledBitmap(mBitmap, scaleWidth,
						scaleHeight, true);
			} else if (mBitmap.getWidth() < ConfigScreen.SCREENWIDTH / 8) {
				scaleWidth = ConfigScreen.SCREENWIDTH / 8;
				scaleHeight = (int) (mBitmap.getHeight() * ((float) scaleWidth / mBitmap
						.getWidth()));
				return Bitmap.createScaledBitmap(mBitmap, scaleWidth,
						scaleHeight, true);
			}
		}
		return mBitmap;
	}
	
	/**
	 * The dialog is created once and seeded with the first border's color; later calls reuse it.
	 * The chosen color is stored in the field so borders built later also use it.
	 */
	ColorPickerDialog mColorPickerDialog;
    public void showDialogSelectColor(Context mContext){
		if(mColorPickerDialog == null){
			// Needs at least one border sprite; OnBorderClick checks this before calling.
			Color mColor = listBorder.get(0).getColor();
			int color = mColor.getARGBPackedInt();
			mColorPickerDialog = new ColorPickerDialog(mContext, color);
			mColorPickerDialog.setAlphaSliderVisible(true);
			mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void onColorChanged(int color) {
					RectangleBlur.this.color = color;
					for(int i = 0; i<listBorder.size(); i++){
						listBorder.get(i).setColor(android.graphics.Color.red(color)/255f, android.graphics.Color.green(color)/255f, android.graphics.Color.blue(color)/255f, 1f);
					}
				}
			});
		}
		mColorPickerDialog.show();
	}
	
	/**
	 * COLOR opens the color picker and does not change the border type; choosing the current type
	 * again does nothing.
	 */
	public void OnBorderClick(final int type){
		if(type == ManagerToolsBlur.COLOR){
			//show dialog to select the border color
			if(listBorder.size() != 0){
				// The dialog is shown through UtilLib's handlerDoWork rather than directly.
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					@Override
					public void doWork() {
						showDialogSelectColor(blurActivity);
					}
				});
			}
		}
		else if(type == ManagerToolsBlur.NONE){
			// NONE is stored so that choosing a border type later is seen as a change.
			this.type = type;
			borderNone();
		}
		else if(this.type != type){
			this.type = type;
			addBorderForPhoto(type);
		}
	}
}
