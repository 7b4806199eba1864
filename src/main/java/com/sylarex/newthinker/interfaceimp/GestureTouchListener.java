/*
 * Forwards every touch event the RecyclerView offers for interception to the supplied
 * GestureDetector, so its callbacks see gestures on the list; returning false leaves scrolling and
 * child views to handle the same events.
 */
package com.sylarex.newthinker.interfaceimp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class GestureTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

}
