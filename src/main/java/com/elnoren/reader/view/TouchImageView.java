/*
 * Uses an image matrix that fit() first sets to centre the picture at the largest size that fits
 * the screen. scale then tracks the zoom relative to that fit, clamped from 1 to 4, and pinch
 * gestures scale the matrix about the fingers' focus point. One finger pans only while the picture
 * is zoomed in.
 */
package com.elnoren.reader.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be zoomed with two fingers (up to 4 times the screen's fit) and moved with
 * one.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private int screenWidth;
	private int screenHeight;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The pinch factor is clipped so scale stays within range: at scale 3.5 a factor
				// of 1.5 is cut to 4/3.5, about 1.14.
				float target = Math.max(1f, Math.min(4f, scale * factor));
				factor = target / scale;
				scale = target;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** The screen's size, which the picture is fitted to first. */
	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		fit();
	}

	private void fit() {
		// Called only from setScreenSize, so a picture set later is not refitted until the size is
		// set again.
		if (getDrawable() == null || screenWidth <= 0 || screenHeight <= 0) {
			return;
		}
		float w = getDrawable().getIntrinsicWidth();
		float h = getDrawable().getIntrinsicHeight();
		// Example: screen 1080x1920 and picture 540x1920 give fit min(2,1) = 1 and a left margin
		// of (1080-540)/2 = 270.
		float fit = Math.min(screenWidth / w, screenHeight / h);
		matrix.setScale(fit, fit);
		matrix.postTranslate((screenWidth - w * fit) / 2, (screenHeight - h * fit) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getPointerCount() == 1) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = event.getX();
				lastY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 1f) {
				// The picture moves by the finger's change since the last event.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
				lastX = event.getX();
				lastY = event.getY();
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// When one of the fingers lifts, the other becomes the pan reference, so the next
			// one-finger move does not jump.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
		}
		// Always consumes the touch, so the views beneath never see it.
		return true;
	}
}
