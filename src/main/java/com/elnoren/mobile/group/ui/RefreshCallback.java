package com.elnoren.mobile.group.ui;

class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    
    final TopicBodyFragment host;

    RefreshCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        // Pages in more replies, from the search list (type 14) and the plain list alike.
        host.loadMoreReplies();
    }
}
