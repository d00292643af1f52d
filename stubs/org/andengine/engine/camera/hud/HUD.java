/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene drawn over the main scene, fixed to the camera. */
public class HUD extends Scene {
}
