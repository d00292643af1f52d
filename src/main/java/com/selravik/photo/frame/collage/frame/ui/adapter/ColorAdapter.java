/*
 * Supplies a fixed palette of color swatches to an AdapterView, with one cell per hex string in
 * colorTextArray, each sized to the width and height given to the constructor. A click reports the
 * parsed color int to the OnItemColor listener. The last cell is the exception: it shows an extra
 * button and reports a request for a custom color instead. Rows are inflated fresh on every
 * getView call, not recycled.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.photo.frame.collage.frame.R;

public class ColorAdapter extends BaseAdapter {

    private Context mContext;
    private int wItemColor;
    private int hItemColor;
    private String[] listColor;
    private OnItemColor onItemColor;

    public ColorAdapter(Context context, int w, int h, OnItemColor onItemColor) {
        this.mContext = context;
        this.wItemColor = w;
        this.hItemColor = h;
        this.onItemColor = onItemColor;
        // Field initializers run before the constructor body, so colorTextArray is already filled
        // when it is assigned here.
        listColor = colorTextArray;
    }

    @Override
    public int getCount() {
        return listColor.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface OnItemColor {

        void OnItemColorClick(int colorInt);

        void OnItemColorCustomClick();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View row = View.inflate(mContext, R.layout.row_color, null);
        final View bgColor = row.findViewById(R.id.bgColor);

        bgColor.getLayoutParams().width = wItemColor;
        bgColor.getLayoutParams().height = hItemColor;

        ImageView btnCustomColor = (ImageView) row.findViewById(R.id.btnCustomColor);
        btnCustomColor.setVisibility(View.GONE);

        btnCustomColor.getLayoutParams().width = wItemColor;
        btnCustomColor.getLayoutParams().height = hItemColor;

        // the last cell opens the custom color picker
        if (position == listColor.length - 1) {
            btnCustomColor.setVisibility(View.VISIBLE);
        }

        // Prefixing # turns an entry such as F5F5F5 into #F5F5F5, which parseColor reads as an
        // opaque RGB color. The last cell is painted too, behind its button.
        final int color = Color.parseColor("#" + listColor[position]);
        bgColor.setBackgroundColor(color);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemColor != null) {
                    // This uses the same last-index test as the button visibility, so the cell
                    // showing the button is the one that asks for a custom color, and its swatch
                    // color is never reported.
                    if (position != listColor.length - 1) {
                        onItemColor.OnItemColorClick(color);
                    } else {
                        onItemColor.OnItemColorCustomClick();
                    }
                }
            }
        });
        return row;
    }

	/**
	 * Holds forty-five six-digit RGB hex strings without the # prefix, grouped five per numbered
	 * comment. The final entry is the custom-color cell.
	 */
	public String[] colorTextArray = { 
		// 1
		"F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121",
		// 2
		"B39DDB", "7E57C2", "5E35B1", "311B92", "FFCCBC",
		// 3
		"FF8A65", "FF5722", "E64A19", "BF360C","F48FB1",
		// 4
		"EC407A", "D81B60", "880E4F", "BBDEFB", "64B5F6",
		// 5
		"2196F3", "1976D2", "0D47A1", "A5D6A7", "66BB6A",
		// 6
		"43A047", "1B5E20", "FFECB3", "FFD54F", "FFC107",
		// 7
		"FFA000", "FF6F00", "80DEEA", "26C6DA", "00ACC1",
		// 8
		"006064", "F0F4C3", "DCE775", "CDDC39", "AFB42B",
		// 9
		"827717", "C5E1A5", "9CCC65", "7CB342", "33691E"
	};

}
