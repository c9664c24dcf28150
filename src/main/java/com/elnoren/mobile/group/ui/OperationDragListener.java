/*
 * Drag listener that reports every drag event on its view as handled and does nothing else.
 */
package com.elnoren.mobile.group.ui;

import android.view.DragEvent;
import android.view.View;

class OperationDragListener implements View.OnDragListener {
    final OperationFragment operationFragment;

    OperationDragListener(OperationFragment operationFragment) {
        this.operationFragment = operationFragment;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return true;
    }
}
