/*
 * Hides the PPT fragment's top bar; it is posted with a 5 s delay and cancelled through the
 * fragment's handler.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class HideTopBarRunnable implements Runnable {
    final PptImageFragment fragment;

    HideTopBarRunnable(PptImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.topBar.setVisibility(View.GONE);
    }
}
