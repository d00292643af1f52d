/*
 * Manages one photo cell of the editor scene: a rectangle that shows an add button until an image
 * is loaded, then a photo sprite the user can drag, pinch-zoom and, in collage and frame modes,
 * rotate. Images come in through the reLoad overloads. These decode a content URI, optionally in a
 * background task behind a loading indicator, downscale it, build a new texture atlas and replace
 * the sprite; old atlases are unloaded at that point and again in onDestroy. onAreaTouched sends
 * touches either to the image picker or to one of two gesture handlers, chosen by the activity's
 * editor type. Both handlers share pointer and mode state inherited from the base class, and the
 * static flags are shared by every instance.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnSetSpriteForTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.entity.modifier.AlphaModifier;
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

public class RectanglePhoto extends RectangleBaseClipping {
	/**
	 * Global gate for every instance: while false, onAreaTouched returns false at once, so no cell
	 * reacts or consumes the touch.
	 */
	public static boolean isTouch = true;
	/**
	 * Shared across all cells. It is set true when a cell is selected or pressed, and false when a
	 * photo gesture ends or the picker opens.
	 */
	public static boolean isTouchRectanglePhoto = false;
	// ===========================================================
	// Fields
	// ===========================================================
	private ManagerRectanglePhoto mManagerRectanglePhoto;

	// photo
	private Sprite photo;
	/**
	 * Region of the atlas most recently built by reLoad(Bitmap); it is replaced on each reload.
	 */
	private ITextureRegion photoITR;

	// photo blur
	private ITextureRegion photoBlurITR;
	private Sprite photoBlur;

	// ===========================================================
	// Constructors
	// ===========================================================
	public RectanglePhoto(PhotoEditorActivity pPhotoEditorActivity,
			ManagerRectanglePhoto pManagerRectanglePhoto,
			ITextureRegion btnAddITR, float pX, float pY, float pWidth,
			float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		// The super call must come first. By the time the body below runs, the R/G/B_DEFAULT field
		// initializers have already executed, so mColor gets 243.
		super(pPhotoEditorActivity, pX, pY, pWidth, pHeight,
				pVertexBufferObjectManager);

		this.mManagerRectanglePhoto = pManagerRectanglePhoto;

		// The black mask starts fully transparent and has z-index 10, so it stays above the photo
		// once sortChildren runs in reLoad. showMask makes it visible as a 0.4-alpha dim layer.
		mask = new Rectangle(0, 0, getWidth(), getHeight(),
				pVertexBufferObjectManager);
		mask.setColor(Color.BLACK);
		mask.setAlpha(0);
		mask.setZIndex(10);
		attachChild(mask);

		mColor = new Color(R_DEFAULT / 255.0f, G_DEFAULT / 255.0f, B_DEFAULT
				/ 255.0f);
		this.setColor(mColor);

		// The add button is a square one tenth of the screen width, centred in the cell. For
		// example, with a 720-wide screen and a 300x300 cell it is 72 px and placed at (114, 114).
		final float pWHBtnAdd = ConfigScreen.SCREENWIDTH / 10;

		final float btnAddX = getWidth() / 2 - pWHBtnAdd / 2;
		final float btnAddY = getHeight() / 2 - pWHBtnAdd / 2;
		btnAdd = new Sprite(btnAddX, btnAddY, pWHBtnAdd, pWHBtnAdd, btnAddITR,
				mVertexBufferObjectManager);
		attachChild(btnAdd);
		// Registers this cell for touches on the main scene; onDestroy undoes it.
		pPhotoEditorActivity.getMainScene().registerTouchArea(this);

		/** init OnSetSpriteForTools */
		setOnSetSpriteForTools(pPhotoEditorActivity);
	}

	/**
	 * Inclusive range. With min 2 and max 4, Math.random()*3 lies in [0,3), truncates to 0..2, and
	 * adding 2 gives 2..4.
	 */
	public int getRandomIndex(int min, int max) {
		return (int) (Math.random() * (max - min + 1)) + min;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	void onLoadResource() {

	}

	@Override
	void onAttach() {

	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void resetPositionPhoto(float pW, float pH) {
		// Centres by unscaled size; the width and height arguments are not used.
		if (photo != null) {
			float pXAdd = getWidth() / 2 - photo.getWidth() / 2;
			float pYAdd = getHeight() / 2 - photo.getHeight() / 2;
			photo.setPosition(pXAdd, pYAdd);
		}
	}

	private Sprite btnAdd;
	private Rectangle mask;

	/**
	 * Set only by a down on an empty cell, so an up opens the picker only when the press also
	 * started on this cell.
	 */
	boolean isDown = false;

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// While the cell is empty, the press shows feedback (red tint, button at 1.1x) and the
		// matching up restores it, opens the picker with code 1 and hides the text/sticker
		// selection border.
		if (isTouch) {
			if (photo == null) {
				// btn add
				if (pSceneTouchEvent.isActionDown()) {
					setColor(Color.RED);
					btnAdd.setScale(1.1f);
					isDown = true;
				} else if (pSceneTouchEvent.isActionUp()) {
					if (isDown) {
						setColor(mColor);
						btnAdd.setScale(1.0f);
						isDown = false;
						photoEditorActivity.pickImage(1);
						photoEditorActivity.rectangleTextAndSticker
								.hideRectangBorderAndButtonDeleted();
						isTouchRectanglePhoto = false;
					}
				}
				// This runs after the block above for the same up event, so on every up the cell
				// becomes selected and the shared flag ends true, even though the picker branch
				// just set it false.
				if (pSceneTouchEvent.isActionUp()) {
					mManagerRectanglePhoto.setRectanglePhotoSelected(this);
					isTouchRectanglePhoto = true;
				}
			} else {
				// photo
				if (pSceneTouchEvent.isActionDown()) {
					mManagerRectanglePhoto.setRectanglePhotoSelected(this);
					isTouchRectanglePhoto = true;
				}
				// Both collage and frame modes use the collage handler. The handlers return false
				// on up and true otherwise, and any other editor type falls through to return
				// true.
				if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
					return touchPhotoEditor(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				} else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
					return touchPhotoCollage(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				} else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
					return touchPhotoCollage(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
			}
			return true;
		}
		return false;
	}

	// mode: 0 = none, 1 = drag, 2 = pinch
	boolean touchPhotoEditor(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Pointer 0 starts a drag (mode 1) and records the current scale as the baseline for the
		// whole pinch. Pointer 1 stores the second point and switches to pinch (mode 2) only when
		// spacing() exceeds 10, so fingers that are too close keep dragging. d and mD keep the
		// starting gesture angle and photo rotation.
		if (pSceneTouchEvent.isActionDown()) {
			if (onSetSpriteForTools != null) {
				onSetSpriteForTools.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
			}
			isTouchRectanglePhoto = true;

			if (pSceneTouchEvent.getPointerID() == 0) {
				mode = 1;
				lastEvent = null;
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;
				mScaleX = photo.getScaleX();
				mScaleY = photo.getScaleY();

			} else if (pSceneTouchEvent.getPointerID() == 1) {
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;

				oldDist = spacing();
				if (oldDist > 10f) {
					mode = 2;
				}

				lastEvent = new float[4];
				lastEvent[0] = pTouchAreaLocalX1;
				lastEvent[1] = pTouchAreaLocalX2;
				lastEvent[2] = pTouchAreaLocalY1;
				lastEvent[3] = pTouchAreaLocalY2;

				d = rotation();

				mD = photo.getRotation();
			}
		} else if (pSceneTouchEvent.isActionUp()) {

			if (pSceneTouchEvent.getPointerID() == 0) {

				mode = 0;
				lastEvent = null;
			} else if (pSceneTouchEvent.getPointerID() == 1) {
				mode = 0;
				lastEvent = null;
			}

			// When either finger lifts, the gesture stops, and updateScale snaps the photo back to
			// at least 1x and inside the cell before tools are told about the final scale.
			updateScale();

			if (onSetSpriteForTools != null) {
				onSetSpriteForTools.onScaleUp(photo, AppConst.TYPE_PHOTO);
			}
			isTouchRectanglePhoto = false;
			return false;

		} else if (pSceneTouchEvent.isActionMove()) {

			// Whichever pointer moved has its stored position refreshed, so spacing() and
			// rotation() on later moves use both current points.
			if (pSceneTouchEvent.getPointerID() == 0) {
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
			} else if (pSceneTouchEvent.getPointerID() == 1) {
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;
			}

			if (mode == 1) {

				float pXMove = pTouchAreaLocalX - pTouchAreaLocalXOld;
				float pYMove = pTouchAreaLocalY - pTouchAreaLocalYOld;
				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;

				float tmpX = photo.getX();
				float tmpY = photo.getY();

				// How far the scaled photo reaches past its unscaled bounds on each side, with
				// scaling treated as centred. Example: width 200 at scale 1.5 is 300 wide, so the
				// padding is 50.
				float paddingX = (photo.getWidthScaled() - photo.getWidth()) / 2;
				float paddingY = (photo.getHeightScaled() - photo.getHeight()) / 2;

				// An axis moves only when the scaled photo is larger than the cell on that axis,
				// and the move is clamped so no gap shows. For a 250-wide cell and the photo
				// above, x stays in [0, 50]: the left edge stays at or before 0 and the right edge
				// at or beyond 250.
				if (photo.getWidthScaled() > getWidth()) {
					tmpX = photo.getX() + pXMove;
					if (tmpX > paddingX) {
						tmpX = paddingX;
					}
					float tmp = getWidth() - photo.getWidth() - paddingX;
					if (tmpX < tmp) {
						tmpX = tmp;
					}
				}
				if (photo.getHeightScaled() > getHeight()) {
					tmpY = photo.getY() + pYMove;
					if (tmpY > paddingY) {
						tmpY = paddingY;
					}
					float tmp = getHeight() - photo.getHeight() - paddingY;
					if (tmpY < tmp) {
						tmpY = tmp;
					}
				}

				photo.setPosition(tmpX, tmpY);

			} else if (mode == 2) {
				float newDist = spacing();

				if (newDist > 10f) {
					// A finger-spread ratio above 1 grows the baseline scale by ratio-1, amplified
					// when the baseline is already large: x50 above 15, x5 above 8, x3 above 5.
					// Example: baseline 6 and spacing 100→150 gives 0.5*3, so the new scale is
					// 7.5. Shrinking uses the 5 and 3 steps only, so baseline 6 and ratio 0.8
					// gives 5.4.
					float scale = newDist / oldDist;
					float pZoomX = 0f;
					float pZoomY = 0f;
					if (scale > 1f) {
						float tmp = scale - 1;
						if (mScaleX > 15 || mScaleY > 15) {
							tmp *= 50;
						} else if (mScaleX > 8 || mScaleY > 8) {
							tmp *= 5;
						} else if (mScaleX > 5 || mScaleY > 5) {
							tmp *= 3;
						}

						pZoomX = mScaleX + tmp;
						pZoomY = mScaleY + tmp;
					} else if (scale < 1f) {
						float tmp = 1 - scale;
						if (mScaleX > 8 || mScaleY > 8) {
							tmp *= 5;
						} else if (mScaleX > 5 || mScaleY > 5) {
							tmp *= 3;
						}
						pZoomX = mScaleX - tmp;
						pZoomY = mScaleY - tmp;
					}

					// A new scale is applied only when it is above ZOOM_MIN, and it is capped at
					// ZOOM_MAX; otherwise that axis keeps its current scale.
					if (pZoomX > AppConst.ZOOM_MIN) {
						if (pZoomX < AppConst.ZOOM_MIN) {
							pZoomX = AppConst.ZOOM_MIN;
						}
						if (pZoomX > AppConst.ZOOM_MAX) {
							pZoomX = AppConst.ZOOM_MAX;
						}
						photo.setScaleX(pZoomX);
					}

					if (pZoomY > AppConst.ZOOM_MIN) {
						if (pZoomY < AppConst.ZOOM_MIN) {
							pZoomY = AppConst.ZOOM_MIN;
						}
						if (pZoomY > AppConst.ZOOM_MAX) {
							pZoomY = AppConst.ZOOM_MAX;
						}
						photo.setScaleY(pZoomY);
					}

				}

				if (lastEvent != null) {

					newRot = rotation();

				}

			}
		}

		return true;
	}

	boolean touchPhotoCollage(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (onSetSpriteForTools != null) {
				onSetSpriteForTools.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
				// Frame mode also gets separate down and up notifications so the tools can react
				// while a frame photo is being moved.
				if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
					onSetSpriteForTools.OnPhotoDownPhotoFrame();

				}
			}
			isTouchRectanglePhoto = true;

			if (pSceneTouchEvent.getPointerID() == 0) {
				mode = 1;
				lastEvent = null;
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;
				mScaleX = photo.getScaleX();
				mScaleY = photo.getScaleY();

			} else if (pSceneTouchEvent.getPointerID() == 1) {
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;

				oldDist = spacing();
				if (oldDist > 10f) {
					mode = 2;
				}

				lastEvent = new float[4];
				lastEvent[0] = pTouchAreaLocalX1;
				lastEvent[1] = pTouchAreaLocalX2;
				lastEvent[2] = pTouchAreaLocalY1;
				lastEvent[3] = pTouchAreaLocalY2;

				d = rotation();

				mD = photo.getRotation();
			}
		} else if (pSceneTouchEvent.isActionUp()) {

			if (pSceneTouchEvent.getPointerID() == 0) {

				mode = 0;
				lastEvent = null;
			} else if (pSceneTouchEvent.getPointerID() == 1) {
				mode = 0;
				lastEvent = null;
			}

			// On release, the photo is recentred on an axis only when its scaled bounds lie fully
			// outside the cell. Example: cell 300 wide, photo 200 wide at scale 1, x = -250; the
			// right edge is at -50 < 0, so x becomes 50.
			float paddingX = (photo.getWidthScaled() - photo.getWidth()) / 2;
			float paddingY = (photo.getHeightScaled() - photo.getHeight()) / 2;
			float pX = photo.getX();
			float pY = photo.getY();
			if (pX - paddingX + photo.getWidthScaled() < 0
					|| pX - paddingX > getWidth()) {
				pX = getWidth() / 2 - photo.getWidth() / 2;
				photo.setX(pX);
			}
			if (pY - paddingY + photo.getHeightScaled() < 0
					|| pY - paddingY > getHeight()) {
				pY = getHeight() / 2 - photo.getHeight() / 2;
				photo.setY(pY);
			}

			if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
				onSetSpriteForTools.OnPhotoUpPhotoFrame();
			}
			isTouchRectanglePhoto = false;
			return false;

		} else if (pSceneTouchEvent.isActionMove()) {
			// Any move counts as an unsaved edit.
			PhotoEditorActivity.isSave = false;
			if (pSceneTouchEvent.getPointerID() == 0) {
				pTouchAreaLocalX1 = pTouchAreaLocalX;
				pTouchAreaLocalY1 = pTouchAreaLocalY;
			} else if (pSceneTouchEvent.getPointerID() == 1) {
				pTouchAreaLocalX2 = pTouchAreaLocalX;
				pTouchAreaLocalY2 = pTouchAreaLocalY;
			}

			if (mode == 1) {

				float pXMove = pTouchAreaLocalX - pTouchAreaLocalXOld;
				float pYMove = pTouchAreaLocalY - pTouchAreaLocalYOld;
				pTouchAreaLocalXOld = pTouchAreaLocalX;
				pTouchAreaLocalYOld = pTouchAreaLocalY;

				// Unlike the editor handler, dragging here is unclamped; the release check above
				// is the only thing that brings the photo back.
				photo.setPosition(photo.getX() + pXMove, photo.getY() + pYMove);

			} else if (mode == 2) {
				float newDist = spacing();

				if (newDist > 10f) {
					float scale = newDist / oldDist;
					float pZoomX = 0f;
					float pZoomY = 0f;
					if (scale > 1f) {
						float tmp = scale - 1;
						if (mScaleX > 15 || mScaleY > 15) {
							tmp *= 50;
						} else if (mScaleX > 8 || mScaleY > 8) {
							tmp *= 5;
						} else if (mScaleX > 5 || mScaleY > 5) {
							tmp *= 3;
						}

						pZoomX = mScaleX + tmp;
						pZoomY = mScaleY + tmp;
					} else if (scale < 1f) {
						float tmp = 1 - scale;
						if (mScaleX > 8 || mScaleY > 8) {
							tmp *= 5;
						} else if (mScaleX > 5 || mScaleY > 5) {
							tmp *= 3;
						}
						pZoomX = mScaleX - tmp;
						pZoomY = mScaleY - tmp;
					}

					if (pZoomX > AppConst.ZOOM_MIN) {
						if (pZoomX < AppConst.ZOOM_MIN) {
							pZoomX = AppConst.ZOOM_MIN;
						}
						if (pZoomX > AppConst.ZOOM_MAX) {
							pZoomX = AppConst.ZOOM_MAX;
						}
						photo.setScaleX(pZoomX);
					}

					if (pZoomY > AppConst.ZOOM_MIN) {
						if (pZoomY < AppConst.ZOOM_MIN) {
							pZoomY = AppConst.ZOOM_MIN;
						}
						if (pZoomY > AppConst.ZOOM_MAX) {
							pZoomY = AppConst.ZOOM_MAX;
						}
						photo.setScaleY(pZoomY);
					}

				}

				if (lastEvent != null) {

					newRot = rotation();

					// Rotation follows the change in gesture angle since the second finger went
					// down, added to the rotation the photo had then. For example, d 30, newRot 50
					// and mD 10 give 30 degrees.
					float r = newRot - d;

					photo.setRotation(mD + r);

				}

			}
		}

		return true;
	}

	private Bitmap bitmap;

	public void reLoad(final Uri mImageCaptureUri,
			final IClose loadCompleted,
			final boolean isShowLoading) {
		// When a loading indicator is requested, decoding runs inside doBackGround and the
		// indicator is hidden in onCompleted. Otherwise load runs directly on the calling thread.
		if (isShowLoading) {
			UtilLib.getInstance().showLoading(
					photoEditorActivity);
			UtilLib.getInstance().doBackGround(new IDoBackGround() {

				@Override
				public void onDoBackGround(boolean isCancelled) {
					load(mImageCaptureUri, loadCompleted);
				}

				@Override
				public void onCompleted() {
					UtilLib.getInstance().hideLoading();
				}
			});
		} else {
			load(mImageCaptureUri, loadCompleted);
		}

	}

	private void load(Uri mImageCaptureUri,
			IClose loadCompleted) {

		// A null decode leaves the cell unchanged and skips loadCompleted.
		Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
		if (bitmap != null) {
			bitmap = autoRotateBitmap(bitmap, mImageCaptureUri.getPath());
			reLoad(bitmap);
			removeBtnAdd();

			// After a photo loads, frame and editor modes go back to the default light grey.
			// Collage mode takes its colour, including alpha, from the activity's frame colour.
			if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME
					|| photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
				mColor = new Color(R_DEFAULT / 255.0f, G_DEFAULT / 255.0f,
						B_DEFAULT / 255.0f);
				setColor(mColor);
			} else {
				int colorFrame = photoEditorActivity.getColorFrame();
				setColor(android.graphics.Color.red(colorFrame) / 255.0f,
						android.graphics.Color.green(colorFrame) / 255.0f,
						android.graphics.Color.blue(colorFrame) / 255.0f,
						android.graphics.Color.alpha(colorFrame) / 255.0f);
			}
			PhotoEditorActivity.isSave = false;
			if (loadCompleted != null) {
				loadCompleted.onClose();
			}
		}

	}

	private Bitmap autoRotateBitmap(Bitmap mBitmap, String pathFile) {

		try {
			// The EXIF data is read from the URI's decoded path. If it cannot be read, the bitmap
			// is returned unrotated.
			ExifInterface ei = new ExifInterface(pathFile);
			int orientation = ei.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three rotation orientations change the bitmap. Normal, missing and mirrored
			// values return it unchanged.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 270);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	public Bitmap getBitmapFromUri(Uri mImageCaptureUri) {
		try {
			// The first pass reads only the dimensions. The stream is then reopened because the
			// first decode has already consumed it.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			options.inJustDecodeBounds = false;
			Bitmap bf = null;
			in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
			// When either side is more than 1.5x the screen, the image is decoded at half
			// resolution. Example: 720x1280 screen and a 4000x3000 image give 2000x1500, which
			// scaleBitmap then reduces to 720x540.
			if (imageWidth > ConfigScreen.SCREENWIDTH * 1.5f || imageHeight > ConfigScreen.SCREENHEIGHT * 1.5f) {
				options.inSampleSize = 2;
				bf = BitmapFactory.decodeStream(in, null, options);
			} else {
				bf = BitmapFactory.decodeStream(in);
			}
			in.close();

			return scaleBitmap(bf);
		} catch (Exception e) {
			L.e("getBitmapFromUri = " + e.toString());
		}
		return null;
	}

	public void reLoad(Bitmap pBitmap) {

		// Kept so that rotate90 can rotate the source and rebuild the texture.
		this.bitmap = pBitmap;

		// Earlier textures are unloaded before the new one is created, so each cell holds at most
		// one photo atlas after a reload.
		for (int i = 0; i < mListBitmapTextureAtlas.size(); i++) {
			mListBitmapTextureAtlas.get(i).unload();
		}
		mListBitmapTextureAtlas.clear();

		if (photo != null) {
			photoEditorActivity.removeEntity(photo);
			photo = null;
		}

		photoITR = loadITextureRegion(pBitmap);

		float pW = getWidth();
		// Fits the whole bitmap inside the cell: width first, then height if that overflows.
		// Example: a 720x540 bitmap in a 300x400 cell gives 300x225 at (0, 87.5); a 540x720 bitmap
		// in a 300x300 cell gives 225x300 at x 37.5.
		float pH = pBitmap.getHeight() * pW / pBitmap.getWidth();

		if (pH > getHeight()) {
			pH = getHeight();
			pW = pBitmap.getWidth() * pH / pBitmap.getHeight();
		}

		float pX = getWidth() / 2 - pW / 2;
		float pY = getHeight() / 2 - pH / 2;
		photo = new Sprite(pX, pY, pW, pH, photoITR, mVertexBufferObjectManager);

		// The new sprite fades in from transparent over 0.3 seconds.
		photo.setAlpha(0f);
		AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0, 1);
		photo.registerEntityModifier(alphaModifier);
		attachChild(photo);

		Log.e("TAG", "mManagerRectanglePhoto.isSpriteForTools() = "
				+ mManagerRectanglePhoto.isSpriteForTools());
		// Tools are pointed at the new sprite only when the manager says this cell drives them.
		if (onSetSpriteForTools != null
				&& mManagerRectanglePhoto.isSpriteForTools()) {
			onSetSpriteForTools.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
			onSetSpriteForTools.onReload(photo, AppConst.TYPE_PHOTO);
		}

		// Collage cells switch from the contain fit above to a cover fit.
		if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
			autoResizePhotoFollowParent();
		}
		// Re-sorts by z-index so the mask (z 10) draws above the newly attached photo.
		sortChildren();
	}

	public void rotate90() {
		// Rotates the stored source bitmap and rebuilds the sprite, so zoom, position and rotation
		// from gestures are reset.
		bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 90);
		reLoad(bitmap);
	}

	public void autoResizePhotoFollowParent() {
		// + button
		if (btnAdd != null) {
			float pX = getWidth() / 2 - btnAdd.getWidth() / 2;
			float pY = getHeight() / 2 - btnAdd.getHeight() / 2;
			btnAdd.setPosition(pX, pY);
		}

		// photo
		if (photo != null) {
			// Cover fit based on the sprite's current size; its scale is left as is. Example: a
			// 300x225 photo in a 300x400 cell becomes 533.3x400 at (-116.7, 0).
			float pW = getWidth();
			float pH = photo.getHeight() * pW / photo.getWidth();

			if (pH < getHeight()) {
				pH = getHeight();
				pW = photo.getWidth() * pH / photo.getHeight();
			}

			float pX = getWidth() / 2 - pW / 2;
			float pY = getHeight() / 2 - pH / 2;
			photo.setPosition(pX, pY);
			photo.setWidth(pW);
			photo.setHeight(pH);
		}
	}

	// photo blur
	void addPhotoBlur() {
		if (photoBlur != null) {
			photoEditorActivity.removeEntity(photoBlur);
			photoBlur = null;
		}

		float pW = getWidth();
		// Same cover fit as the photo, applied to photoBlurITR, which must be set before this
		// runs.
		float pH = photoBlurITR.getHeight() * pW / photoBlurITR.getWidth();

		if (pH < getHeight()) {
			pH = getHeight();
			pW = photoBlurITR.getWidth() * pH / photoBlurITR.getHeight();
		}

		float pX = getWidth() / 2 - pW / 2;
		float pY = getHeight() / 2 - pH / 2;
		photoBlur = new Sprite(pX, pY, pW, pH, photoBlurITR,
				mVertexBufferObjectManager);
		attachChild(photoBlur);
	}

	// list [BitmapTextureAtlas]
	private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();

	/**
	 * Builds an atlas exactly the bitmap's size (RGBA_8888, bilinear) filled from getAtlasBitmap.
	 * It records the atlas so that reLoad and onDestroy can unload it.
	 */
	ITextureRegion loadITextureRegion(Bitmap pBitmap) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
				photoEditorActivity.getTextureManager(), pBitmap.getWidth(),
				pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		ITextureRegion mITextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(bitmapTextureAtlas, getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(), pBitmap), 0, 0);
		bitmapTextureAtlas.load();
		mListBitmapTextureAtlas.add(bitmapTextureAtlas);
		return mITextureRegion;
	}

	public Bitmap scaleBitmap(Bitmap mBitmap) {
		// Only width is checked. A bitmap wider than 1.5x the screen is scaled to screen width
		// with its aspect ratio kept; tall, narrow images pass through unchanged.
		if (mBitmap.getWidth() > ConfigScreen.SCREENWIDTH*1.5f) {
			int scaleWidth = ConfigScreen.SCREENWIDTH;
			int scaleHeight = (int) (mBitmap.getHeight() * ((float) scaleWidth / mBitmap
					.getWidth()));

			if (mBitmap.getWidth() > scaleWidth) {
				mBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidth,
						scaleHeight, true);
			} else if (mBitmap.getWidth() < ConfigScreen.SCREENWIDTH / 8) {
				scaleWidth = ConfigScreen.SCREENWIDTH / 8;
				scaleHeight = (int) (mBitmap.getHeight() * ((float) scaleWidth / mBitmap
						.getWidth()));
				mBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidth,
						scaleHeight, true);
			}

		}

		return mBitmap;
	}

	void removeBtnAdd() {
		if (btnAdd != null) {
			// Nulling the field stops later resizes from repositioning the removed button.
			photoEditorActivity.removeEntity(btnAdd);
			btnAdd = null;
		}
	}

	public void updateScale() {
		// Only in editor mode: a photo below 1x goes back to 1x and is centred. An axis smaller
		// than the cell is centred, and a larger axis is clamped with the same padding rule as
		// dragging.
		if (photoEditorActivity.getType_photo_editor() != TYPE_PHOTO_EDITOR.PHOTO_FRAME
				&& photoEditorActivity.getType_photo_editor() != TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {

			float pX = getWidth() / 2 - photo.getWidth() / 2;
			float pY = getHeight() / 2 - photo.getHeight() / 2;

			if (photo.getScaleX() < 1.0f) {
				photo.setScaleX(1.0f);
				photo.setScaleY(1.0f);
				photo.setPosition(pX, pY);
			}
			float paddingX = (photo.getWidthScaled() - photo.getWidth()) / 2;
			float paddingY = (photo.getHeightScaled() - photo.getHeight()) / 2;

			if (photo.getHeightScaled() < getHeight()) {
				photo.setY(pY);
			}
			if (photo.getWidthScaled() < getWidth()) {
				photo.setX(pX);
			}

			if (photo.getWidthScaled() > getWidth()) {
				float tmpX = photo.getX();
				if (tmpX > paddingX) {
					tmpX = paddingX;
				}
				float tmp = getWidth() - photo.getWidth() - paddingX;
				if (tmpX < tmp) {
					tmpX = tmp;
				}
				photo.setX(tmpX);
			}
			if (photo.getHeightScaled() > getHeight()) {
				float tmpY = photo.getY();
				if (tmpY > paddingY) {
					tmpY = paddingY;
				}
				float tmp = getHeight() - photo.getHeight() - paddingY;
				if (tmpY < tmp) {
					tmpY = tmp;
				}
				photo.setY(tmpY);
			}
		}
	}

	public void rotatePhoto() {
		if (photo != null) {
			// Two degrees per call. A value that passes 360 wraps to 0, so 359 becomes 0, while
			// exactly 360 is kept.
			float rotate = photo.getRotation() + 2f;
			if(rotate > 360f){
				rotate = 0f;
			}
			photo.setRotation(rotate);
		}
	}

	// OnSetSpriteForTools
	private OnSetSpriteForTools onSetSpriteForTools;

	public OnSetSpriteForTools getOnSetSpriteForTools() {
		return onSetSpriteForTools;
	}

	public void setOnSetSpriteForTools(
			OnSetSpriteForTools onSetSpriteForTools) {
		this.onSetSpriteForTools = onSetSpriteForTools;
	}

	/** get, set */

	public Sprite getPhoto() {
		return photo;
	}

	public void setPhoto(Sprite photo) {
		this.photo = photo;
	}

	public int getHeightScalePhoto() {
		// Truncated to int; returns 0 while no photo is loaded.
		return photo != null ? (int) photo.getHeightScaled() : 0;

	}

	public int getWidthScaledPhoto() {
		return photo != null ? (int) photo.getWidthScaled() : 0;
	}

	public void resizeRectanglePhoto(float pXStart, float pYStart, float pW,
			float pH) {
		// Moves and resizes the cell and its mask, recentres the add button and cover-fits the
		// photo to the new size, in the same way as autoResizePhotoFollowParent.
		setPosition(pXStart, pYStart);
		setWidth(pW);
		setHeight(pH);

		mask.setWidth(pW);
		mask.setHeight(pH);

		// + button
		if (btnAdd != null) {
			float pX = getWidth() / 2 - btnAdd.getWidth() / 2;
			float pY = getHeight() / 2 - btnAdd.getHeight() / 2;
			btnAdd.setPosition(pX, pY);
		}

		// photo
		if (photo != null) {
			float newW = getWidth();
			float newH = photo.getHeight() * newW / photo.getWidth();

			if (newH < getHeight()) {
				newH = getHeight();
				newW = photo.getWidth() * newH / photo.getHeight();
			}

			photo.setWidth(newW);
			photo.setHeight(newH);
			float pX = getWidth() / 2 - photo.getWidth() / 2;
			float pY = getHeight() / 2 - photo.getHeight() / 2;
			photo.setPosition(pX, pY);
		}

	}

	/**
	 * Differs from the three-argument overload: it always shows loading, applies no EXIF rotation,
	 * sets the cell colour to black and has no completion callback.
	 */
	public void reLoad(final Uri mImageCaptureUri) {

		UtilLib.getInstance().showLoading(
				photoEditorActivity);
		UtilLib.getInstance().doBackGround(new IDoBackGround() {

			@Override
			public void onDoBackGround(boolean isCancelled) {
				Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
				if (bitmap != null) {
					reLoad(bitmap);

					removeBtnAdd();
					setColor(Color.BLACK);

					PhotoEditorActivity.isSave = false;
				}
			}

			@Override
			public void onCompleted() {
				UtilLib.getInstance().hideLoading();
			}
		});

	}

	public void onDestroy() {
		// Stops touch delivery and frees every atlas this cell created.
		photoEditorActivity.getMainScene().unregisterTouchArea(this);
		for (int i = 0; i < mListBitmapTextureAtlas.size(); i++) {
			mListBitmapTextureAtlas.get(i).unload();
		}
		mListBitmapTextureAtlas.clear();
	}

	public void resizeMask() {
		mask.setWidth(getWidth());
		mask.setHeight(getHeight());
	}

	public void hideMask() {
		mask.setAlpha(0);
	}

	public void showMask() {
		// Dims the cell with 40% black.
		mask.setAlpha(0.4f);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Default cell colour components on a 0–255 scale. The code divides them by 255 to get colour
	 * values.
	 */
	float R_DEFAULT = 243f;
	float G_DEFAULT = 243f;
	float B_DEFAULT = 243f;

	private Color mColor;
}
