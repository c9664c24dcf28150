/*
 * Adapts ScaleGestureDetector callbacks to the TransformListener held by an EclairGestureDetector.
 * Each finite scale step is forwarded with the pinch focus point.
 */
package com.elnoren.mobile.widget;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final GestureDetectorFactory.EclairGestureDetector gestureDetector;
	final GestureDetectorFactory owner;

	ScaleListener(GestureDetectorFactory.EclairGestureDetector gestureDetector, GestureDetectorFactory owner) {
		this.gestureDetector = gestureDetector;
		this.owner = owner;
	}


	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		
		final float scale = detector.getScaleFactor();
		// A NaN or infinite factor is dropped. Returning false tells ScaleGestureDetector the
		// event was not handled, so it keeps accumulating from the last handled span.
		if (Float.isNaN(scale) || Float.isInfinite(scale)) {
			return false;
		} 
		gestureDetector.listener.onScale(detector.getScaleFactor(),detector.getFocusX(), detector.getFocusY());

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets every pinch begin scaling.
		return true;
	}


	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
