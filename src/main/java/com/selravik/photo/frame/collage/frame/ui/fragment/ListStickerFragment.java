/*
 * Shows one sticker set in a grid on a chosen background colour and reports taps to the host
 * activity. newInstance stores the set and the colour resource, onAttach takes the activity as the
 * listener, and onCreateView binds the views and fills the grid at once.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.adapter.StickerPhotoAdapter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.photo.frame.collage.frame.ui.model.ListSticker;

public class ListStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "ListStickerFragment";
    @Bind(R.id.grid_sticker)
    GridView mGridStickers;

    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAdmob;

    private OnStickerClickListener mListener;
    private View mRootView;
    private ListSticker mStatus;
    /**
     * A colour resource id, not a colour value, since it goes to setBackgroundResource; it
     * defaults to bg_sticker_common when newInstance does not set it.
     */
    private int mBkgColor = R.color.bg_sticker_common;

    public static ListStickerFragment newInstance(ListSticker content, int bkgColorId) {
        ListStickerFragment f = new ListStickerFragment();
        f.mStatus = content;
        f.mBkgColor = bkgColorId;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnStickerClickListener; any other context stops attachment
            // with a RuntimeException.
            mListener = (OnStickerClickListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
        mRootView.setBackgroundResource(mBkgColor);
        ButterKnife.bind(this, mRootView);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConst.COLUMNS_GRID_STICKER);
        // A null sticker set leaves the grid with no adapter, so it stays empty.
        fillGridViewStatus();
        return mRootView;
    }

    private void fillGridViewStatus() {
        if (mStatus != null) {
            StickerPhotoAdapter adapter = new StickerPhotoAdapter(getActivity(), mStatus);
            mGridStickers.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) adapterView.getAdapter();
        if (mListener != null) {
            // Unlike the frame grid, this passes the zero-based position unchanged.
            mListener.onStickerClick(adapter.getItem(position), position);
        }
    }
}
