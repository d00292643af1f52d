/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.vbo;

/** Nothing is uploaded to a GPU here: a token that entities are created with. */
public class VertexBufferObjectManager {
}
