/*
 * Forwards the list footer's load-more request to the activity's loadData.
 */
package com.elnoren.mobile.group.ui;

class AtMeRefreshCallback implements TopicListFooter2.TopicFooterListener {

    final AtMeActivity activity;

    AtMeRefreshCallback(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData();
    }
}
