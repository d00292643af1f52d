/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.util;

import android.content.Context;

public class FileUtils {

    public static String getAbsolutePathOnExternalStorage(Context pContext, String pFilePath) {
        return pContext.getExternalFilesDir(null).getAbsolutePath() + "/" + pFilePath;
    }
}
