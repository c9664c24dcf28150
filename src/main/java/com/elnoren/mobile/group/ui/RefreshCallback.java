package com.elnoren.mobile.group.ui;

class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    
    final TopicBodyFragment host;

    RefreshCallback(TopicBodyFragment host) {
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
