/*
 * Builds the AndEngine game around the activity lifecycle. onCreateEngineOptions writes the
 * display size into the static ConfigScreen fields and reads them straight back to size the camera
 * and the resolution policy, so other screens can read the same values afterwards.
 * ConfigScreen.mScreenOrientation is read here but set elsewhere, so it has to be assigned before
 * onCreate runs. isMultiTouch is also read only inside onCreate, so subclasses set it before
 * calling super.onCreate. Subclasses override onCreateResources and onCreateScene and can load
 * images through loadTextureRegion, which records each atlas in a list the caller owns.
 */
package base.libs.andengine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

import java.util.ArrayList;

import mylibsutil.util.L;

/**
 * An AndEngine game activity on FragmentActivity. onCreate builds the engine from
 * onCreateEngineOptions() and calls onSetContentView(); once the surface is ready,
 * onCreateResources() and onCreateScene() run and the scene is shown. The engine ticks while the
 * activity is resumed.
 */
public class BaseGame extends FragmentActivity implements IRendererListener {

    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    protected Camera mCamera;
    protected HUD mHud;
    protected EngineOptions mEngineOptions;
    /**
     * Read only when the engine options are built, so changing it after onCreate does not affect
     * the running engine.
     */
    protected boolean isMultiTouch;
    /**
     * Set only by the default onCreateScene; an override that does not call super leaves it null,
     * and getMainScene then returns null.
     */
    protected Scene mainScene;
    public FrameLayout mainView;
    public LinearLayout layoutAdmob;
    public VertexBufferObjectManager mVertexBufferObjectManager;

    /**
     * Remembers that resources and scene were built, since the render surface can be created again
     * for the same activity.
     */
    private boolean mGameCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options are built before any view exists; building them also fills ConfigScreen and
        // mCamera as side effects.
        mEngine = new Engine(onCreateEngineOptions());
        mVertexBufferObjectManager = mEngine.getVertexBufferObjectManager();
        onSetContentView();
    }

    /** Sets a RenderSurfaceView of the engine as the content; subclasses may replace it. */
    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        // The engine draws on this view, and this activity receives the surface callbacks through
        // IRendererListener.
        mRenderSurfaceView.setRenderer(mEngine, this);
        setContentView(mRenderSurfaceView);
    }

    @Override
    public void onSurfaceCreated() {
        // Without this guard, each new surface would load the resources again and replace the
        // scene with a fresh one.
        if (!mGameCreated) {
            mGameCreated = true;
            // Resources come first so that onCreateScene can already use the loaded texture
            // regions.
            onCreateResources();
            mEngine.setScene(onCreateScene());
        }
    }

    /** Fills ConfigScreen with the display's size. */
    public void iniConfigScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ConfigScreen.SCREENWIDTH = metrics.widthPixels;
        ConfigScreen.SCREENHEIGHT = metrics.heightPixels;
    }

    public EngineOptions onCreateEngineOptions() {
        iniConfigScreen();
        // The camera spans the whole display in pixels, so one scene unit equals one pixel; a 1080
        // by 1920 display gives a camera 1080 wide and 1920 high.
        mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        // The first argument asks for full screen; the ratio policy keeps the camera's aspect
        // ratio on the surface.
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation, ConfigScreen.mRatioResolutionPolicy, mCamera);
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        return mEngineOptions;
    }

    protected void onCreateResources() {
    }

    protected Scene onCreateScene() {
        mainScene = new Scene();
        return mainScene;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        // Stopping before super.onPause halts updates while the activity is no longer in front.
        mEngine.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public void setMultiTouch(boolean multiTouch) {
        isMultiTouch = multiTouch;
    }

    public Scene getMainScene() {
        return mainScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    /** Detaches the entity from its parent on the update thread. */
    public void removeEntity(final IEntity entity) {
        // Posting the detach to the update thread keeps the scene graph from changing while the
        // engine is updating or drawing it.
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                entity.detachSelf();
            }
        });
    }

    /** Loads an asset into its own atlas and records the atlas; null on failure. */
    public ITextureRegion loadTextureRegion(String path, String nameResource, int widthTexture, int heightTexture, ArrayList<BitmapTextureAtlas> listBitmapTextureAtlas) {
        try {
            // The asset base path is static state of the factory, so it also applies to later
            // createFromAsset calls made elsewhere; for example, "gfx/" plus "a.png" loads
            // assets/gfx/a.png.
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(path);
            // Each image gets its own atlas and is placed at 0,0, so the atlas must be at least as
            // large as the image.
            BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), widthTexture, heightTexture, TextureOptions.BILINEAR);
            ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, nameResource, 0, 0);
            atlas.load();
            // The atlas is recorded only after a successful load, so the caller's list holds only
            // loaded atlases, which it can unload later.
            listBitmapTextureAtlas.add(atlas);
            return region;
        } catch (Exception e) {
            // Any failure is logged and turned into null, so callers must check the returned
            // region.
            L.e("BaseGame", "loadTextureRegion failed: " + e);
            return null;
        }
    }
}
