/*
 * Shows the photos found in AppConst.PATH_FILE_SAVE_PHOTO in a grid and opens PhotoDetailActivity
 * for the tapped one. onCreate binds views and either loads the photos at once or asks for
 * READ_EXTERNAL_STORAGE. onRequestPermissionsResult resumes loading once the permission is
 * granted, or shows a dialog if it is not. Loading lists matching files on a background thread and
 * hands them to the UI thread, which builds a GalleryAdapter over mPhotoFiles or closes the screen
 * when nothing was found. Setting the static FILE_CHANGED flag makes the next onResume reload the
 * grid. A native ad is placed in mLayoutAds, from Facebook with an AdMob fallback, or from AdMob
 * alone.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.adapter.GalleryAdapter;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylibsutil.util.L;
import mylibsutil.util.T;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PhotoGalleryActivity";
    /**
     * Only this request code is handled in onRequestPermissionsResult; any other code falls
     * through the switch and is ignored.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;

    @Bind(R.id.text_action_bar_title)
    TextView textTitle;
    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.grid_gallery_photo)
    GridView gridPhoto;
    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAds;

    /**
     * The list the adapter shows, also passed whole to the detail screen. It stays null until a
     * load finds files and is replaced on every successful reload.
     */
    private List<File> mPhotoFiles;

    /**
     * Set to true to get a reload on the next onResume, which resets it to false; being static, it
     * is shared by every instance of this activity.
     */
    public static boolean FILE_CHANGED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);

        textTitle.setText(R.string.text_title_gallery);
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);
        // Listing the directory needs read access, so without it the load waits until the
        // permission callback reports a grant.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }
        addAdsNative();
    }

    /**
     * Facebook is checked first, so if both flags are set, AdMob is used only after the Facebook
     * native ad reports an error. With neither flag set, no ad is added.
     */
    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    View renderAdView = FacebookAds.getInstance().getRenderNativeAd(PhotoGalleryActivity.this, NativeAdView.Type.HEIGHT_100);
                    // The rendered Facebook ad view, 100 high, is appended to mLayoutAds once the
                    // ad has loaded.
                    mLayoutAds.addView(renderAdView);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onError() {
                    addNativeAdMob();
                }
            });
            FacebookAds.getInstance().initNativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    /**
     * Creates a full-width AdMob native express view of height 100 that targets mLayoutAds, then
     * starts loading it.
     */
    private void addNativeAdMob() {
        CustomNativeExpressAdView adView = new CustomNativeExpressAdView(this,
                "ca-app-pub-0000000000000000/0000000000",
                new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAds);
        adView.loadAds();
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SHOW_PHOTO:
                // The current permission state is checked instead of grantResults, so the outcome
                // depends only on whether read access is now held.
                if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //Granted
                    reloadPhoto();
                } else {
                    // After a denial, false here means the user has asked not to be prompted
                    // again, so the remember dialog is shown instead of a new request. True means
                    // a plain denial, handled by the deny dialog, which can ask again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Click check button REMEMBER AND DENIED
                        L.e(TAG, "Click button REMEMBER DENIED");
                        AppUtils.showRememberDialog(this);
                    } else { //DENIED
                        showDenyDialog();
                        L.e(TAG, "DENIED");
                    }
                }
                break;
        }
    }

    /**
     * Confirming the dialog requests the permission again, which can lead back here after another
     * denial.
     */
    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    /**
     * Only exceptions thrown while starting the load are caught and shown as a toast; exceptions
     * on the background thread or in the posted UI work are not caught here.
     */
    private void reloadPhoto() {
        try {
            showListPhoto();
        } catch (Exception err) {
            err.printStackTrace();
            T.show("" + err.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        // The reload is started before the flag is cleared; the flag is cleared whether or not the
        // reload finds photos.
        if (FILE_CHANGED) {
            reloadPhoto();
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        // The directory listing runs off the UI thread, and the adapter and grid are touched only
        // inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null (missing directory or failed listing) and empty are treated alike:
                        // the no-photo message is shown and the activity finishes.
                        if (files != null && files.length > 0) {
                            // Copied into an ArrayList so that the list is mutable and can be
                            // passed as a Serializable to the detail screen.
                            mPhotoFiles = new ArrayList<>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());
                        } else {
                            T.show(R.string.message_no_photo);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when the directory does not exist or cannot be listed. Otherwise it returns
     * only the files whose names end with one of AppConst.IMAGE_ACCEPT_EXTENSIONS, in reversed
     * order.
     */
    private File[] getListImageFromSDCard() {
        String mPathDirectoryPhoto = AppConst.PATH_FILE_SAVE_PHOTO;
        File mParentDirectory = new File(mPathDirectoryPhoto);
        File[] listFiles = null;
        if (mParentDirectory.exists()) {
            listFiles = mParentDirectory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    for (String sExt : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        // endsWith is case-sensitive, so if ".jpg" is an accepted extension, a
                        // file named photo.JPG is not accepted.
                        if (filename.endsWith(sExt)) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            if (listFiles != null) {
                // Arrays.asList is backed by listFiles, so reversing the list reverses the array
                // that is returned. File.listFiles promises no order, so this reverses whatever
                // order the file system gave.
                List<File> files = Arrays.asList(listFiles);
                Collections.reverse(files);
            }
        }
        return listFiles;
    }

    @OnClick(R.id.image_back)
    public void onClick(View view) {
        onBackPressed();
    }

    private void gotoPhotoDetail(String imagePathSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_SELECTED", imagePathSelected);
        // The whole list is sent so the detail screen has every photo. The cast holds because
        // mPhotoFiles is always built as an ArrayList.
        bundle.putSerializable("LIST_PHOTO", (Serializable) mPhotoFiles);

        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The File is taken from the grid's adapter at the tapped position, so the opened photo is
        // whatever the adapter holds there.
        File fileSelect = (File) parent.getAdapter().getItem(position);
        gotoPhotoDetail(fileSelect.getAbsolutePath());
    }
}
