/*
 * Connects a FrameCategoryFragment to its layout: bind looks up the ad container and the category
 * list by id in the inflated view and stores them in the fragment's fields, and unbind drops both
 * references.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.R;

public class FrameCategoryFragment$$ViewBinder<T extends com.selravik.photo.frame.collage.frame.ui.fragment.FrameCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into the error
    // message.
    view = finder.findRequiredView(source, R.id.layout_ads_category_empty, "field 'layoutAds'");
    target.layoutAds = finder.castView(view, R.id.layout_ads_category_empty, "field 'layoutAds'");
    view = finder.findRequiredView(source, R.id.list_frame_category, "field 'mListCate'");
    target.mListCate = finder.castView(view, R.id.list_frame_category, "field 'mListCate'");
  }

  @Override
  public void unbind(T target) {
    target.layoutAds = null;
    target.mListCate = null;
  }
}
