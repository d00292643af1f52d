/*
 * Pages through the list of files passed in LIST_PHOTO, one ImageView per page in list order, and
 * opens on the page whose absolute path matches IMAGE_SELECTED.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravik.photo.frame.collage.frame.R;

import java.io.File;
import java.util.List;

import mylibsutil.util.ExtraUtils;

/** Shows a saved photo full screen; the other saved photos are a swipe away. */
public class PhotoDetailActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // The list arrives serialized in the intent, and its order sets the order of the pages.
        final List<File> photos = (List<File>) getIntent().getSerializableExtra("LIST_PHOTO");
        String selected = getIntent().getStringExtra("IMAGE_SELECTED");

        ViewPager pager = (ViewPager) findViewById(R.id.pager_photo_detail);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own ImageView, so the key returned by instantiateItem is the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoDetailActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ExtraUtils.displayImage(PhotoDetailActivity.this, image, photos.get(position).getAbsolutePath());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that the pager discards are removed from the container; new ones are built
                // again in instantiateItem.
                container.removeView((View) object);
            }
        });
        // The loop does not stop at the first match, so if several paths are equal the last one
        // wins; with no match, the pager stays on page 0. Passing false jumps to the page without
        // animation.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getAbsolutePath().equals(selected)) {
                pager.setCurrentItem(i, false);
            }
        }
    }
}
