/*
 * Drives a sliding row: this ViewDragHelper callback lets the user drag the front or the back view
 * of a BookView sideways and clamps each view to its travel range. When one view moves, the other
 * moves by the same amount so they stay joined. On release, the row animates fully open or fully
 * closed. It reads canSlide, backWidth, viewWidth and both views from the shared BookView.
 */
package com.elnoren.bookshelf;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * ViewDragHelper callback that slides the front and back views of a BookView
 * in response to touch events.
 */
class BookDragCallback extends ViewDragHelper.Callback {

	final BookView bookView;

	BookDragCallback(BookView itemView) {
		bookView = itemView;
	}

	@Override
	public boolean tryCaptureView(View view, int pointerId) {
		// No drag can start while canSlide is false.
		return bookView.canSlide;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return bookView.backWidth;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// The front view slides between -backWidth (fully open) and 0 (closed).
		if (child == bookView.frontView) {
			if (left < -bookView.backWidth)
				left = -bookView.backWidth;
			else if (left > 0)
				left = 0;
		} else {
			// The back view covers the matching range, from viewWidth - backWidth (shown) to
			// viewWidth (just off the right edge).
			if (child == bookView.backView) {
				if (left < bookView.viewWidth - bookView.backWidth)
					left = bookView.viewWidth - bookView.backWidth;
				else if (left > bookView.viewWidth)
					left = bookView.viewWidth;
			}
		}
		return left;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		if (changedView == bookView.frontView) {
			// Shifting the partner view by the same dx keeps the two views edge to edge.
			bookView.backView.layout(bookView.backView.getLeft() + dx, bookView.backView.getTop(),
					bookView.backView.getRight() + dx, bookView.backView.getBottom());
		} else if (changedView == bookView.backView) {//backView
			bookView.frontView.offsetLeftAndRight(dx);
		}
		bookView.updateStatus();
		bookView.invalidate();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// Example with backWidth 200: a release with no speed at left -120 passes the -100
		// midpoint and opens. A leftward flick opens from any position, and a rightward flick
		// always closes.
		if (xvel == 0 && bookView.frontView.getLeft() < -bookView.backWidth * 0.5f) {
			bookView.animateOpen();
		} else if (xvel < 0) {
			bookView.animateOpen();
		} else {
			bookView.animateClose();
		}
	}

	@Override
	public void onViewDragStateChanged(int state) {
	}
}
