/*
 * Lets the image service request the next page: it advances the fragment's pageNumber and calls
 * loadPage only when no load runs and pageNumber is below pageCount.
 */
package com.elnoren.mobile.bestbeautiful.ui;

class LoadMoreCallback implements BestBeautifulLibImageService.LoadMoreListener {
    final BestLibsFragment.ImageServiceConnection connection;

    LoadMoreCallback(BestLibsFragment.ImageServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onLoadMore() {
        if (!connection.owner.loading && connection.owner.pageNumber < connection.owner.pageCount) {
            connection.owner.pageNumber++;
            connection.owner.loadPage();
        }
    }
}
