/*
 * Connects the gallery screen's views to a PhotoGalleryActivity. bind finds each required view by
 * id in the source, casts it into the matching field, and attaches a click listener to the back
 * button that forwards to target.onClick. unbind clears the same four fields, so the activity
 * stops holding the views.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selravik.photo.frame.collage.frame.R;

public class PhotoGalleryActivity$$ViewBinder<T extends PhotoGalleryActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutAdmob, "field 'mLayoutAds'");
    target.mLayoutAds = finder.castView(view, R.id.layoutAdmob, "field 'mLayoutAds'");
    view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome' and method 'onClick'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a fast double tap on the back
    // button does not call onClick once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_gallery_photo, "field 'gridPhoto'");
    target.gridPhoto = finder.castView(view, R.id.grid_gallery_photo, "field 'gridPhoto'");
  }

  /**
   * Nulls exactly the fields that bind set; the click listener stays attached to the back button
   * view itself.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutAds = null;
    target.textTitle = null;
    target.buttonBackHome = null;
    target.gridPhoto = null;
  }
}
