/*
 * Touches still reach the pages' own views because the intercept hook declines them, while the
 * pager's own touch handler ignores any touch that reaches it.
 */
package com.selravik.photo.frame.collage.frame.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that the user cannot swipe; only the code changes its page. */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every gesture to the child views, so controls inside a page still
        // get taps.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming nothing here means a drag that reaches the pager itself never scrolls it.
        return false;
    }
}
