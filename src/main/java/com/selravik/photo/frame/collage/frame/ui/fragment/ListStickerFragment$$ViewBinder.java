/*
 * Connects a ListStickerFragment to its layout: bind finds the sticker grid and the ad container
 * by id in the inflated view and stores them in the fragment's fields, and unbind nulls both.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.R;

public class ListStickerFragment$$ViewBinder<T extends com.selravik.photo.frame.collage.frame.ui.fragment.ListStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups fail on a missing id, with the field name in the error.
    view = finder.findRequiredView(source, R.id.grid_sticker, "field 'mGridStickers'");
    target.mGridStickers = finder.castView(view, R.id.grid_sticker, "field 'mGridStickers'");
    view = finder.findRequiredView(source, R.id.layoutAdmob, "field 'mLayoutAdmob'");
    target.mLayoutAdmob = finder.castView(view, R.id.layoutAdmob, "field 'mLayoutAdmob'");
  }

  @Override
  public void unbind(T target) {
    target.mGridStickers = null;
    target.mLayoutAdmob = null;
  }
}
