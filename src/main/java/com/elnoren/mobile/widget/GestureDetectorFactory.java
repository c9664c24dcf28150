/*
 * Chooses a touch detector by SDK level and returns it with its TransformListener set.
 * BaseGestureDetector reports drags past the touch slop and flings from VelocityTracker.
 * MultiPointerGestureDetector keeps one active pointer and hands over to another when it lifts.
 * EclairGestureDetector also passes every event to a ScaleGestureDetector that reports pinches.
 * onTouchEvent calls the listener without a null check, so setListener must run before any events
 * arrive.
 */
package com.elnoren.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import com.elnoren.mobile.util.MotionEventUtils;

public final class GestureDetectorFactory {
	/**
	 * Created lazily and only under the class lock in getInstance.
	 */
	private static GestureDetectorFactory sInstance = null;
	
	public static GestureDetectorFactory getInstance() {
		synchronized (GestureDetectorFactory.class) {
			if (sInstance == null) {
				sInstance = new GestureDetectorFactory();
			}
			return sInstance;
		}
	}

	/**
	 * Creates an instance of the most appropriate gesture detector for the
	 * running OS.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param listener
	 *            {@link TransformListener}
	 * @return The gesture detector
	 */
	public GestureListeners.TouchDetector createDetector(Context context, GestureListeners.TransformListener listener) {
		
		final GestureListeners.TouchDetector detector;
		final int sdkVersion = Build.VERSION.SDK_INT;
		
		// Below ECLAIR the detector reads single-pointer coordinates. Before FROYO it tracks
		// pointers. From FROYO on it adds pinch scaling.
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new BaseGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new MultiPointerGestureDetector(context);
		} else {
			detector = new EclairGestureDetector(context);			
		}
		detector.setListener(listener);
		return detector;
	}
	
	class BaseGestureDetector implements GestureListeners.TouchDetector {
		
		private static final String TAG = "CupcakeGestureDetector";
						
		/**
		 * Set when any pointer lifts, and blocks the fling on the following ACTION_UP. DOWN and UP
		 * clear it.
		 */
		protected boolean ignoreNextMove = false;

		///////////////////////
		// History of the last touch event
		///////////////////////
		protected GestureListeners.TransformListener listener;
		/**
		 * Point of the last reported drag, so each onDrag gets the change since then. Before the
		 * slop is crossed it stays at the down point.
		 */
		float lastX;
		float lastY;
		private boolean isDragging;
		final float touchSlop;
		final float minFlingVelocity;
		private VelocityTracker velocityTracker;

		public BaseGestureDetector(Context context) {
			final ViewConfiguration configuration = ViewConfiguration.get(context);
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}
		
		@Override
		public void setListener(GestureListeners.TransformListener listenerArg) {
			listener= listenerArg;
		}

		float getActiveX(MotionEvent ev) {
			return ev.getX();
		}
		
		float getActiveY(MotionEvent ev) {
			return ev.getY();
		}
		
		@Override
		public boolean isScaling() {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ignoreNextMove = false;
				// Each gesture gets a new tracker, which is recycled on UP or CANCEL.
				velocityTracker = VelocityTracker.obtain();
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				} else {
					Log.i(TAG, "Velocity tracker is null");
				}

				lastX = getActiveX(ev);
				lastY = getActiveY(ev);
				isDragging = false;
				break;
				
			case MotionEvent.ACTION_MOVE: {
				final float x = getActiveX(ev);
				final float y = getActiveY(ev);
				final float dx = x - lastX, dy = y - lastY;

				// Once the drag passes the slop it stays true until the next DOWN. For example,
				// with an 8 px slop a move of (6, 6) gives 8.49 px and starts dragging. That first
				// onDrag carries the whole offset from the down point.
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (velocityTracker != null) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
				// A fling needs an active drag, no pointer lift since the last DOWN, and a
				// tracker.
				if (isDragging & !ignoreNextMove  &&  velocityTracker != null) {
					lastX = getActiveX(ev);
					lastY = getActiveY(ev);

					// Compute velocity in pixels per second
					velocityTracker.addMovement(ev);
					// Units of 1000 give velocities in pixels per second.
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

					// If the velocity reaches minVelocity, perform a
					// fling
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// The velocities are negated before they are handed to the listener.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}

				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				ignoreNextMove = false;
				break;
						
			case MotionEvent.ACTION_POINTER_UP:
				ignoreNextMove = true;
				break;
			}
			// Every event is reported as consumed.
			return true;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public class MultiPointerGestureDetector extends BaseGestureDetector {
		
		//只响应单指操作
		private static final int INVALID_POINTER_ID = -1;
		private int activePointerId = INVALID_POINTER_ID;
		/**
		 * Recomputed on each event from activePointerId, and read by getActiveX and getActiveY.
		 */
		private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }
        
        @Override
		float getActiveX(MotionEvent ev) {
			// When the index is unusable for this event, the primary pointer's coordinate is used
			// instead.
			try {
				return ev.getX(activePointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}
		
		@Override
		float getActiveY(MotionEvent ev) {
			try {
				return ev.getY(activePointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			final int action = ev.getAction();
			try {
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The first pointer down becomes the active pointer.
					activePointerId = ev.getPointerId(0);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					activePointerId = INVALID_POINTER_ID;
					break;
				
				case MotionEvent.ACTION_POINTER_UP:
					final int pointerIndex = MotionEventUtils.getPointerIndex(ev.getAction());
					final int pointerId = ev.getPointerId(pointerIndex);
					if (pointerId == activePointerId) {
						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						activePointerId = ev.getPointerId(newPointerIndex);
						lastX = ev.getX(newPointerIndex);
						lastY = ev.getY(newPointerIndex);
					}
					break;
				}
				// When no pointer is active it falls back to pointer id 0. An id missing from the
				// event leads to the coordinate fallback above.
				activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			// The base class then does drag and fling handling, reading positions through the
			// overridden getters.
			return super.onTouchEvent(ev);
		}
    }
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public class EclairGestureDetector extends MultiPointerGestureDetector {

		protected final ScaleGestureDetector scaleDetector;

		public EclairGestureDetector(Context context) {
			super(context);

			// ScaleListener forwards pinch steps to this detector's listener field.
			final ScaleListener scaleListener = new ScaleListener(this, GestureDetectorFactory.this);

			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees each event first. Drag handling still runs during a pinch,
			// and isScaling reports whether one is in progress.
			scaleDetector.onTouchEvent(ev);

			return super.onTouchEvent(ev);
		}

	}
}
