/*
 * Holds the wallpaper service, its vertex buffer manager and a list of atlases, and turns one
 * asset image at a time into a loaded texture region on its own atlas.
 */
package dg.baselivewallpaperandengine;

import java.util.ArrayList;

import mylibsutil.util.L;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseObjectLibsWallpaper {

    public MainBaseLiveWallpaperService mMainBaseLiveWallpaperService;
    /**
     * The constructor only creates this list empty; loadTextureRegion adds to whichever list the
     * caller passes, which may or may not be this one.
     */
    public ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
    public VertexBufferObjectManager mVertexBufferObjectManager;

    public BaseObjectLibsWallpaper (MainBaseLiveWallpaperService pMainBaseLiveWallpaperService) {
        mMainBaseLiveWallpaperService = pMainBaseLiveWallpaperService;

        mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
        mVertexBufferObjectManager = mMainBaseLiveWallpaperService.getVertexBufferObjectManager();
    }

    /**
     * Returns null on any exception, so callers must check the result; the atlas is added to the
     * list only after loading succeeds.
     */
    public ITextureRegion loadTextureRegion (String pPath, String pNameResource, int widthTexture, int heightTexture, ArrayList<BitmapTextureAtlas> pListBitmapTextureAtlas) {
        TextureRegion _ResultTextureRegion;
        BitmapTextureAtlas _BitmapTextureAtlas;
        try {
            // The asset base path is static factory state, so it also applies to later
            // createFromAsset calls made elsewhere.
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pPath);
            _BitmapTextureAtlas = new BitmapTextureAtlas(mMainBaseLiveWallpaperService.getTextureManager(), widthTexture, heightTexture, TextureOptions.BILINEAR);
            // The image is placed at the atlas origin, so widthTexture and heightTexture must be
            // at least the image's size.
            _ResultTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(_BitmapTextureAtlas, mMainBaseLiveWallpaperService, pNameResource, 0, 0);
            _BitmapTextureAtlas.load();
            pListBitmapTextureAtlas.add(_BitmapTextureAtlas);
        } catch (Exception e) {
            L.e("", "loadTextureRegion false e = " + e.toString());
            return null;
        }
        return _ResultTextureRegion;

    }

}
