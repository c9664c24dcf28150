/*
 * Runnable that, when run, removes its view from the activity's gesture layout.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;

class ViewRemoveTask implements Runnable {
    final View view;
    final RssContentCenterBaseActivity owner;

    ViewRemoveTask(RssContentCenterBaseActivity activity, View view) {
        this.owner = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.gestureLayout.removeView(this.view);
    }
}
