/*
 * Base activity for screens built on the BaseGame engine host. It makes the window full-screen and
 * untitled, sends a tracker event on each resume, and clears view references on destroy. It also
 * offers helpers that subclasses and fragments call. For updates, updateApp compares a server
 * version code with the installed one and hands off to showUpdateDialog. Bitmap helpers fix EXIF
 * rotation and crop to a centred square, and the fragment helpers all funnel into
 * operatorTransaction, which keys fragments by their class simple name.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import base.libs.andengine.BaseGame;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.privoza.networklibs.core.ApiService;
import com.privoza.networklibs.core.model.AppInfo;
import com.privoza.networklibs.core.network.RestClient;

import java.io.IOException;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;
import mylibsutil.util.ViewUtils;

public class BaseActivityAndengine extends BaseGame {

    // ===========================================================
    // Constants
    // ===========================================================
    public static enum Transaction {
        /**
         * With NONE, operatorTransaction still begins and commits a transaction that changes
         * nothing, unless the back stack mode is POP_BACK_STACK.
         */
        NONE,
        ADD,
        REPLACE,
        REMOVE
    }

    /**
     * Controls how operatorTransaction treats the back stack. POP_BACK_STACK skips the transaction
     * entirely and pops instead; ADD_TO_BACK_STACK records the transaction under the fragment's
     * tag; NONE commits without recording.
     */
    public static enum BackStack {
        NONE,
        ADD_TO_BACK_STACK,
        POP_BACK_STACK
    }


    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view exists, so both window
        // settings come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendTracker(getApplication());
    }

    @Override
    protected void onDestroy() {
        ViewUtils.clearActivity(this);
        super.onDestroy();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void openDownloadApp(String packageName) {
        ExtraUtils.openMarket(BaseActivityAndengine.this, packageName);
    }

    public void cacheData(String link) {
        // Stores the link under the key MORE_APP, overwriting any earlier value.
        SharePrefUtils.putString("MORE_APP", link);
    }

    public void updateApp(final Activity activity, AppInfo appInfo) {
        if (appInfo != null) {
            // The store account name is written to a shared static field even when no update is
            // offered.
            AppConst.NAME_STORE = appInfo.getAcc();
            int newVersionCode = appInfo.getVersionCode();
            // Only a strictly greater server version code shows a dialog; an equal or lower code,
            // or a null appInfo, does nothing.
            if (newVersionCode > AppUtils.getVersionCode()) {


                // Any casing of "yes" makes the update forced; any other value gives the
                // non-forced dialog.
                boolean isForce = appInfo.getForceUpdate().equalsIgnoreCase("yes");
                showUpdateDialog(activity, appInfo.getUrlSwitch(), isForce);
            }
        }
    }

    public void showUpdateDialog(final Activity activity, final String urlSwitch, boolean isForceUpdate) {
        DialogInterface.OnClickListener onUpdate = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A blank switch URL opens the store page for this app's own package; otherwise
                // the given URL opens in a browser.
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }

            }
        };
        if (isForceUpdate) {
            AppUtils.showForceUpdateDialog(BaseActivityAndengine.this, onUpdate);
        } else {
            AppUtils.showUpdateDialog(BaseActivityAndengine.this, onUpdate, null);
        }
    }


    public Bitmap autoRotateBitmap(Bitmap mBitmap, String pathfile) {
        try {
            ExifInterface exif = new ExifInterface(pathfile);
            // A missing orientation tag reads as ORIENTATION_NORMAL. That value, like any value
            // other than the three rotations, leaves the bitmap as passed.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 270);
            }
        } catch (IOException e) {
            // If the file can't be read for EXIF data, the original bitmap is returned unchanged.
            e.printStackTrace();
        }
        return mBitmap;
    }


    /**
     * Returns null for a null input and the same instance for a square input; otherwise it returns
     * a new square bitmap whose side is the shorter dimension.
     */
    public Bitmap cropCenterBitmap(Bitmap bitmap) {
        Bitmap mBitmap = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Crop the centered square of the bitmap
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Example: a 400x300 bitmap gives pX = 50, so the 300x300 square starts at x = 50.
                // With an odd difference such as 401x300, integer division leaves the extra column
                // on the right.
                int pX = (bitmap.getWidth() - bitmap.getHeight());
                pX = pX / 2;
                mBitmap = Bitmap.createBitmap(bitmap, pX, 0,
                        bitmap.getHeight(), bitmap.getHeight(), matrix, true);
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                int pY = (bitmap.getHeight() - bitmap.getWidth());
                pY = pY / 2;
                mBitmap = Bitmap.createBitmap(bitmap, 0, pY,
                        bitmap.getWidth(), bitmap.getWidth(), matrix, true);
            } else {
                mBitmap = bitmap;
            }


        }
        return mBitmap;
    }


    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }


    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }



    // ===========================================================
    // Method FragmentManager
    // ===========================================================    

    public void popFragment(final Fragment fragment) {
        // The 0 container id is ignored because the pop branch of operatorTransaction never uses
        // it.
        operatorTransaction(0, fragment, Transaction.NONE, BackStack.POP_BACK_STACK);
    }

    public void removeFragment(final Fragment fragment) {
        operatorTransaction(0, fragment, Transaction.REMOVE, BackStack.NONE);
    }


    public void addFragmentToRootContent(final Fragment fragment, BackStack backstack) {
        // android.R.id.content is the activity's root content container.
        addFragment(android.R.id.content, fragment, backstack);
    }

    public void addFragment(int idLayout, Fragment fragment, BackStack backstack) {
        // Uses REPLACE, so whatever fragment sits in idLayout is removed rather than stacked under
        // the new one.
        operatorTransaction(idLayout, fragment, Transaction.REPLACE, backstack);
    }

    /**
     * Hien thi dialog
     *
     * @param dialog
     */
    public void showDialog(DialogFragment dialog) {
        if (dialog != null) {
            // The dialog is tagged with its class's canonical name, unlike operatorTransaction,
            // which uses the simple name.
            dialog.show(getSupportFragmentManager(), dialog.getClass().getCanonicalName());
        }
    }


    public Fragment getFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    public String generateTag(Class<? extends Fragment> clazz) {
        // Simple names are not package-qualified, so two fragment classes with the same simple
        // name share a tag, and so do two instances of one class.
        return clazz.getSimpleName();
    }


    public void operatorTransaction(final int parentViewId, Fragment fragment, Transaction action, BackStack backstack) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = generateTag(fragment.getClass());
        if (backstack == BackStack.POP_BACK_STACK) {
            // Flag 0 pops every entry above the one recorded with this tag and keeps that entry.
            // executePendingTransactions makes the pop take effect before this method returns.
            fm.popBackStack(tag, 0);
            fm.executePendingTransactions();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            switch (action) {
                case ADD:
                    ft.add(parentViewId, fragment, tag);
                    break;
                case REPLACE:
                    ft.replace(parentViewId, fragment, tag);
                    break;
                case REMOVE:
                    // REMOVE ignores parentViewId and takes the fragment instance itself.
                    ft.remove(fragment);
                    break;
                default:
                    break;
            }
            if (backstack == BackStack.ADD_TO_BACK_STACK) {
                ft.addToBackStack(tag);
            }
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // is saved, at the cost that the change may not be restored.
            ft.commitAllowingStateLoss();
        }
    }

}
