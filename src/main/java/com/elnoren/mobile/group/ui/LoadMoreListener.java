/*
 * Footer load-more handler that moves to the next page and reloads, but only while currentPage is
 * below pageCount. On the last page it does nothing.
 */
package com.elnoren.mobile.group.ui;

class LoadMoreListener implements TopicListFooter2.TopicFooterListener {
    final CommentValidateFragment owner;

    LoadMoreListener(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.pageCount > owner.currentPage) {
            owner.currentPage += 1;
            owner.loadValidateList();
        }
    }
}
