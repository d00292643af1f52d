/*
 * A plain sprite that carries an integer type tag for callers to tell sprites apart.
 */
package com.selravik.photo.frame.collage.frame.ui.base;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteTools extends Sprite {
	
	
	public SpriteTools(float pX, float pY, 
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Stays -1 until it is set; it is public, so callers can also change it without setType.
	 */
	public int type = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
