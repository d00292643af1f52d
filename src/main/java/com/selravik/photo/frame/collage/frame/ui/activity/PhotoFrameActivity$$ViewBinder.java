/*
 * Wires the activity's four view fields to views found by id in the given source, and clears them
 * again in unbind; ButterKnife.bind(this) in the activity drives bind.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.custom.NonSwipeableViewPager;

public class PhotoFrameActivity$$ViewBinder<T extends com.selravik.photo.frame.collage.frame.ui.activity.PhotoFrameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("UnnecessaryLocalVariable")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView treats a missing id as an error, so all four ids must exist in the inflated
    // layout; castView converts each found view to its field's declared type, while viewShadow
    // keeps plain View.
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadow'");
    target.viewShadow = view;
    view = finder.findRequiredView(source, R.id.pager_frames, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager_frames, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the bound views after unbind.
    target.buttonBackHome = null;
    target.textTitle = null;
    target.viewShadow = null;
    target.mViewPager = null;
  }
}
