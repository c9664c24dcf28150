/*
 * Starts a drag once the long-press delay passes. It notifies the listener, sets dragging,
 * vibrates, hides the pressed cell, readies the slot list and shows the floating image at the
 * touch-down point.
 */
package com.elnoren.bookshelf;

import android.view.View;

class GridDragRunnable implements Runnable {
	final GridView gridView;

	GridDragRunnable(GridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		if (this.gridView.dragListener != null) {
			this.gridView.dragListener.onDragStart(this.gridView.dragPosition);
		}
		this.gridView.dragging = true;
		this.gridView.vibrator.vibrate(50L);
		this.gridView.dragView.setVisibility(View.INVISIBLE);
		int i = 0;
		// Every existing slot is emptied; afterwards i holds the old list size.
		while (i < this.gridView.items.size()) {
			this.gridView.items.get(i).reset();
			i += 1;
		}
		// Pads the list with empty slots so items has one per adapter position. Example: 3 slots
		// and 5 items adds 2.
		if (this.gridView.items.size() <= this.gridView.getAdapter().getCount()) {
			while (i < this.gridView.getAdapter().getCount()) {
				this.gridView.items.add(this.gridView.new GridItem(null, -1, -1));
				i += 1;
			}
		}

		this.gridView.showDragImage(this.gridView.dragBitmap, this.gridView.downX, this.gridView.downY);
	}
}
