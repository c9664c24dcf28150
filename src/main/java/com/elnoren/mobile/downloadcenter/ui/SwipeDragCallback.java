/*
 * ViewDragHelper callback for SwipeLeftDeleteItem that lets either child be dragged sideways
 * within the back view's width. Each move shifts the other child by the same distance, and on
 * release the row snaps open or closed.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragCallback extends ViewDragHelper.Callback {

    final SwipeLeftDeleteItem swipeItem;

    SwipeDragCallback(SwipeLeftDeleteItem swipeItem) {
        this.swipeItem = swipeItem;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Any child may be captured whenever canSlide is set, regardless of pointer.
        return swipeItem.canSlide;
    }

    //返回水平拖拽范围
    @Override
    public int getViewHorizontalDragRange(View child) {
        return swipeItem.backWidth;
    }

    //可以控制滑动并返回水平滑动距离。
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {

        //left 是被拖动的View 距左边的位置
        if (child == swipeItem.frontView) {
            //事实是：-backWidth <= left <= 0
            if (left < -swipeItem.backWidth) {
                left = -swipeItem.backWidth;
            } else if (left > 0) {
                left = 0;
            }
        } else if (child == swipeItem.backView) {
            // The back view sits just right of the front one: with itemWidth 400 and backWidth
            // 120, its left edge stays between 280 and 400.
            if (left < swipeItem.itemWidth - swipeItem.backWidth) {
                left = swipeItem.itemWidth - swipeItem.backWidth;
            } else if (left > swipeItem.itemWidth) {
                left = swipeItem.itemWidth;
            }
        }
        return left;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

        //View位置发生变化的时候的回调  可以在这个方法里查看View变化 ，从而做动画效果等
        if (changedView == swipeItem.frontView) {
            // Moving either child shifts the other by the same dx so they stay adjacent; the
            // status update and redraw then run for every move.
            swipeItem.backView.layout(
                    swipeItem.backView.getLeft() + dx,
                    swipeItem.backView.getTop(),
                    swipeItem.backView.getRight() + dx,
                    swipeItem.backView.getBottom());
        } else if (changedView == swipeItem.backView) {
            swipeItem.frontView.offsetLeftAndRight(dx);
        }
        //状态更新
        swipeItem.updateStatus();
        //重绘一次
        swipeItem.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        //无速度释放时左移超过一半则打开；向左甩动则打开；否则关闭
        if (xvel == 0 && swipeItem.frontView.getLeft() < -swipeItem.backWidth * 0.5f) {
            swipeItem.open();
        } else if (xvel < 0) {
            swipeItem.open();
        } else {
            swipeItem.close();
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
    }
}
