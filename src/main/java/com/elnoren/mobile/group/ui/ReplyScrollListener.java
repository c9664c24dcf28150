/*
 * Drives the list footer from scroll events. Stopping at the bottom while the footer is in state 0
 * and can load more shows its loading state. Once no more pages remain, the footer state follows
 * whether the rows overflow the screen.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class ReplyScrollListener implements AbsListView.OnScrollListener {
  final ReplyMeFragment fragment;

  ReplyScrollListener(ReplyMeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        && (view.getLastVisiblePosition() == view.getCount() - 1)) {
      if (fragment.footerView.getState() == 0
          && fragment.footerView.canLoadMore()) {
        fragment.footerView.showLoading();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (!fragment.footerView.canLoadMore()) {
      // The counts include header and footer rows; for example, 25 items with 10 visible gives
      // (false, true).
      if (totalItemCount > visibleItemCount) {
        fragment.footerView.setLoadMoreState(false, true);
      } else {
        fragment.footerView.setLoadMoreState(false, false);
      }
    }
  }
}
