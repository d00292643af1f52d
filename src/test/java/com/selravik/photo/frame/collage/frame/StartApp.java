/*
 * Starts the content server, opens the menu activity under Robolectric and runs its main looper
 * until the screen settles. It then walks the decor view tree to print the visible texts and the
 * btn-prefixed ids, and draws the same tree into a PNG under target. The printout and the
 * screenshot both read the decor view after the idle loop, so they show the same settled screen.
 */
package com.selravik.photo.frame.collage.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.photo.frame.collage.frame.ui.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command's launcher: Robolectric is the Android host here. It runs the content server
 * stand-in, opens the launcher activity, prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestUtil.startContentServer();
        Activity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Thirty rounds of 100 ms looper time with 50 ms real sleeps move the main looper's clock
        // three seconds. The sleeps let work on other threads deliver results meanwhile.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getSimpleName() + "; the screen shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw, so setup() must already have measured the window.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws.
        File file = new File("target/screenshot-menu.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Prints the shown texts and the ids of the shown buttons. */
    private static void print(View view) {
        // The return comes before the child loop, so a hidden or gone view is skipped together
        // with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with non-empty text prints as text, never as a button, even if its id starts
        // with btn. An empty TextView falls through to the id check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).startsWith("btn")) {
            System.out.println("  button: " + view.getResources().getResourceEntryName(view.getId()));
        }
        // The recursion is depth first, so the lines come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
