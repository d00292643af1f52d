package mylibsutil.myinterface;

import android.graphics.Bitmap;

/** The result of loading an image. */
public interface IOnResourceReady {

    /**
     * bitmap is the loaded image; onLoadFailed carries no cause.
     */
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
