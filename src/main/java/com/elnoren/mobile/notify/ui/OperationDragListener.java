/*
 * Drag listener that the attachment fragment puts on its pager; it accepts every drag event by
 * returning true and does nothing else.
 */
package com.elnoren.mobile.notify.ui;

import android.view.DragEvent;
import android.view.View;

class OperationDragListener implements View.OnDragListener {
    final AttachOperationFragment fragment;

    OperationDragListener(AttachOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return true;
    }
}
