/*
 * FrameLayout row that slides its front child left to uncover a back child, driven by a
 * ViewDragHelper whose callback is SwipeDragCallback. Once inflated, child 0 is taken as the back
 * view and child 1 as the front, and onSizeChanged records the widths the callback uses to clamp
 * motion. Each position change calls updateStatus, which derives Close, Open or Swiping from the
 * front view's left edge and reports transitions to an optional OnSwipeListener. open and close
 * animate through smoothSlideViewTo, and computeScroll advances the slide each frame.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 支持左滑显示删除按钮的自定义ListView条目，继承与ViewGroup，使用着需要提供两个子View，第一个为背景展示区，第二个为前景展示区
 */
public class SwipeLeftDeleteItem extends FrameLayout {

    /**
     * Log tag for the touch-intercept trace.
     */
    private static final String TAG = "TopicFolderListItem";
    /**
     * Width of the whole row, set in onSizeChanged and read by SwipeDragCallback for clamping.
     */
    int itemWidth;
    private int itemHeight;
    /**
     * Width of the back view, which is also the farthest the front view can slide.
     */
    int backWidth;
    private int downX;
    private int downY;
    View backView;
    View frontView;
    private float offset;
    /**
     * Last computed status, compared in updateStatus to detect transitions.
     */
    private Status status = Status.Close;

    boolean canSlide = true; //是否响应滑动

    //枚举关闭和打开
    public enum Status {
        Close, Open, Swiping
    }

    //拖拽回调
    ViewDragHelper.Callback dragCallback = new SwipeDragCallback(this);

    public SwipeLeftDeleteItem(Context context) {
        this(context, null);
    }

    public SwipeLeftDeleteItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run in textual order before the constructor body, so dragCallback already
     * exists when the helper is created here.
     */
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, dragCallback);

    public SwipeLeftDeleteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        //获取起始位置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is kept as absolute integers for the comparison on move.
            downX = Math.abs((int) ev.getX());
            downY = Math.abs((int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //垂直方向幅度大点取消事件拦截
            float dex = Math.abs(Math.abs(ev.getX()) - downX);
            float dey = Math.abs(Math.abs(ev.getY()) - downY);
            Log.w(TAG, "onInterceptTouchEvent: " + dex + "dex" + dey + "dex");
            // Example: a move of 30 across and 40 down is left to the parent; 40 across and 10
            // down stops the parent from intercepting and lets the helper decide.
            if (dex <= dey) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper and true is returned, so this view keeps receiving the
        // rest of the gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    //更新当前状态
    protected void updateStatus() {

        //上次状态(视图位置改变前)
        Status lastStatus = status;
        //更新status(当前状态)
        status = computeStatus();

        //状态改变的一次回调
        if (lastStatus != status && swipeListener != null) {
            // Only fires when the status changed; entering Swiping reports start-open from Close
            // and start-close from Open.
            if (status == Status.Open) {
                swipeListener.onOpened(this);
            } else if (status == Status.Close) {
                swipeListener.onClosed(this);
            } else if (status == Status.Swiping) {
                if (lastStatus == Status.Close) {
                    swipeListener.onStartOpen(this);
                } else if (lastStatus == Status.Open) {
                    swipeListener.onStartClose(this);
                }
            }
        }
    }

    //计算当前状态
    private Status computeStatus() {
        // Example with backWidth 120: left 0 is Close, -120 is Open, and -60 is Swiping.
        int left = frontView.getLeft();
        if (left == 0) {
            return Status.Close;
        }
        if (left == -backWidth) {
            return Status.Open;
        }
        return Status.Swiping;
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw; while a slide started by openItem or closeItem is still settling,
        // it asks for another frame.
        super.computeScroll();

        //是否继续滚动
        if (dragHelper.continueSettling(true)) {
            //继续滚动一次
            ViewCompat.postInvalidateOnAnimation(this);
            postInvalidate();
        }
    }

    //通过它来关闭
    protected void close() {
        closeItem(true);
    }

    //关闭条目
    public void closeItem(boolean smooth) {
        if (smooth) {
            // A smooth close slides the front view to left 0; the non-smooth path lays both views
            // out closed at once.
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutViews(false);
        }
    }

    //通过它来打开
    protected void open() {
        openItem(true);
    }

    //打开条目
    public void openItem(boolean smooth) {
        // The open position puts the front view's left edge at -backWidth so the back view is
        // fully shown.
        int finalLeft = -backWidth;
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, finalLeft, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutViews(true);
        }
    }

    //布局变化
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass puts the children back in the closed position.
        layoutViews(false);
    }

    //给view摆正位置
    private void layoutViews(boolean isOpen) {

        Rect frontRect = computeFrontRect(isOpen);
        frontView.layout(frontRect.left, frontRect.top, frontRect.right, frontRect.bottom);

        //backView在frontView的右边，挨着。
        Rect backRect = computeBackRect(frontRect);
        backView.layout(backRect.left, backRect.top, backRect.right, backRect.bottom);

        // The front view is drawn above the back view after positioning.
        bringChildToFront(frontView);
    }

    private Rect computeBackRect(Rect frontRect) {
        int frontRight = frontRect.right;
        // Example with itemWidth 400, backWidth 120 and height 80: closed gives front (0,0,400,80)
        // and back (400,0,520,80); open gives front (-120,0,280,80) and back (280,0,400,80).
        return new Rect(frontRight, 0, frontRight + backWidth, itemHeight + 0);
    }

    private Rect computeFrontRect(boolean isOpen) {
        int front_L = 0;
        if (isOpen) {
            front_L = -backWidth;
        }
        return new Rect(front_L, 0, front_L + itemWidth, itemHeight + 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算有关的宽度和高度
        backWidth = backView.getMeasuredWidth();
        itemWidth = this.getMeasuredWidth();
        itemHeight = this.getMeasuredHeight();
    }

    //可以通过这个来控制滑动与否
    public void setCanSlide(boolean canSlide) {
        // When false, SwipeDragCallback refuses to capture any child, so no drag starts.
        this.canSlide = canSlide;
    }

    public interface OnSwipeListener {
        //已关闭
        void onClosed(SwipeLeftDeleteItem item);

        //已打开
        void onOpened(SwipeLeftDeleteItem item);

        //开始打开
        void onStartOpen(SwipeLeftDeleteItem item);

        //开始关闭
        void onStartClose(SwipeLeftDeleteItem item);
    }

    private OnSwipeListener swipeListener;

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        // Optional; with none set, updateStatus still tracks the status but reports nothing.
        this.swipeListener = swipeListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the back view and index 1 the front view.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }
}
