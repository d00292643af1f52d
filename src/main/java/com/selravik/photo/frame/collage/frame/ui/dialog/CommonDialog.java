package com.selravik.photo.frame.collage.frame.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.selravik.photo.frame.collage.frame.R;

/** Dialogs shared by the editor's parts. */
public class CommonDialog {

    /** Tells that a download failed for want of a network. */
    public static void netWorkNotConnect(Activity activity) {
        // No dialog is shown on an activity that is finishing, which avoids a window error, and
        // the message is dropped.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.message_not_connect_network)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
