/*
 * Wraps ViewFlipper so that a horizontal swipe longer than a slop distance moves to the previous
 * or next child with a 500 ms slide animation. It also reports touch down, touch up and large
 * vertical moves to an optional GestureHandler. onInterceptTouchEvent records the down point and
 * takes over the gesture once horizontal travel wins, and onTouchEvent then decides on release
 * whether to flip through setCurrentItem. mScrollState is shared by these paths: it becomes
 * FLIPPING after a qualifying move, MOVING while an in-animation runs, and IDLE again when that
 * animation ends or a flip is abandoned.
 */
package com.elnoren.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.elnoren.core.ResourceHelper;

public class GestureViewFlipper extends ViewFlipper {
    private final static String TAG = GestureViewFlipper.class.getSimpleName();

    /**
     * Values held in mScrollState; after the initializer, only setScrollState changes it.
     */
    public final static int SCROLL_STATE_IDLE = 0;
    public final static int SCROLL_STATE_FLIPPING = 1;
    public final static int SCROLL_STATE_MOVING = 2;

    private OnViewFlipperPageChangeListener mPageChangeListener;
    private Animation leftOutAnim;
    private Animation leftInAnim;
    private Animation rightOutAnim;
    private Animation rightInAnim;
    /**
     * Index of the shown child, kept in step by setDisplayedChild; it decides the slide direction
     * and the neighbour chosen on a swipe.
     */
    private int mCurItem;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; swipe distances are measured from this
     * point, not from the previous move event.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Minimum travel in pixels along the dominant axis before a move counts as a horizontal flip
     * or a large vertical move.
     */
    private int mTouchSlop = 50;
    private int mScrollState = SCROLL_STATE_IDLE;
    private GestureHandler gestureHandler;

