/*
 * Closes the BorrowingInformationWebViewer on click and replaces the default exit animation, so
 * the screen slides out downward while the one beneath holds in place.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import io.vov.vitamio.R;

class BorrowingWebViewerCloseListener implements View.OnClickListener {
    final BorrowingInformationWebViewer viewer;

    BorrowingWebViewerCloseListener(BorrowingInformationWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        viewer.finish();
        viewer.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
}
