/*
 * Marks NoticeBodyView.linkClicked when a link in the content is tapped, so that view's onClick
 * skips the content-click callback for that tap.
 */
package com.elnoren.mobile.notify.widget;

import com.elnoren.mobile.util.LinkUtils;

class LinkClickCallback extends LinkUtils.LinkCallback {
    final NoticeBodyView bodyView;

    LinkClickCallback(NoticeBodyView noticebodyview) {
        bodyView = noticebodyview;
    }

    @Override
    public void onUrlClicked(String s) {
        bodyView.linkClicked = true;
    }
}
