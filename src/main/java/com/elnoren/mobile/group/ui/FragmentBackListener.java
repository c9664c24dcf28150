/*
 * Turns a completed swipe-back gesture into the host activity's back press, so a swipe behaves
 * like the back key.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.SwipeBackWrapper;

class FragmentBackListener implements SwipeBackWrapper.OnSwipeBackListener {

    final ReplyMeAndMyReplyFragment owner;

    FragmentBackListener(ReplyMeAndMyReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeBack() {
        // Needs the fragment to be attached, because getActivity() returns null otherwise.
        this.owner.getActivity().onBackPressed();
    }

}
