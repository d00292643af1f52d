/*
 * Turns ProgressTarget's download callbacks into four abstract hooks for subclasses: a
 * whole-number percentage, completion on delivery, the loaded resource, and the failure.
 * Connecting and download-finished events are ignored.
 */
package com.selravik.photo.frame.collage.frame.ui.widget.Glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

public abstract class GlideProgressTarget<T, Z> extends ProgressTarget<T, Z> {

    public GlideProgressTarget(T model, Target<Z> target) {
        super(model, target);
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDownloading(long bytesRead, long expectedLength) {
        // Long arithmetic runs before the int cast: 250 of 1000 bytes gives 100 * 250 / 1000 = 25.
        onProgress((int) (100 * bytesRead / expectedLength));
    }

    @Override
    public void onDownloaded() {

    }

    @Override
    public void onDelivered() {
        onCompleted();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        // The base target handles the resource first, then the subclass hook receives it.
        super.onResourceReady(resource, animation);
        onBitmap(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        onFailed(e, errorDrawable);
    }

    public abstract void onProgress(int progress);

    public abstract void onCompleted();

    public abstract void onBitmap(Z resource, GlideAnimation<? super Z> animation);

    public abstract void onFailed(Exception e, Drawable errorDrawable);
}
