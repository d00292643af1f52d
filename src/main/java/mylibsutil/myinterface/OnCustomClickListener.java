package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/** A tap on a view with a custom touch handler. */
public interface OnCustomClickListener {

    /**
     * event is the touch that made the tap, with its coordinates.
     */
    void OnCustomClick(View v, MotionEvent event);
}
