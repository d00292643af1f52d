package com.selravik.photo.frame.collage.frame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start command's launcher: runs the app under Robolectric, the Android host here. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application application = org.robolectric.RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + application.getClass().getName()
                + " (" + application.getPackageName() + ")");
    }
}
