package com.elnoren.mobile.widget;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureListeners {
	/**
	 * Allows to listen for simple gesture.
	 * 
	 *
	 */
	public static interface TransformListener {
		
		/**
		 * Fired when a drag event occurs.
		 * 
		 * @param dx
		 *            Change of the x coordinate (relative to the last drag)
		 * @param dy
		 *            Change of the y coordinate (relative to the last drag)
		 */
		void onDrag(float dx, float dy);

		/**
		 * Fired when a fling event occurs.
		 * 
		 * @param startX
		 *            Absolute x coordinate where the fling was started
		 * @param startY
		 *            Absolute y coordinate where the fling was started
		 * @param velocityX
		 *            Velocity (in pixels per second) along the x axis when the
		 *            fling occured
		 * @param velocityY
		 *            Velocity (in pixels per second) along the y axis when the
		 *            fling occured
		 */
		void onFling(float startX, float startY, float velocityX, float velocityY);

		/**
		 * Fired when a scale event occurs.
		 * 
		 * @param scaleFactor
		 *            Pointers scale factor
		 * @param focusX
		 *            Point between the pointers on the x axis
		 * @param focusY
		 *            Point between the pointers on the y axis
		 */
		void onScale(float scaleFactor, float focusX, float focusY);
	}

	public static interface TouchDetector {

		boolean onTouchEvent(MotionEvent ev);

		boolean isScaling();

		void setListener(TransformListener listener);
	}
	
	/**
	 * A single tap is reported as a photo tap or a view tap. A double tap steps through the scale
	 * levels.
	 */
	public static class TapListener implements GestureDetector.OnDoubleTapListener {

		private PetalClickListener photoView;

		public TapListener(PetalClickListener photoView) {
			setPhotoView(photoView);
		}

		public void setPhotoView(PetalClickListener photoView) {
			this.photoView = photoView;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (photoView != null) {
				ImageView imageView = photoView.getImageView();
				if (null != photoView.getOnPhotoTapListener()) {
					final RectF displayRect = photoView.getDisplayRect();

					if (null != displayRect) {
						final float x = e.getX(), y = e.getY();

						// Check to see if the user tapped on the photo
						if (displayRect.contains(x, y)) {
							// Normalised to 0..1 within the display rect. With left 100, width 400
							// and x 300, xResult is 0.5.
							float xResult = (x - displayRect.left) / displayRect.width();
							float yResult = (y - displayRect.top) / displayRect.height();
							// A handled photo tap returns here, so the view-tap listener only
							// fires for taps outside the rect or without a photo-tap listener.
							photoView.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
							return true;
						}
					}
				}
				if (null != photoView.getOnViewTapListener()) {
					photoView.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
				}
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (null == photoView)
				return false;

			try {
				float scale = photoView.getScale();
				float x = e.getX();
				float y = e.getY();

				// Cycles minimum → medium → maximum → minimum. With 1, 1.75 and 3: scale 1 goes to
				// 1.75, then to 3, then back to 1.
				if (scale < photoView.getMediumScale()) {
					photoView.setScale(photoView.getMediumScale(), x, y, true);
				} else if (scale >= photoView.getMediumScale() && scale < photoView.getMaximumScale()) {
					photoView.setScale(photoView.getMaximumScale(), x, y, true);
				} else {
					photoView.setScale(photoView.getMinimumScale(), x, y, true);
				}
			} catch (ArrayIndexOutOfBoundsException e2) {
				// ignored
			}

			// The double tap counts as consumed even if setScale threw.
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	}
}
