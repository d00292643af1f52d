/*
 * Exposes this package's custom permission name as Manifest.permission.C2D_MESSAGE.
 */
package com.selravik.photo.frame.collage.frame;

public final class Manifest {

    @SuppressWarnings("all")
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selravik.photo.frame.collage.permission.C2D_MESSAGE";
    }
}
