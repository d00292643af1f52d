/*
 * Shows a title-less dialog whose font list and colour grid both act on one EditText: the
 * FontAdapter is given the EditText itself, and colour picks arrive through OnItemColorClick,
 * which tints the field and stores the colour. On OK with non-blank text, drawText renders the
 * field's text in its current typeface and the stored colour, and passes the bitmap to the IBitmap
 * callback; every click then dismisses.
 */
package com.selravik.photo.frame.collage.frame.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.adapter.ColorAdapter;
import com.selravik.photo.frame.collage.frame.ui.adapter.FontAdapter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.IBitmap;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Takes a text, a font of assets/fonts and a colour; OK draws the text on a transparent bitmap
 * and hands it to the caller.
 */
public class DialogInputText implements View.OnClickListener, ColorAdapter.OnItemColor {

    /**
     * Pixel size of the rendered glyphs, independent of the EditText's own text size.
     */
    private static final float TEXT_SIZE = 64f;

    private final PhotoEditorActivity photoEditorActivity;
    private final IBitmap iBitmap;
    private final Dialog dialog;
    private final EditText editText;
    /**
     * Read by drawText and given to the picker as its start colour; black until a colour is
     * picked.
     */
    private int color = Color.BLACK;

    public DialogInputText(PhotoEditorActivity photoEditorActivity, IBitmap iBitmap) {
        this.photoEditorActivity = photoEditorActivity;
        this.iBitmap = iBitmap;
        dialog = new Dialog(photoEditorActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_text);
        editText = (EditText) dialog.findViewById(R.id.edit_input_text);
        ((ListView) dialog.findViewById(R.id.list_font)).setAdapter(new FontAdapter(photoEditorActivity, editText));
        int cell = photoEditorActivity.getResources().getDimensionPixelSize(R.dimen.size_item_color);
        ((GridView) dialog.findViewById(R.id.grid_color)).setAdapter(new ColorAdapter(photoEditorActivity, cell, cell, this));
        dialog.findViewById(R.id.btn_text_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_text_ok).setOnClickListener(this);
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void OnItemColorClick(int colorInt) {
        color = colorInt;
        editText.setTextColor(colorInt);
    }

    @Override
    public void OnItemColorCustomClick() {
        ColorPickerDialog picker = new ColorPickerDialog(photoEditorActivity, color);
        picker.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int colorPicked) {
                // Going through OnItemColorClick keeps the stored colour and the field's tint in
                // step.
                OnItemColorClick(colorPicked);
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only text yields no bitmap, but the untrimmed text is drawn, so leading
        // spaces and inner blank lines survive.
        if (v.getId() == R.id.btn_text_ok && editText.getText().toString().trim().length() > 0) {
            iBitmap.onCompleted(drawText(editText.getText().toString(), editText.getTypeface()));
        }
        // Cancel, and OK with blank text, also reach here and only close the dialog.
        dialog.dismiss();
    }

    /** The text's lines in the typeface and colour, on a transparent bitmap just large enough. */
    private Bitmap drawText(String text, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(color);
        // split drops trailing empty strings, so final newlines add no height.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height of one line from the negative ascent to the descent; e.g. ascent -59 and descent
        // 15 give 74 px.
        float lineHeight = metrics.descent - metrics.ascent;
        // Starting at 1 keeps the bitmap width at least 1 even when every line measures zero.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Three lines at 74 px give a bitmap 222 px tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, paint);
        }
        return bitmap;
    }
}
