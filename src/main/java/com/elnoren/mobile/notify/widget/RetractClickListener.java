/*
 * Retract button handler that showToolbarPopup adds only for the viewer's own eligible notices. It
 * dismisses the popup first, then calls onRetract if a NoticeBodyListener is set.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

class RetractClickListener implements android.view.View.OnClickListener {
    final NoticeBodyView bodyView;
    final PopupWindow popup;

    RetractClickListener(NoticeBodyView noticebodyview, PopupWindow popupwindow) {
        bodyView = noticebodyview;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing())
            popup.dismiss();
        if (bodyView.noticeListener != null)
            bodyView.noticeListener.onRetract();
    }
}
