package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * Starts a drag: it notifies the listener, hides the pressed item, resets dragItems to one blank
 * entry per adapter item, then shows the drag bitmap at the touch-down point.
 */
class GridLayoutRunnable implements Runnable {

    final GridView gridView;

    GridLayoutRunnable(GridView layout) {
        gridView = layout;
    }

    @Override
    public void run() {
        if (gridView.dragListener != null) {
            gridView.dragListener.onDragStart(gridView.dragPosition);
        }
        gridView.dragging = true;
        gridView.downView.setVisibility(View.INVISIBLE);
        int i = 0;
        // After this loop, i equals the list size, so the append loop below continues from there.
        for (i = 0; i < gridView.dragItems.size(); i++) {
            gridView.dragItems.get(i).clear();
        }
        // 先清空数据，重新保存
        if (gridView.dragItems.size() <= gridView.getAdapter().getCount()) { // 追加
            for (; i < gridView.getAdapter().getCount(); i++) {
                gridView.dragItems.add(gridView.new DragItem(null, -1, -1));
            }
        }
        GridView.showDragView(gridView, gridView.dragBitmap, gridView.downX, gridView.downY);
    }
}
