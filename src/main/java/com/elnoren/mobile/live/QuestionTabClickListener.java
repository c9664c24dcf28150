/*
 * Clicking the second tab smoothly pages the fragment's view pager to page 1, the introduction
 * page when one was built.
 */
package com.elnoren.mobile.live;

import android.view.View;

class QuestionTabClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    QuestionTabClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.viewPager.setCurrentItem(1, true);
    }
}
