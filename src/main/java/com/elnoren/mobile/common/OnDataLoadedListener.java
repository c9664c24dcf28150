package com.elnoren.mobile.common;

/**
 * An activity told when the page of a PagedFragment it hosts has loaded.
 */
public interface OnDataLoadedListener {
    void onDataLoaded();
}
