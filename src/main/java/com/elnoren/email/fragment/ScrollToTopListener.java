/*
 * On a click, hides the scroll-to-top view and smoothly scrolls the email list back to its first
 * row, the header.
 */
package com.elnoren.email.fragment;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final EmailPullFragment fragment;
    ScrollToTopListener(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void onClick(View v) {
        fragment.toTopView.setVisibility(View.GONE);
        fragment.listView.smoothScrollToPosition(0);
    }
}
