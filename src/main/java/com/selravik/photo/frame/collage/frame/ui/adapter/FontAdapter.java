/*
 * Lists every file in the fonts asset folder as a row whose name text is drawn in that font, and
 * tapping a row applies the font to the EditText passed in. Typefaces are created lazily on first
 * display and cached in an array parallel to the file-name list, so scrolling back does not reload
 * the asset.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.photo.frame.collage.frame.R;

import java.io.IOException;

public class FontAdapter extends BaseAdapter {

    private EditText mEditText;
    private Context mContext;
    private String[] mList;
    private Typeface[] listTypeface;

    public FontAdapter(Context context, EditText editText) {
        this.mContext = context;
        this.mEditText = editText;

        try {
            // The returned names lack the folder prefix, so getView prepends fonts/ to load them.
            // listTypeface gets one slot per name, and every slot starts as null.
            mList = mContext.getAssets().list("fonts");
            listTypeface = new Typeface[mList.length];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View row = View.inflate(mContext, R.layout.row_typeface, null);

        if (listTypeface[position] == null) {
            String pathFont = "fonts/" + mList[position];
            Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), pathFont);
            listTypeface[position] = mTypeface;
        }

        if (listTypeface[position] != null) {
            final TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
            txt_name.setTypeface(listTypeface[position]);

            // The click reads the cached Typeface for this position, which was filled just above,
            // so it applies the same font the row displays.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.setTypeface(listTypeface[position]);
                }
            });
        }
        return row;
    }

}
