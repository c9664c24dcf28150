/*
 * Scrolls a DragGridView while the dragged point sits past its top or bottom border, reposting
 * grid.scrollRunnable every 50 ms until the point leaves both zones. Each run also moves the drag
 * image to the current point.
 */
package com.elnoren.mobile.widget;

import android.view.View;

class AutoScrollRunnable implements Runnable {
	final DragGridView grid;


	AutoScrollRunnable(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		int speed = 0;
		if (grid.moveY > grid.downScrollBorder) {
			View rightItem = grid
					.getChildAt(grid.getAdapter().getCount() - 1 - grid.getFirstVisiblePosition());
			if (rightItem != null) {
				// Speed is capped at 100 px. For example, if the last item's bottom is 40 px below
				// the grid, it scrolls 40. A null child (last item off screen) gives 100.
				speed = 100 > (rightItem.getBottom() - grid.getHeight()) ? (rightItem
						.getBottom() - grid.getHeight())
						: 100;
			} else {
				speed = 100;
			}
			grid.handler.postDelayed(grid.scrollRunnable, 50);
		} else if (grid.moveY < grid.upScrollBorder) {
			View topItem = grid.getChildAt(0 - grid.getFirstVisiblePosition());
			if (topItem != null) {
				// The top item's negative top, floored at -100, gives the upward speed. For
				// example, top -30 scrolls -30. When item 0 is off screen the child is null and
				// the speed is -100.
				speed = -100 < topItem.getTop() ? topItem.getTop() : -100;
			} else {
				speed = -100;
			}
			grid.handler.postDelayed(grid.scrollRunnable, 50);
		} else {
			grid.handler.removeCallbacks(grid.scrollRunnable);
		}
		grid.updateDragPosition(grid.moveX, grid.moveY);

		// Inside the middle zone the speed stays 0, so this call animates no movement.
		grid.smoothScrollBy(speed, 200);
	}
}
