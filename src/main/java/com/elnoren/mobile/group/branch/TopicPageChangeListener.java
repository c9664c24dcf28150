/*
 * Keeps the group screen in step with the pager page the user selects. Selecting the chat room tab
 * collapses the app bar, hides that tab's tip badge and saves the chat's newest message id; any
 * other page expands the bar and hides the keyboard.
 */
package com.elnoren.mobile.group.branch;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final ResourceTopicListFragment fragment;

    TopicPageChangeListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The chat tab is found by its title string. The saved id is what the chat fragment later
        // compares a fresh first batch against to decide whether anything is new.
        if (position == fragment.tabAdapter.indexOfTitle("聊天室")) {
            fragment.appBarLayout.setExpanded(false);
            fragment.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_tips).setVisibility(View.GONE);
            GroupChatRoomFragment chatRoom = (GroupChatRoomFragment) fragment.tabAdapter.getItem(fragment.tabAdapter.indexOfTitle("聊天室"));
            chatRoom.saveLastMessageId();
        } else {
            fragment.appBarLayout.setExpanded(true);
            fragment.hideKeyboard();
        }
        fragment.refreshButtons();
        // Pull-to-refresh works only on page 0 and is turned off on every other page.
        if (position != 0) {
            fragment.pullRefreshView.setPullToRefreshEnabled(false);
        } else {
            fragment.pullRefreshView.setPullToRefreshEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
