/*
 * Scans the public Pictures and DCIM folders in the background and shows the files in a grid.
 * photos is replaced as a whole when the scan completes, and picked keeps the tapped paths in tap
 * order. The adapter reads both lists to draw a thumbnail and an order badge for each cell.
 * Scanning starts in onCreate when read permission is already held, and otherwise only from
 * onRequestPermissionsResult. Intent extras choose single or multiple picking, the limits, and
 * which native ad network to show.
 */
package com.piclistphotofromgallery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;
import com.piclistphotofromgallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * The photo picker: the jpg, jpeg and png files under the public Pictures and DCIM folders, newest
 * first. KEY_ACTION 1 returns the tapped photo's path (KEY_PATH_IMAGE_RESULT); KEY_ACTION 0 picks
 * KEY_LIMIT_MIN_IMAGE to KEY_LIMIT_MAX_IMAGE photos and returns their paths in the order picked
 * (KEY_DATA_RESULT).
 */
public class PickImageExtendsActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * This is also the default, so an intent without KEY_ACTION picks several photos.
     */
    private static final int ACTION_PICK_SEVERAL = 0;
    private static final int REQUEST_READ_STORAGE = 1001;

    private final List<File> photos = new ArrayList<File>();
    /**
     * Holds absolute paths in tap order; the badge shows index plus one, and the list itself is
     * returned as the result.
     */
    private final ArrayList<String> picked = new ArrayList<String>();
    private int action;
    private int minImage;
    private int maxImage;
    private TextView textCount;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        Intent intent = getIntent();
        action = intent.getIntExtra("KEY_ACTION", ACTION_PICK_SEVERAL);
        minImage = intent.getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        // With neither limit given, both default to 1, so multi mode then needs exactly one photo.
        maxImage = intent.getIntExtra("KEY_LIMIT_MAX_IMAGE", 1);

        textCount = (TextView) findViewById(R.id.text_count);
        View buttonDone = findViewById(R.id.button_done);
        // Single mode returns on the first tap, so the done button and the counter are hidden.
        if (action == ACTION_PICK_SEVERAL) {
            buttonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
            // Shows "0/max" before anything is picked.
            updateCount();
        } else {
            buttonDone.setVisibility(View.GONE);
            textCount.setVisibility(View.GONE);
        }
        adapter = new PhotoAdapter();
        GridView grid = (GridView) findViewById(R.id.grid_photo);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        addNativeAd((LinearLayout) findViewById(R.id.layout_ads));

        // If the permission is not yet held, the grid stays empty until onRequestPermissionsResult
        // grants it.
        if (UtilLib.getInstance().isPermissionAllow(this, REQUEST_READ_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result leaves the grid empty, and nothing here asks again.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        }
    }

    private void addNativeAd(LinearLayout layoutAds) {
        Intent intent = getIntent();
        // Facebook is checked first, so if both flags are set only the Facebook ad is added; with
        // neither flag set, no ad is shown.
        if (intent.getBooleanExtra("KEY_IS_FACEBOOK", false)) {
            FacebookAds.getInstance().addNewNativeAdForLayoutAds(this, intent.getStringExtra("KEY_FACEBOOK_ADS"), NativeAdView.Type.HEIGHT_100, layoutAds);
        } else if (intent.getBooleanExtra("KEY_IS_ADMOB", false)) {
            new CustomNativeExpressAdView(this, intent.getStringExtra("KEY_ADMOB_NATIVE"), new AdSize(AdSize.FULL_WIDTH, 100), layoutAds).loadAds();
        }
    }

    /** Lists the photos off the main thread and shows them, newest first. */
    private void loadPhotos() {
        // Results are collected in a separate list and copied into photos only in onCompleted, so
        // the adapter never reads a partly filled list.
        final List<File> found = new ArrayList<File>();
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
                collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // b is compared before a, so later modification times come first; files
                        // changed at 200 and at 100 are shown in the order 200, 100.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
            }

            @Override
            public void onCompleted() {
                photos.clear();
                photos.addAll(found);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private static void collectPhotos(File folder, List<File> found) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The name is lowercased so that extensions such as ".JPG" also match.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Folders whose names begin with a dot are not searched.
                if (!name.startsWith(".")) {
                    collectPhotos(file, found);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photos.get(position).getAbsolutePath();
        if (action != ACTION_PICK_SEVERAL) {
            setResult(RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
            finish();
        } else if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() >= maxImage) {
            T.show(getString(R.string.message_pick_max, maxImage));
        } else {
            picked.add(path);
        }
        updateCount();
        // Redraws the grid so every badge shows its new order.
        adapter.notifyDataSetChanged();
    }

    private void done() {
        // Done does nothing beyond a message until at least minImage photos are picked.
        if (picked.size() < minImage) {
            T.show(getString(R.string.message_pick_min, minImage));
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", picked));
        finish();
    }

    private void updateCount() {
        // Shows picked count over the limit, for example "2/5".
        textCount.setText(picked.size() + "/" + maxImage);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public File getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled cells are reused, so the image and the badge are reset below for every
            // position.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_pick_image, parent, false);
            }
            String path = photos.get(position).getAbsolutePath();
            ImageView image = (ImageView) view.findViewById(R.id.image_photo);
            ExtraUtils.displayImage(PickImageExtendsActivity.this, image, path);
            TextView order = (TextView) view.findViewById(R.id.text_order);
            int index = picked.indexOf(path);
            // An unpicked path has index -1, so its badge is hidden; picked paths show their
            // position counted from 1.
            order.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            order.setText(String.valueOf(index + 1));
            return view;
        }
    }
}
