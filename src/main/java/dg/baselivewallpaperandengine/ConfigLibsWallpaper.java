/*
 * Portrait camera size in pixels, kept as mutable static fields.
 */
package dg.baselivewallpaperandengine;

public class ConfigLibsWallpaper {

    public static float CAMERA_WIDTH_REAL = 720f;
    public static float CAMERA_HEIGHT_REAL = 1280f;

}
