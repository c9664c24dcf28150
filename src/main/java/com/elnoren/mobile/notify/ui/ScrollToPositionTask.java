/*
 * Runnable that scrolls the fragment's topic list to a reply by selecting row position plus 2, so
 * reply 0 selects row 2.
 */
package com.elnoren.mobile.notify.ui;

/**
 * 滚动任务
 *
 */
class ScrollToPositionTask implements Runnable {

    final NoticeDetailFragment.ReplyListCallback host;

    final int position;

    ScrollToPositionTask(NoticeDetailFragment.ReplyListCallback host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void run() {
        host.outer.topicListView.setSelection(position + 2);
    }
}
