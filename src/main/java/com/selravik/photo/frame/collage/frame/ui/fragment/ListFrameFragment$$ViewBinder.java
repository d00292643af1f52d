/*
 * Connects a ListFrameFragment to its layout: bind finds the frame grid and the ad container by id
 * in the inflated view and assigns them to the fragment's fields, while unbind clears both so the
 * fragment holds no views.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.R;

public class ListFrameFragment$$ViewBinder<T extends com.selravik.photo.frame.collage.frame.ui.fragment.ListFrameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing, naming the field in the error.
    view = finder.findRequiredView(source, R.id.grid_photo_Frames, "field 'mGridFrames'");
    target.mGridFrames = finder.castView(view, R.id.grid_photo_Frames, "field 'mGridFrames'");
    view = finder.findRequiredView(source, R.id.layout_ads_photo_frames, "field 'mLayoutAdmob'");
    target.mLayoutAdmob = finder.castView(view, R.id.layout_ads_photo_frames, "field 'mLayoutAdmob'");
  }

  @Override
  public void unbind(T target) {
    target.mGridFrames = null;
    target.mLayoutAdmob = null;
  }
}
