/*
 * Scrolls the grid during a drag when the finger sits past the bottom or top edge. It reposts
 * itself every 50 ms until the finger returns between the edges.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class GridAutoScrollRunnable implements Runnable {

    final GridView gridView;

    GridAutoScrollRunnable(GridView layout) {
        gridView = layout;
    }

    @Override
    public void run() {
        int smoothScrollBy = 0;
        if (gridView.moveY > gridView.bottomEdge) { // 到达底部
            // Child index of the last adapter item; for example, with 20 items and first visible
            // 12, this is child 7, and it is null when that item is off screen.
            View dragChild = gridView.getChildAt(gridView.getAdapter().getCount() - 1 - gridView.getFirstVisiblePosition());
            if (dragChild != null) {
                // Scrolls by the amount the last item sticks out below the grid, at most 100 px;
                // an off-screen last item means a full 100.
                smoothScrollBy = dragChild.getBottom() - gridView.getHeight();
                if (smoothScrollBy >= 100) {
                    smoothScrollBy = 100;
                }
            } else {
                smoothScrollBy = 100;
            }
            gridView.handler.postDelayed(gridView.scrollRunnable, 50);
        } else if (gridView.moveY < gridView.topEdge) { // 到达顶部
            // Non-null only when position 0 is on screen; its top (zero or negative) becomes the
            // upward scroll, at least -100.
            View dragChild = gridView.getChildAt(0 - gridView.getFirstVisiblePosition());
            if (dragChild != null) {
                smoothScrollBy = dragChild.getTop();
                if (smoothScrollBy <= -100) {
                    smoothScrollBy = -100;
                }
            } else {
                smoothScrollBy = -100;
            }
            gridView.handler.postDelayed(gridView.scrollRunnable, 50);
        } else { // 未到达上下边界
            gridView.handler.removeCallbacks(gridView.scrollRunnable);
        }
        // Updates the drag position on every tick so the drop target follows the content as it
        // scrolls.
        gridView.updateDragPosition(gridView.moveX, gridView.moveY);

        gridView.smoothScrollBy(smoothScrollBy, 200);
    }
}
