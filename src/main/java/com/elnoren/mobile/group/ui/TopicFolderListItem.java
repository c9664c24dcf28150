/*
 * A two-child FrameLayout row that slides its front view left, through a ViewDragHelper, to
 * uncover a back view. On inflate, the first child becomes backView and the second frontView.
 * Sizes come from onSizeChanged, and layout places the back view just to the right of the front
 * view. Status is derived from the front view's left edge. A static list shared by all rows
 * records which rows are open, so starting a swipe on a closed row closes every open one.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class TopicFolderListItem extends FrameLayout {
    private static final String TAG = "TopicFolderListItem";

    View backView;

    View frontView;

    int backWidth;

    int frontWidth;

    private int itemHeight;

    private int downX, downY;

    boolean canSlide = true;

    private SwipeListener listener;

    private float offset;

    private Status status = Status.Close;

    public enum Status {
        Close, Open, Swiping
    }

    /**
     * Static, so it is shared by every row. updateStatus adds a row when it becomes Open and
     * removes it when it becomes Close.
     */
    private static ArrayList<TopicFolderListItem> openItems = new ArrayList<TopicFolderListItem>();

    /**
     * The drag rules are in SwipeDragCallback, which is given this row.
     */
    ViewDragHelper.Callback dragCallback = new SwipeDragCallback(this);

    /**
     * Field initializers run before the constructor body, so the helper exists before any touch
     * event arrives.
     */
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, dragCallback);

    public TopicFolderListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicFolderListItem(Context context) {
        this(context, null);
    }

    public TopicFolderListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is kept so later moves can be judged horizontal or vertical.
            downX = Math.abs((int) ev.getX());
            downY = Math.abs((int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dex = Math.abs(Math.abs(ev.getX()) - downX);
            float dey = Math.abs(Math.abs(ev.getY()) - downY);
            Log.w(TAG, "onInterceptTouchEvent: "+dex+"dex"+dey+"dex" );
            // Mostly horizontal movement stops the parent from intercepting the gesture. Mostly
            // vertical movement returns false at once, leaving it to the parent; for example, 30px
            // across and 10px down counts as horizontal.
            if(dex>dey){
                getParent().requestDisallowInterceptTouchEvent(true);
            }else{
                return  false;
            }
        }
            // Down events and horizontal moves go to the helper, which decides whether to take
            // over the gesture.
            return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Returning true keeps this row receiving the rest of the gesture, so the helper sees
            // every event.
            dragHelper.processTouchEvent(event);
        return true;
    }

    protected void updateStatus() {
        Status before = status;
        // Only changes of status act, so repeated Swiping updates do nothing.
        status = computeStatus();
        if (before != status) {
            if (status == Status.Open) {
                openItems.add(this);
            } else if (status == Status.Close) {
                openItems.remove(this);
            } else if (status == Status.Swiping) {
                // starting to swipe a closed item closes every open one
                if (before == Status.Close) {
                    if (openItems.size() > 0) {
                        for (TopicFolderListItem item : openItems) {
                            item.closeItem(true);
                        }
                    }
                } else if (before == Status.Open) {

                }
            }

        }
    }

    /**
     * With backWidth 200: left 0 is Close, left -200 is Open, and left -80 is Swiping.
     */
    private Status computeStatus() {
        int curLeft = frontView.getLeft();
        if (curLeft == 0) {
            return Status.Close;
        } else if (curLeft == -backWidth) {
            return Status.Open;
        } else {
            return Status.Swiping;
        }
    }

    public void computeScroll() {
        super.computeScroll();
        // Requests another frame for as long as the helper's slide is still moving.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
            postInvalidate();
        }
    }

    protected void close() {
        closeItem(true);
    }

    public void closeItem(boolean smooth) {
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation, the children are laid out directly at the closed position.
            layoutContent(false);
        }
    }

    protected void open() {
        openItem(true);
    }

    public void openItem(boolean smooth) {
        int finalLeft = -backWidth;
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, finalLeft, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutContent(false);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass places the children at the closed position.
        layoutContent(false);
    }

    private void layoutContent(boolean isOpen) {
        Rect frontRect = computeContentRect(isOpen);
        frontView.layout(frontRect.left, frontRect.top, frontRect.right, frontRect.bottom);
        Rect backRect = computeBackRect(frontRect);
        backView.layout(backRect.left, backRect.top, backRect.right, backRect.bottom);
        // The front view is drawn above the back view.
        bringChildToFront(frontView);
    }

    /**
     * The back view sits flush against the front view's right edge. With frontWidth 1080 and
     * backWidth 200, closed gives front 0–1080 and back 1080–1280, just off the row's right edge.
     */
    private Rect computeBackRect(Rect frontRect) {
        int left = frontRect.right;
        return new Rect(left, 0, left + backWidth, 0 + itemHeight);
    }

    private Rect computeContentRect(boolean isOpen) {
        int left = 0;
        if (isOpen) {
            left = -backWidth;
        }
        return new Rect(left, 0, left + frontWidth, 0 + itemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Widths are read here, so they stay 0 until the first size change.
        backWidth = backView.getMeasuredWidth();
        frontWidth = getMeasuredWidth();
        itemHeight = getMeasuredHeight();
    }

    public interface SwipeListener {
        void onItemOpened(TopicFolderListItem item);
        void onItemClosed(TopicFolderListItem item);
        void onItemSwiped(TopicFolderListItem item);
        void onItemDragStarted(TopicFolderListItem item);
    }

    public void setCanSlide(boolean b){
        this.canSlide = b;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put the back view first and the front view second.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }
}
