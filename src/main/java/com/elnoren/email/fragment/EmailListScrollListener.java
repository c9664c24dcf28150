/*
 * Shows the scroll-to-top view once the visible rows reach past three pages of emails, and hides
 * it otherwise.
 */
package com.elnoren.email.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.email.constants.AppConstants;

class EmailListScrollListener implements AbsListView.OnScrollListener {
    final EmailPullFragment fragment;
    EmailListScrollListener(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount
            , int totalItemCount) {
        // For a page size of 20, firstVisibleItem 55 with 8 visible rows gives 63 > 60 and shows
        // the view; an empty email list always hides it.
        if (firstVisibleItem + visibleItemCount > AppConstants.PAGE_SIZE * 3 &&
                totalItemCount > 0 &&
                fragment.emailList.size() > 0) {
            fragment.toTopView.setVisibility(View.VISIBLE);
        } else {
            fragment.toTopView.setVisibility(View.GONE);
        }

    }
}
