/*
 * During a drag, scrolls the grid while the finger is in the bottom or top quarter, reposting
 * itself every 50 ms until the finger returns to the middle. After each step it rechecks which
 * cell is hovered.
 */
package com.elnoren.bookshelf;

import android.view.View;

class GridAutoScrollRunnable implements Runnable {
	final GridView gridView;

	GridAutoScrollRunnable(GridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		int i = 0;
		// Below lowerBound, scroll down 100 px, capped at how far the last item's bottom sits past
		// the grid. getChildAt returns null unless the last item is on screen. Example: a bottom
		// of 1050 with a height of 1000 scrolls 50.
		if (this.gridView.moveY > this.gridView.lowerBound) {
			i = 100;
			View lastChild = this.gridView.getChildAt(this.gridView
					.getAdapter().getCount()
					- 1
					- this.gridView.getFirstVisiblePosition());
			if (lastChild != null) {
				int k = lastChild.getBottom() - this.gridView.getHeight();
				if (i > k) {
					i = k;
				}
			}
			this.gridView.handler.postDelayed(this.gridView.autoScrollRunnable,
					50L);
		} else if (this.gridView.moveY < this.gridView.upperBound) {
			i = -100;
			// Child index -firstVisible is 0 only when the first item is on screen; its top, e.g.
			// -30, caps the upward step.
			View firstChild = this.gridView.getChildAt(0 - this.gridView
					.getFirstVisiblePosition());
			if (firstChild != null) {
				int j = firstChild.getTop();
				if (i < j) {
					i = j;
				}
			}
			this.gridView.handler.postDelayed(this.gridView.autoScrollRunnable,
					50L);
		} else {
			i = 0;
			this.gridView.handler
					.removeCallbacks(this.gridView.autoScrollRunnable);
		}
		this.gridView.updateHoverPosition(this.gridView.moveX,
				this.gridView.moveY);
		this.gridView.smoothScrollBy(i, 200);
	}
}
