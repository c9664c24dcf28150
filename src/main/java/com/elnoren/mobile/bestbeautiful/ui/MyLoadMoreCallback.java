/*
 * Lets the image service ask MyBestLibsFragment for its next page. The request is dropped while a
 * load runs, and loadNextPage itself stops at the last page.
 */
package com.elnoren.mobile.bestbeautiful.ui;

class MyLoadMoreCallback implements BestBeautifulLibImageService.LoadMoreListener {
    final MyBestLibsFragment.MyServiceConnection connection;
    
    MyLoadMoreCallback(MyBestLibsFragment.MyServiceConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void onLoadMore() {
        if (!connection.fragment.loadingMore) {
           connection.fragment.loadNextPage();
        }
    }
}
