package dg.baselivewallpaperandengine;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * The AndEngine live-wallpaper service of the app: a portrait camera of ConfigLibsWallpaper's
 * size and an empty scene that subclasses fill.
 */
public class MainBaseLiveWallpaperService extends BaseLiveWallpaperService {

    protected Scene mainScene;

    @Override
    public EngineOptions onCreateEngineOptions() {
        Camera camera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
        // true requests fullscreen; RatioResolutionPolicy keeps the camera's aspect ratio and
        // letterboxes if the screen's differs.
        return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL), camera);
    }

    @Override
    protected void onCreateResources() {
    }

    @Override
    protected Scene onCreateScene() {
        // A new scene on each call; mainScene always points at the latest one.
        mainScene = new Scene();
        return mainScene;
    }

    /** Detaches the entity from its parent on the update thread. */
    public void removeEntity(final IEntity entity) {
        // Detaching on the update thread keeps the scene graph from changing while it is updated
        // or drawn.
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                entity.detachSelf();
            }
        });
    }
}
