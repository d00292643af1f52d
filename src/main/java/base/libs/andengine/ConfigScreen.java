package base.libs.andengine;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** The screen size and engine settings that the game screens share. */
public class ConfigScreen {

    /**
     * The display size in pixels, filled by BaseGame.iniConfigScreen before the engine is built.
     */
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    public static RatioResolutionPolicy mRatioResolutionPolicy;
    public static ScreenOrientation mScreenOrientation;
}
