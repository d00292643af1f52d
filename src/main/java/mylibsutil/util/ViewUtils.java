/*
 * Walks a view tree depth-first and releases what each view holds. It detaches background
 * drawables' callbacks, empties ImageViews, clears click and touch listeners on views that are not
 * ViewGroups, and then removes the children of ViewGroups.
 */
package mylibsutil.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Releases the drawables and listeners of views that are no longer shown. */
public class ViewUtils {

    public static void clearActivity(Activity activity) {
        // android.R.id.content is the frame that holds the layout set with setContentView; a null
        // result is ignored by the check below.
        clearRootView(activity.findViewById(android.R.id.content));
    }

    public static void clearRootView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Detaching the callback stops the drawable from holding on to the view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are cleared before removeAllViews, so the loop sees the full list.
            for (int i = 0; i < group.getChildCount(); i++) {
                clearRootView(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are cleared but kept.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        } else {
            // Listeners are cleared only on non-ViewGroups, so a ViewGroup keeps its own click and
            // touch listeners.
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
    }
}
