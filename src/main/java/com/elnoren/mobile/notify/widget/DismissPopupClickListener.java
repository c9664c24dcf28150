/*
 * Closes the given popup if it is showing, then asks the owning NoticeBodyView to open its reward
 * list. With a null or hidden popup, only the dismiss step is skipped.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {
    final NoticeBodyView outer;
    final PopupWindow window;

    DismissPopupClickListener(NoticeBodyView noticeBodyView,
                              PopupWindow popupWindow) {
        window = popupWindow;
        outer = noticeBodyView;
    }

    @Override
    public void onClick(View view) {
        if ((window != null) && (window.isShowing()))
            window.dismiss();
        outer.openRewardList();
    }
}
