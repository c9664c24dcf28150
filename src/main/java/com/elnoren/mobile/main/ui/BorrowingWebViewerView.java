/*
 * Ties a ContextBoundTask to a BorrowingInformationWebViewer; isAvailable defers entirely to the
 * base class, so holding the viewer adds no extra availability check.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class BorrowingWebViewerView extends ContextBoundTask {

    final BorrowingInformationWebViewer viewer;

    BorrowingWebViewerView(BorrowingInformationWebViewer viewer, Context context) {
        super(context);
        this.viewer = viewer;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }
}
