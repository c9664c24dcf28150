/*
 * Gives press feedback on a shelf cell. The holder's cover overlay is shown on finger down and
 * hidden on up or cancel. Returning false leaves the event unconsumed, so the cell's click
 * listener still fires.
 */
package com.elnoren.mobile.main.home.ui;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchHandler implements View.OnTouchListener {
    final ShelfAdapter adapter;

    ItemTouchHandler(ShelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The tag is the ViewHolder that ShelfAdapter.getView stores on every cell it creates.
        ShelfAdapter.ViewHolder holder = (ShelfAdapter.ViewHolder)v.getTag();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.coverTopView.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holder.coverTopView.setVisibility(View.GONE);
        }
        return false;
    }
}
