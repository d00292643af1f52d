/*
 * Shows a frame image as a sprite inside a clipping rectangle of the photo editor scene. A frame
 * bitmap comes from a content Uri, decoded and shrunk either on a background task or on the
 * calling thread, or from a URL downloaded through MyImageLoader while a progress dialog is shown.
 * Every path ends in loadFrameFromPathFile(Bitmap), which releases the previous texture and
 * sprite, uploads the new bitmap, sizes the sprite from the rectangle width and fades it in. Each
 * successful load clears PhotoEditorActivity.isSave, and setHeightLayoutBottom must be called
 * before a load for its height cap to take effect.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.dialog.CommonDialog;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnLoadImageFromURL;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFrame extends RectangleBaseClipping {
	private static final String TAG = "RectangleFrame";

	private Sprite frame;
	/**
	 * Zero turns off the height cap in loadFrameFromPathFile outside collage mode.
	 */
	private int heightLayoutBottom = 0;

	/**
	 * Texture region and atlas of the current frame, replaced on every load.
	 */
	private ITextureRegion mITextureRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;

	public RectangleFrame(PhotoEditorActivity instance, float pX, float pY, float pWidth, float pHeight,
	                      VertexBufferObjectManager pVertexBufferObjectManager) {
		super(instance, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		// The rectangle itself is drawn transparent, so only the attached frame sprite is visible.
		setColor(Color.TRANSPARENT);
	}

	/**
	 * Nothing is prepared up front because the texture is built for each frame when it is loaded.
	 */
	@Override
	void onAttach() {

	}

	@Override
	void onLoadResource() {

	}

	public void loadFrameFromPathFile(Bitmap pBitmap) {
		// The previous frame's atlas is unloaded before the field is overwritten, so only one
		// frame texture stays loaded.
		if (mBitmapTextureAtlas != null) {
			mBitmapTextureAtlas.unload();
		}

		// The old sprite is removed from both the touch areas and the scene before a new one
		// replaces the field.
		if (frame != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(frame);
			photoEditorActivity.removeEntity(frame);
		}

		TextureOptions textureOptions = TextureOptions.BILINEAR;

		// Collage mode uses the default texture options instead of bilinear filtering.
		if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
			textureOptions = TextureOptions.DEFAULT;
		}

		// The atlas matches the bitmap size exactly, and the region fills it from the origin.
		mBitmapTextureAtlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), pBitmap.getWidth(),
		                                              pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
		                                              textureOptions);

		mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mBitmapTextureAtlas,
				getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(), pBitmap), 0, 0);

		mBitmapTextureAtlas.load();

		// Height follows the texture's aspect ratio at full rectangle width; for example, a width
		// of 720 and a 1000x1500 texture give a height of 1080.
		float heightFrame = getWidth() * mITextureRegion.getHeight() / mITextureRegion.getWidth(), widthFrame = getWidth();

		// In collage mode the height is forced to the main rectangle's height while the width
		// stays, so the aspect ratio is not kept.
		if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
			heightFrame = photoEditorActivity.getRectangleMain().getHeight();
		} else {
			float maxHeightFrame = ConfigScreen.SCREENHEIGHT - heightLayoutBottom;
			// For example, with SCREENHEIGHT 1280 and heightLayoutBottom 200 the limit is 1080, so
			// a width of 800 and a 1000x1500 texture give a height of 1200, which is cut to 1080
			// with the width recomputed to 720.
			if (heightFrame > maxHeightFrame && heightLayoutBottom != 0) {
				heightFrame = maxHeightFrame;
				widthFrame = heightFrame * mITextureRegion.getWidth() / mITextureRegion.getHeight();
			}
		}

		// The sprite starts fully transparent so that animationShow can fade it in.
		frame = new Sprite(0, 0, widthFrame, heightFrame, mITextureRegion, photoEditorActivity.mVertexBufferObjectManager);
		frame.setAlpha(0);
		attachChild(frame);

		animationShow(frame);

		PhotoEditorActivity.isSave = false;
	}

	/**
	 * With isShowLoading the decode and load run inside doBackGround, and the loading view is
	 * hidden in onCompleted. Otherwise they run on the calling thread. loadCompleted is only
	 * called when a bitmap was decoded, and a failed decode produces no other signal.
	 */
	public void loadFrameFromPathFile(final Uri mImageCaptureUri, final IClose loadCompleted, boolean isShowLoading) {

		if (isShowLoading) {
			UtilLib.getInstance().showLoading(photoEditorActivity);
			UtilLib.getInstance().doBackGround(new IDoBackGround() {

				@Override
				public void onDoBackGround(boolean isCancelled) {
					Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
					if (bitmap != null) {
						PhotoEditorActivity.isSave = false;
						loadFrameFromPathFile(bitmap);
						if (loadCompleted != null) {
							loadCompleted.onClose();
						}
					}
					
				}

				@Override
				public void onCompleted() {
					UtilLib.getInstance().hideLoading();
				}
			});
		} else {
			Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
			if (bitmap != null) {
				PhotoEditorActivity.isSave = false;
				loadFrameFromPathFile(bitmap);
				if (loadCompleted != null) {
					loadCompleted.onClose();
				}
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, then the stream is reopened for the
	 * real decode. If either side exceeds 1.5 times the screen, inSampleSize 2 halves both sides;
	 * for example, a 2000x1500 image on a 720x1280 screen becomes 1000x750. Any exception is
	 * logged and null is returned.
	 */
	public Bitmap getBitmapFromUri(Uri mImageCaptureUri) {
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			Bitmap bf = null;
			options.inJustDecodeBounds = false;
			in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
			if (imageWidth > 1.5f * ConfigScreen.SCREENWIDTH || imageHeight > 1.5f * ConfigScreen.SCREENHEIGHT) {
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



	/**
	 * Acts only when the width exceeds 1.5 times the screen width, scaling to the screen width
	 * with the same ratio; for example, 1200x900 on a 720-wide screen becomes 720x540.
	 */
	public Bitmap scaleBitmap(Bitmap mBitmap) {// scale down photo
		if (mBitmap.getWidth() > 1.5f * ConfigScreen.SCREENWIDTH) {
			int width = ConfigScreen.SCREENWIDTH;
			int height = (int) (mBitmap.getHeight() * ((float) width / mBitmap
					.getWidth()));
			if (mBitmap.getWidth() > width) {
				mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height,
				                                    true);
			}
			else if (mBitmap.getWidth() < ConfigScreen.SCREENWIDTH / 8) {
				width = ConfigScreen.SCREENWIDTH / 8;
				height = (int) (mBitmap.getHeight() * ((float) width / mBitmap
						.getWidth()));
				mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height,
				                                    true);
			}
		}
		return mBitmap;
	}

	/**
	 * Success and failure are forwarded to onLoad, and the download progress drives the dialog
	 * opened by downloadFrameFromURL.
	 */
	void downloadFrame(String pathFile, final OnLoadImageFromURL onLoad) {
		MyImageLoader.download(photoEditorActivity, pathFile,
		                       new FakeImageSimpleImageLoadingListener(
				                       MyImageLoader.getSingleFakeImage(photoEditorActivity, pathFile)) {

			                       @Override
			                       public void onLoadingStarted(String imageUri, View view) {
			                       }

			                       @Override
			                       public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				                       onLoad.onFail();
			                       }

			                       @Override
			                       public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				                       onLoad.onCompleted(loadedImage);
			                       }

			                       // A cancelled download is restarted with the same listener, while
			                       // the progress dialog stays.
			                       @Override
			                       public void onLoadingCancelled(final String imageUri, View view) {
				                       downloadFrame(imageUri, onLoad);
			                       }
		                       }, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// The percentage is computed in float before truncation; for example, 512
						// of 2048 bytes gives 25.
						int percent = (int) (current / (float) total * 100);
						UtilLib.getInstance().updateDialogProgress(percent);
					}

				});
	}

	/**
	 * Opens the progress dialog and starts the download. On success the bitmap is installed as the
	 * frame before the caller is told. On failure the caller is told, then a network dialog is
	 * raised through UtilLib's handler. In both cases the dialog is hidden.
	 */
	public void downloadFrameFromURL(String pathFolder, final OnLoadImageFromURL onLoadSuccessFail) {

		// listener download frame
		OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {

			@Override
			public void onCompleted(Bitmap mBitmap) {
				loadFrameFromPathFile(mBitmap);
				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onCompleted(mBitmap);
				}
				UtilLib.getInstance().hideLoadingDownload();
			}

			@Override
			public void onFail() {
				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onFail();
				}
				UtilLib.getInstance().hideLoadingDownload();
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					
					@Override
					public void doWork() {
						CommonDialog.netWorkNotConnect(photoEditorActivity);
					}
				});
			}
		};

		// show dialog download
		UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
		downloadFrame(pathFolder, mOnLoadImageFromURL);
	}

	void animationShow(Sprite mSp) {
		// Fades alpha from 0 to 1 over 0.3 seconds.
		AlphaModifier m = new AlphaModifier(0.3f, 0, 1);
		mSp.registerEntityModifier(m);
	}
	
	public Sprite getFrame() {
		return frame;
	}
	public void setFrame(Sprite frame) {
		this.frame = frame;
	}

	/**
	 * @return the heightLayoutBottom
	 */
	public int getHeightLayoutBottom() {
		return heightLayoutBottom;
	}

	/**
	 * @param heightLayoutBottom the heightLayoutBottom to set
	 */
	public void setHeightLayoutBottom(int heightLayoutBottom) {
		this.heightLayoutBottom = heightLayoutBottom;
	}
}
