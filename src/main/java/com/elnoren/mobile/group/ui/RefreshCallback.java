package com.elnoren.mobile.group.ui;

class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    
    final TopicBodyFragment host;

    RefreshCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        // From type 14 (search) pages in more replies; every other type first reloads the pinned
        // replies, whose result then pages in more.
        if (host.fromType == 14) {
            host.loadMoreReplies();
        } else {
            host.reloadReplies();
        }
    }
}
