/*
 * Watches list scrolling to show or hide the back-to-top button, update the footer when scrolling
 * stops, and trigger the module cover guide once the list has been scrolled far enough.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ModuleCoverGuide;

class ListScrollListener implements AbsListView.OnScrollListener {
    final MyAndFriendsSubDataFragment fragment;

    ListScrollListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The footer is updated only when idle and only when logged in.
        if(scrollState == SCROLL_STATE_IDLE && SessionManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            fragment.updateFooterState();
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem == 0) {
            // The number of items visible while at the top becomes the page size used below.
            fragment.maxItems = visibleItemCount;
        }
        // The button appears only past seven of those pages: with 10 rows visible at the top, it
        // shows once the first visible index exceeds 70.
        if(firstVisibleItem > fragment.maxItems * 7) {
            fragment.toTopButton.setVisibility(View.VISIBLE);
        } else {
            fragment.toTopButton.setVisibility(View.GONE);
        }
        int headerOffset = MyAndFriendsSubDataFragment.getHeaderOffset(fragment, firstVisibleItem);
        // A -1 from getHeaderOffset is skipped. Otherwise the guide is set to index 0 and notified
        // once the offset passes three screen heights and the guide still needs a module cover.
        if(headerOffset != -1 && headerOffset > fragment.screenHeight * 3 && ModuleCoverGuide.getInstance().needsModuleCover(fragment.activity)) {
            ModuleCoverGuide.getInstance().setIndex(0);
            ModuleCoverGuide.getInstance().notifyListener();
        }
    }
}
