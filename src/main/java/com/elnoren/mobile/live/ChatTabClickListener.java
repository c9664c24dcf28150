/*
 * Clicking the chat tab smoothly pages the fragment's view pager to page 0, which holds the chat
 * fragment.
 */
package com.elnoren.mobile.live;

import android.view.View;

class ChatTabClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    ChatTabClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.viewPager.setCurrentItem(0, true);
    }
}
