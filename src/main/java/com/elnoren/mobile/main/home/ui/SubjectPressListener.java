/*
 * Press feedback for subject cells: on touch down a ColorDrawable is placed over the cover, and on
 * up or cancel a transparent resource replaces it.
 */
package com.elnoren.mobile.main.home.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

class SubjectPressListener implements View.OnTouchListener {
    final SubjectAdapter adapter;

    SubjectPressListener(SubjectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // The cell's tag must be the ShelfAdapter.ViewHolder set up for it.
        final ShelfAdapter.ViewHolder holder = (ShelfAdapter.ViewHolder) v.getTag();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.coverTopView.setImageDrawable(new ColorDrawable(0x80000000));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holder.coverTopView.setImageResource(android.R.color.transparent);
        }
        // Returning false leaves the touch unconsumed, so clicks on the cell still fire.
        return false;
    }
}
