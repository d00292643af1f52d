/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A batch of sprites of one texture: each child draws with its own transform, colour and alpha. */
public class SpriteGroup extends Entity {

    private final int mCapacity;

    /**
     * The texture is ignored here; AndEngine draws every child from it.
     */
    public SpriteGroup(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
        mCapacity = pCapacity;
    }

    @Override
    public void attachChild(IEntity pEntity) {
        if (getChildCount() >= mCapacity) {
            throw new IllegalStateException("SpriteGroup capacity " + mCapacity + " exceeded");
        }
        super.attachChild(pEntity);
    }
}
