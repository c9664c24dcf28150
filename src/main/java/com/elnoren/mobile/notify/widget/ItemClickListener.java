/*
 * Opens the owner's image viewer at the index fixed when this listener was built, and passes the
 * owner's imageUrls as they stand at tap time.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final NoticeBodyView outer;
    final int index;

    ItemClickListener(NoticeBodyView noticeBodyView, int i) {
        outer = noticeBodyView;
        index = i;
    }

    @Override
    public void onClick(View view) {
        outer.openImageViewer(index, outer.imageUrls);
    }
}
