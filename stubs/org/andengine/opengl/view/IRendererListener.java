/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.view;

public interface IRendererListener {

    /** The surface is ready: the game can build its resources and scene. */
    void onSurfaceCreated();
}
