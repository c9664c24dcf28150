package com.elnoren.mobile.search;

/**
 * The result side of a search screen (a fragment), driven by its host (SearchListener). Hosts and
 * results were written against different names for the same step; each default passes a step on
 * to the name the result may implement.
 */
public interface SearchCallback {
    default void setKeyword(String keyword) {
    }

    default void onKeywordChanged(String keyword) {
        setKeyword(keyword);
    }

    /** Shows the results for the keyword. */
    default void search(String keyword) {
        onKeywordChanged(keyword);
    }

    default void onSearch(String keyword) {
        search(keyword);
    }

    default void onSearch() {
    }

    default void onSearchConfirm() {
        onSearch();
    }

    /** The host's confirm button. */
    default void onConfirm() {
        onSearchConfirm();
    }

    default void onSearchCancel() {
    }

    default void clearSearch() {
    }

    default void setCallback(SearchListener listener) {
    }

    default void setSearchListener(SearchListener listener) {
        setCallback(listener);
    }

    /** True when the result consumed the back press. */
    default boolean onBackPressed() {
        return false;
    }
}
