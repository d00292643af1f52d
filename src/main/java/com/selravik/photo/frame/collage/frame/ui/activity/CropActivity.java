/*
 * Decodes the file at the path of the passed URI and lets the user crop it in CropImageView. Apply
 * writes the cropped bitmap as a PNG and returns its path. Cancel closes the screen without
 * setting a result.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.custom.CropImageView;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;

/**
 * Crops the photo of BUNDLE_KEY_URI_CROP: apply writes the part under the crop rectangle to a file
 * in the temporary folder and returns its path as BUNDLE_KEY_PATH_FILE_CROP.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        Uri uri = getIntent().getParcelableExtra("BUNDLE_KEY_URI_CROP");
        // A missing URI or a file that cannot be decoded gives null, which shows an error and
        // closes the screen.
        Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            T.show(R.string.error_pick_image);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.cropCancel).setOnClickListener(this);
        findViewById(R.id.cropApply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cropApply) {
            // The name carries the current time in milliseconds, so repeated crops do not
            // overwrite each other.
            String path = AppConst.TEMP_PHOTO + "crop" + System.currentTimeMillis() + ".png";
            if (ExtraUtils.saveBitmapToPNG(cropImageView.getCroppedBitmap(), path)) {
                setResult(RESULT_OK, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_CROP", path));
            } else {
                T.show(R.string.error_save_image);
                // If saving fails, the screen stays open with no result set, so the user can try
                // again.
                return;
            }
        }
        // When cancel is pressed, no result is set, so the caller receives RESULT_CANCELED.
        finish();
    }
}
