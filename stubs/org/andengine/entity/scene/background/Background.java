/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/** The colour the frame is cleared to before the scene is drawn. */
public class Background {

    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    public Color getColor() {
        return mColor;
    }
}
