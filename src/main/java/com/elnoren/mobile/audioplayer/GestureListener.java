/*
 * Detects single taps on a RecyclerView, finds the child row under the touch point, and reports
 * that row with its layout position. The report goes to the ItemClickListener held by
 * RecyclerItemTouchListener, which is read at tap time.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener touchListener;
    final RecyclerView recyclerView;

    GestureListener(RecyclerItemTouchListener touchListener, RecyclerView recyclerView) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
    }

    //屏幕被轻触后出现，而不是滚动或滑动
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        //单击事件监听
        if (touchListener.itemClickListener != null) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Taps on empty space with no row under them find no child and are ignored.
            if (childView != null) {
                //调用监听接口
                touchListener.itemClickListener.onItemClick(recyclerView, childView, recyclerView.getChildLayoutPosition(childView) );
            }
        }
        // Returning false leaves the tap unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses only reach the default handler, so onItemLongClick is never called from
        // this class.
        super.onLongPress(e);
    }
}
