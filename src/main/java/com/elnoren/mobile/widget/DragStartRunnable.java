/*
 * Runs when a drag starts on a DragGridView. It notifies the drag listener, sets isDragging,
 * vibrates for 50 ms and hides the pressed item. It then resets the existing DragItem slots, pads
 * them up to the adapter count and shows the drag bitmap at the touch-down point.
 */
package com.elnoren.mobile.widget;

import android.view.View;

class DragStartRunnable implements Runnable {

    final DragGridView grid;

    DragStartRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        if (grid.dragListener != null) {
            grid.dragListener.onDragStart(grid.dragStartPosition);
        }
        grid.isDragging = true;
        // Haptic feedback when dragging starts
        grid.vibrator.vibrate(50);

        grid.dragItemView.setVisibility(View.INVISIBLE);


        //重置
        int i = 0;
        for (i = 0; i < grid.dragItems.size(); i++) {
            grid.dragItems.get(i).reset();
        }

        // Adds placeholder items from the reset count upward, so there is one slot per adapter
        // entry. For example, 3 slots and 5 entries adds 2.
        if (grid.dragItems.size() <= grid.getAdapter().getCount()) {
            for (; i < grid.getAdapter().getCount(); i++) {
                DragGridView.DragItem item = grid.new DragItem(null, -1,
                        -1);
                grid.dragItems.add(item);
            }
        }


        grid.showDragImage(grid.dragBitmap, grid.downX, grid.downY);
    }
}
