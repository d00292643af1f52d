/*
 * Builds a two-button alert in the given theme. The positive button calls back into the
 * PhotoEditorActivity that owns the dialog. The negative button has no listener, so pressing it
 * only closes the dialog.
 */
package com.selravik.photo.frame.collage.frame.ui.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

/** Asks whether to leave the editor and lose the unsaved edits; yes returns to the menu. */
public class DialogConfirm extends AlertDialog {

    public DialogConfirm(final PhotoEditorActivity photoEditorActivity, int themeResId) {
        super(photoEditorActivity, themeResId);
        setMessage(photoEditorActivity.getString(R.string.message_confirm_exit_editor));
        setButton(BUTTON_POSITIVE, photoEditorActivity.getString(R.string.text_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                photoEditorActivity.gotoMenuScreen();
            }
        });
        // The cast picks the OnClickListener overload of setButton, since a bare null would match
        // both that one and the Message overload.
        setButton(BUTTON_NEGATIVE, photoEditorActivity.getString(R.string.text_no), (OnClickListener) null);
    }
}
