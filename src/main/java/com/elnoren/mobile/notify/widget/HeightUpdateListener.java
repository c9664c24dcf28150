/*
 * One-shot layout listener registered in NoticeBodyView.init: on the first global layout it stores
 * the view's height in viewHeight, then unregisters so later layouts leave it alone.
 */
package com.elnoren.mobile.notify.widget;

import android.view.ViewTreeObserver;

class HeightUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoticeBodyView bodyView;

    HeightUpdateListener(NoticeBodyView noticebodyview) {
        bodyView = noticebodyview;
    }

    @Override
    public void onGlobalLayout() {
        bodyView.viewHeight = bodyView.getHeight();
        bodyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
