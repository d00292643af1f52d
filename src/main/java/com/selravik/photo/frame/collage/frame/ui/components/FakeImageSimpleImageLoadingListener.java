/*
 * Image-loading listener that overrides no callback and only keeps the given ImageView in a
 * protected field for subclasses.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FakeImageSimpleImageLoadingListener extends
		SimpleImageLoadingListener {

	protected ImageView fakeImageView;

	public FakeImageSimpleImageLoadingListener(ImageView fakeImageView) {
		super();
		this.fakeImageView = fakeImageView;
	}

}
