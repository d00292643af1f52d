/*
 * Wraps another Target: every Target call is forwarded to it, and two of them also fire hooks that
 * subclasses override, all of them empty here. onLoadStarted fires onConnecting before forwarding.
 * onResourceReady fires onDownloaded before the wrapped target gets the resource and onDelivered
 * after it. onLoadFailed and onLoadCleared fire no hook.
 */
package com.selravik.photo.frame.collage.frame.ui.widget.Glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide target that passes everything on to the target it wraps and reports the steps of the
 * load: connecting, downloaded, delivered.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    private final Target<Z> target;

    public ProgressTarget(T model, Target<Z> target) {
        this.target = target;
    }

    public void onConnecting() {
    }

    /**
     * Bytes read so far and the expected total of a download in progress; an empty hook for
     * subclasses.
     */
    public void onDownloading(long bytesRead, long expectedLength) {
    }

    public void onDownloaded() {
    }

    public void onDelivered() {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failure reaches the wrapped target without any progress hook firing.
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        onDownloaded();
        target.onResourceReady(resource, animation);
        // Firing after forwarding means the wrapped target has already received the resource when
        // onDelivered runs.
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
