/*
 * Turns MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener, with the
 * implementation chosen by platform level in create. ScaleGestureDetectorImpl first feeds each
 * event to a ScaleGestureDetector. MultiTouchGestureDetector then tracks the active pointer.
 * SingleTouchGestureDetector finally measures drags and flings through getX and getY, which the
 * multi-touch level overrides. Callers get a detector from create, which sets the listener, pass
 * every touch event to onTouchEvent, and may ask isInProgress whether a pinch is under way.
 */
package com.elnoren.mobile.group.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Gesture detector that uses the {@link ScaleGestureDetector} API where it is available.
 */
public abstract class VersionedGestureDetector {
    static final String TAG = "VersionedGestureDetector";

    /**
     * Set by create after the detector is built, and read on drag and fling.
     */
    GestureListener listener;

    public static VersionedGestureDetector create(Context context, GestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector = null;
        // ECLAIR is API 5 and FROYO is API 8. For example, API 7 gets MultiTouchGestureDetector,
        // and API 8 or later gets the scale-capable detector.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new SingleTouchGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiTouchGestureDetector(context);
        } else {
            detector = new ScaleGestureDetectorImpl(context);
        }

        detector.listener = listener;

        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isInProgress();

    public interface GestureListener {

        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    // Simple gesture detectors

    private static class SingleTouchGestureDetector extends VersionedGestureDetector {
        /**
         * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL, so
         * it is null between gestures.
         */
        private VelocityTracker velocityTracker;
        private boolean isDragging;
        /**
         * Point of the last reported drag; dx and dy are measured from it, so each onDrag carries
         * the step since the previous one.
         */
        float focusX;
        float focusY;
        /**
         * Scaled by ViewConfiguration to the screen density: slop is in pixels and fling velocity
         * in pixels per second.
         */
        final float touchSlop;
        final float minFlingVelocity;

        public SingleTouchGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Hooks that MultiTouchGestureDetector overrides to read the active pointer.
         */
        float getX(MotionEvent e) {
            return e.getX();
        }

        float getY(MotionEvent e) {
            return e.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    focusX = getX(ev);
                    focusY = getY(ev);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(ev), y = getY(ev);
                    final float dx = x - focusX, dy = y - focusY;

                    if (!isDragging) {
                        // The slop test runs only until dragging starts, and dragging lasts until
                        // the next ACTION_DOWN. For example, with down at (0,0) and slop 8, (3,4)
                        // is 5 away and reports nothing. (6,8) reports onDrag(6,8), and a later
                        // (7,8) reports onDrag(1,0).
                        isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        focusX = x;
                        focusY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A gesture that never passed the slop cannot fling. For example, with
                    // minFlingVelocity 50, vX -120 and vY 30 give a maximum of 120, so onFling
                    // receives 120 and -30 at the release point.
                    if (isDragging && velocityTracker != null) {
                        focusX = getX(ev);
                        focusY = getY(ev);
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000); // 1000ms ==
                                                                      // 1s

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The velocities are passed with reversed sign
                            listener.onFling(focusX, focusY, -vX, -vY);
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean isInProgress() {
            // Without a ScaleGestureDetector, no pinch is ever in progress.
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchGestureDetector extends SingleTouchGestureDetector {
        
        private static final int INVALID_POINTER_ID = -1;
        
        /**
         * -1 outside a gesture; activePointerIndex is recomputed from it at the end of each
         * onTouchEvent.
         */
        private int activePointerId = INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiTouchGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getX(MotionEvent e) {
            // When activePointerIndex names no pointer of this event, such as -1 from
            // findPointerIndex, the first pointer's coordinate is used.
            try {
                return e.getX(activePointerIndex);
            } catch (Exception ex) {
                return e.getX();
            }
        }

        @Override
        float getY(MotionEvent e) {
            try {
                return e.getY(activePointerIndex);
            } catch (Exception ex) {
                return e.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking drops the pointer index bits so that ACTION_POINTER_UP matches for any
            // pointer.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = ev.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    activePointerId = INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // The other pointer, at index 1 or 0, takes over, and focus moves to it so
                        // the next drag step is measured from that finger.
                        activePointerId = ev.getPointerId(newPointerIndex);
                        focusX = ev.getX(newPointerIndex);
                        focusY = ev.getY(newPointerIndex);
                    }
                    break;
                }
            }
            // Runs after the switch so that super sees the updated index. After ACTION_UP or
            // CANCEL reset the id, pointer id 0 is looked up instead.
            activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureDetectorImpl extends MultiTouchGestureDetector {
        
        private final ScaleGestureDetector scaleDetector;
        /**
         * Field initializers run before the constructor body, so scaleListener exists when
         * scaleDetector is built.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Every event reaches the scale detector first and then the drag and fling handling,
            // so both can report during one pinch.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }
    }
    
}
