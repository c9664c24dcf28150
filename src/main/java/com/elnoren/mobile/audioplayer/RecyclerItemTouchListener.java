/*
 * Turns RecyclerView touches into item clicks by passing every intercepted event to a
 * GestureDetector. The detector's GestureListener reads itemClickListener from this object when a
 * tap happens. The other touch hooks do nothing.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    ItemClickListener itemClickListener;
    private GestureDetector gestureDetector;

    public RecyclerItemTouchListener(RecyclerView view, ItemClickListener listener) {
        this.itemClickListener = listener;
        this.gestureDetector = new GestureDetector(view.getContext(), new GestureListener(this,view) );
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Intercepts only when the detector reports the event as handled. With a null detector,
        // nothing is intercepted.
        return gestureDetector != null && gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * A replacement detector drops the GestureListener wiring unless it supplies its own.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Takes effect on the next tap, because GestureListener reads this field at tap time.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
