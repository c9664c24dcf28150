/*
 * Lets the image service ask SearchResultFragment for its next page. page is raised and loaded
 * only when no search is running and page is below pageCount, and loadCurrentPage also needs
 * hasMore.
 */
package com.elnoren.mobile.bestbeautiful.ui;

class SearchLoadMoreCallback implements BestBeautifulLibImageService.LoadMoreListener {
    final SearchResultFragment.SearchServiceConnection connection;
    
    SearchLoadMoreCallback(SearchResultFragment.SearchServiceConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void onLoadMore() {
        if (!connection.fragment.loading && connection.fragment.page < connection.fragment.pageCount) {
            ++connection.fragment.page;
            connection.fragment.loadCurrentPage();
        }
    }
}
