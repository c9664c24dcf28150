package com.elnoren.email.activity;

import android.widget.AbsListView;

import com.elnoren.email.utils.ListUtils;

/**
 * Starts and stops the side-bar letter display of the recipient screen from the list's scroll
 * state. A fling posts the activity's delayedRunnable. Going idle removes it and hides the letter.
 * Both steps are skipped when the recipient list is empty. Touch scrolling and onScroll change
 * nothing.
 */
class RecipientScrollListener implements AbsListView.OnScrollListener {
    final RecipientSelectActivity activity;

    RecipientScrollListener(RecipientSelectActivity recipientSelectActivity) {
        this.activity = recipientSelectActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Removes any pending run before hiding the letter, so a queued update cannot show
                // it again.
                activity.handler.removeCallbacks(activity.delayedRunnable);
                if (!ListUtils.isEmpty(activity.recipients)) {
                    activity.sideBar
                            .showLetter(false, "");
                }
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (!ListUtils.isEmpty(activity.recipients)) {
                    activity.handler.post(activity.delayedRunnable);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
