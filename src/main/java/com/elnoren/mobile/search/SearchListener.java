package com.elnoren.mobile.search;

import com.elnoren.mobile.common.Titled;

/**
 * The host of a search screen, as its result fragment (SearchCallback) sees it. Results were
 * written against different names for the same step; each default passes a step on to the name
 * the host implements.
 */
public interface SearchListener extends Titled {
    /** The number of selected results changed. */
    default void setSelectedCount(int count) {
    }

    default void notifyCount(int count) {
        setSelectedCount(count);
    }

    default void onCountChanged(int count) {
        notifyCount(count);
    }

    default void updateConfirmButton(int count) {
        notifyCount(count);
    }

    /** Searches the text typed in the host's input. */
    default void searchInputText() {
    }

    default void searchCurrentText() {
        searchInputText();
    }

    default void onSearchSubmit() {
        searchCurrentText();
    }

    default void onItemClick() {
    }

    default void onItemSelected() {
        onItemClick();
    }

    default void onResultSelected() {
        onItemSelected();
    }
}
