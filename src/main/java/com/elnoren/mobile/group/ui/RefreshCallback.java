package com.elnoren.mobile.group.ui;

class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    
    final GroupTopicLauncher host;

    RefreshCallback(GroupTopicLauncher host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        // From type 14 pages in more replies; every other type reloads them all.
        if (host.fromType == 14) {
            host.loadMoreReplies();
        } else {
            host.reloadReplies();
        }
    }
}