    public GestureViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GestureViewFlipper(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Loads the four slide animations by resource name and forces each one to 500 ms. Only the two
     * in-animations get a MoveAnimListener, so the MOVING state and the return to IDLE follow the
     * incoming child's animation.
     */
    private void initView(Context context) {
        rightInAnim = AnimationUtils.loadAnimation(getContext(),
                ResourceHelper.getResourceId(context, "anim", "slide_alpha_in_right"));
        leftOutAnim = AnimationUtils.loadAnimation(getContext(),
                ResourceHelper.getResourceId(context, "anim", "slide_alpha_out_left"));
        leftInAnim = AnimationUtils.loadAnimation(getContext(),
                ResourceHelper.getResourceId(context, "anim", "slide_alpha_in_left"));
        rightOutAnim = AnimationUtils.loadAnimation(getContext(),
                ResourceHelper.getResourceId(context, "anim", "slide_alpha_out_right"));
        rightInAnim.setDuration(500);
        leftInAnim.setDuration(500);
        rightOutAnim.setDuration(500);
        leftOutAnim.setDuration(500);

        rightInAnim.setAnimationListener(new MoveAnimListener());
        leftInAnim.setAnimationListener(new MoveAnimListener());
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * A higher index slides in from the right while the current child leaves to the left, and a
     * lower index does the reverse. An out-of-range index, or having no children, only resets the
     * state to IDLE, which releases a swipe that ran past the first or last page. The listener is
     * called even when item equals mCurItem, and in that case the child is shown without
     * animation.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        Log.e(TAG, "setCurrentItem " + item);
        if (item < 0 || item >= getChildCount() || getChildCount() == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        boolean currentItemChanged = mCurItem != item;
        if (currentItemChanged && smoothScroll) {
            if (item > mCurItem) {
                this.setInAnimation(rightInAnim);
                this.setOutAnimation(leftOutAnim);
            } else if (item < mCurItem) {
                this.setInAnimation(leftInAnim);
                this.setOutAnimation(rightOutAnim);
            }
        } else {
            this.setInAnimation(null);
            this.setOutAnimation(null);
        }
        setDisplayedChild(item);

        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(item);
        }
    }

    /**
     * Overridden so that mCurItem also follows children selected through the inherited ViewFlipper
     * calls, not only through setCurrentItem.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        this.mCurItem = whichChild;
    }

    public int getCurrentItem() {
        return this.mCurItem;
    }

    /**
     * 处理横向滑动翻页，并把按下、抬起和纵向滑动通知给 gestureHandler；始终消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw coordinates are relative to the screen, so the measured distance does not change
        // while the view itself moves; they are truncated to whole pixels.
        float x = (int) event.getRawX();
        float y = (int) event.getRawY();
        switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (gestureHandler != null)
                gestureHandler.sendEmptyMessage(GestureHandler.ACTION_UP);
            Log.i(TAG, "onTouchEvent ACTION_UP:" + x + ", " + y);

            // Example: a down at x=100, y=400 and a release at x=300, y=420 give dx=200 and dy=20.
            // With the state already FLIPPING from an earlier move, the finger went right, so the
            // previous child is shown.
            int dx = (int) Math.abs(x - mLastX);
            int dy = (int) Math.abs(y - mLastY);
            // 正常翻屏
            if (dx > mTouchSlop && dx > dy && mScrollState == SCROLL_STATE_FLIPPING) {
                if (x > mLastX) {
                    setCurrentItem(mCurItem - 1, true);
                } else {
                    setCurrentItem(mCurItem + 1, true);
                }
            } else if (mScrollState == SCROLL_STATE_FLIPPING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
            break;

        case MotionEvent.ACTION_DOWN:
            if (gestureHandler != null)
                gestureHandler.sendEmptyMessage(GestureHandler.ACTION_DOWN);
            Log.i(TAG, "onTouchEvent ACTION_DOWN:" + x + ", " + y);

            // The down point is also recorded here, for a down that reaches this view directly
            // without being intercepted.
            mLastX = x;
            mLastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            Log.i(TAG, "onTouchEvent ACTION_MOVE:" + x + ", " + y);
            dx = (int) Math.abs(mLastX - x);
            dy = (int) Math.abs(mLastY - y);
            // Y轴滑动超过X轴且超过阈值
            if (dy > dx && dy > mTouchSlop) {
                // The vertical report is sent only while the child at index 2 is shown, and it can
                // be sent for every qualifying move event.
                if (gestureHandler != null && mCurItem == 2)
                    gestureHandler.sendEmptyMessage(GestureHandler.MOVE_ENOUGH_Y);
            }

            // 滑动距离超过限制
            if (dx > mTouchSlop && dx > dy) {
                setScrollState(SCROLL_STATE_FLIPPING);// 触发滑动翻屏
                break;
            }

        // A move below the slop falls through to here and does nothing more.
        default:
            break;
        }
        return true;
    }

    // return true if we steal the touch event
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean values = true;
        // While a flip or an animation is in progress, the state is not IDLE, so move events skip
        // this block and keep the initial true, and children never see them.
        if (action != MotionEvent.ACTION_MOVE || mScrollState == SCROLL_STATE_IDLE) {
            float x = event.getRawX();
            float y = event.getRawY();
            int dx;
            int dy;
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                dx = (int) Math.abs(mLastX - x);
                dy = (int) Math.abs(mLastY - y);
                // Same rule as in onTouchEvent. For example, dx=60 with dy=10 steals the gesture,
                // while dx=60 with dy=80 leaves it to the child.
                if (dx > mTouchSlop && dx > dy) {
                    setScrollState(SCROLL_STATE_FLIPPING);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            }
            // Down and up events are intercepted only when an earlier gesture has not yet returned
            // to IDLE.
            if (mScrollState != SCROLL_STATE_IDLE) {
                values = true;
            } else {
                values = false;
            }
        }
        return values;
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }

        mScrollState = state;
    }

    public OnViewFlipperPageChangeListener getPageChangeListener() {
        return mPageChangeListener;
    }

    public void setPageChangeListener(OnViewFlipperPageChangeListener listener) {
        this.mPageChangeListener = listener;
    }

    /**
     * Attached only to the in-animations: the state stays MOVING for the length of the incoming
     * slide and returns to IDLE when it ends, which stops interception again.
     */
    class MoveAnimListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            setScrollState(SCROLL_STATE_MOVING);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    public static interface OnViewFlipperPageChangeListener {
        public void onPageSelected(int position);
    }

    public GestureHandler getGestureHandler() {
        return gestureHandler;
    }

    public void setGestureHandler(GestureHandler gestureHandler) {
        this.gestureHandler = gestureHandler;
    }

    /**
     * Message codes that onTouchEvent sends as empty messages; what they do depends on the handler
     * passed to setGestureHandler.
     */
    public static class GestureHandler extends Handler {
        public static final int ACTION_DOWN = 1;
        public static final int ACTION_UP = 2;
        public static final int MOVE_ENOUGH_Y = 3;

    }
}
