/*
 * Adds next-page loading to PullToRefreshListView by forwarding to the inherited refresher field.
 * A listener is registered, initLoadFooter adds the footer, loadMore asks for a page, and the
 * caller reports each result through one of the onLoadComplete forms. Most public methods are
 * alternate names that call one of a few core methods, and the trailing Object arguments are
 * ignored throughout.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pull-to-refresh list that also pages (see ListRefresher).
 */
public class PullToRefreshAndLoadListView extends PullToRefreshListView {

    /**
     * It adds nothing and only lets callers name the inherited listener type through this class.
     */
    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public interface OnLoadNextPageListener {
        void onLoadNextPage();
    }

    /**
     * It declares no abstract method, so it cannot be written as a lambda; an implementation must
     * override onLoadNext, or each load request does nothing.
     */
    public interface LoadNextPageListener extends OnLoadNextPageListener {
        default void onLoadNext() {
        }

        @Override
        default void onLoadNextPage() {
            onLoadNext();
        }
    }

    /**
     * It has exactly one abstract method, onLoadMore, so it can be written as a lambda, and
     * onLoadNextPage routes each request to it.
     */
    public interface OnLoadMoreListener extends OnLoadNextPageListener {
        void onLoadMore();

        @Override
        default void onLoadNextPage() {
            onLoadMore();
        }
    }

    public PullToRefreshAndLoadListView(Context context) {
        super(context);
    }

    public PullToRefreshAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This accepts all three listener types, since both named variants extend
     * OnLoadNextPageListener.
     */
    public void setLoadNextPageListener(OnLoadNextPageListener listener) {
        refresher.setLoadNextPageListener(listener);
    }

    /** Adds the paging footer, once. */
    public void initLoadFooter() {
        refresher.initLoadFooter();
    }

    public void initFooter() {
        initLoadFooter();
    }

    public void initLoadMore() {
        initLoadFooter();
    }

    public void addLoadMoreFooter() {
        initLoadFooter();
    }

    public void prepareLoadMore() {
        initLoadFooter();
    }

    /** Asks for the next page, as scrolling to the end does. */
    public void loadMore() {
        refresher.loadNextPage();
    }

    public boolean isLoading() {
        return refresher.isLoading();
    }

    public boolean isLoadingNext() {
        return isLoading();
    }

    public boolean isLoadingMore() {
        return isLoading();
    }

    public void setHasMoreData(boolean hasMoreData) {
        refresher.setHasMoreData(hasMoreData);
    }

    /**
     * setLoadEnabled, its form with an Object argument, setLoadMoreEnabled and setFooterEnabled
     * all end up here.
     */
    public void setLoadEnable(boolean enabled) {
        refresher.setLoadEnabled(enabled);
    }

    public void setLoadEnabled(boolean enabled) {
        setLoadEnable(enabled);
    }

    public void setLoadEnabled(boolean enabled, Object unused) {
        setLoadEnable(enabled);
    }

    /** Shows the footer with this text (e.g. the end of the list), or hides it. */
    public void showFooterText(boolean show, String text) {
        // Visibility is set before the text, and the text is passed on even when show is false.
        setFooterVisible(show);
        refresher.setFooterText(text);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setLoadEnable(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        setLoadEnable(enabled);
    }

    /** The page came (or failed): the next one may be asked for. */
    public void onLoadComplete() {
        refresher.onLoadComplete();
    }

    /** The page came; hasMoreData tells whether another one follows. */
    public void onLoadComplete(boolean hasMoreData, Object unused) {
        // This differs from onLoadComplete() only in passing hasMoreData along; the second
        // argument is ignored.
        refresher.onLoadComplete(hasMoreData);
    }

    /**
     * This name and the six after it all call onLoadComplete() and pass no hasMoreData.
     */
    public void loadComplete() {
        onLoadComplete();
    }

    public void loadCompleted() {
        onLoadComplete();
    }

    public void finishLoad() {
        onLoadComplete();
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    public void loadMoreComplete() {
        onLoadComplete();
    }

    public void onLoadNextComplete() {
        onLoadComplete();
    }

    public void onLoadNextPageComplete() {
        onLoadComplete();
    }

    /**
     * This form and the four after it forward to onLoadComplete(boolean, Object) unchanged.
     */
    public void loadMoreComplete(boolean hasMoreData, Object unused) {
        onLoadComplete(hasMoreData, unused);
    }

    public void setLoadComplete(boolean hasMoreData, Object unused) {
        onLoadComplete(hasMoreData, unused);
    }

    public void setLoadMoreResult(boolean hasMoreData, Object unused) {
        onLoadComplete(hasMoreData, unused);
    }

    public void showLoadComplete(boolean hasMoreData, Object unused) {
        onLoadComplete(hasMoreData, unused);
    }

    public void loadFinished(boolean hasMoreData, Object unused) {
        onLoadComplete(hasMoreData, unused);
    }

    /**
     * The Object argument here, and in the next two show methods, is ignored; only visibility
     * changes.
     */
    public void showFooter(boolean show, Object unused) {
        setFooterVisible(show);
    }

    public void showLoadFooter(boolean show, Object unused) {
        setFooterVisible(show);
    }

    public void showLoadMore(boolean show, Object unused) {
        setFooterVisible(show);
    }

    public void setLoadMoreVisible(boolean show) {
        setFooterVisible(show);
    }

    /** Shows or hides the paging footer. */
    public void setFooterVisible(boolean visible) {
        refresher.setFooterVisible(visible);
    }

    /**
     * This method and the three hide methods after it each call setFooterVisible(false).
     */
    public void hideFooter() {
        setFooterVisible(false);
    }

    public void hideFooterView() {
        setFooterVisible(false);
    }

    public void hideLoadFooter() {
        setFooterVisible(false);
    }

    public void hideLoadMoreFooter() {
        setFooterVisible(false);
    }

    public void resetFooter() {
        // This makes the same refresher call as onLoadComplete() and its other names.
        refresher.onLoadComplete();
    }
}
