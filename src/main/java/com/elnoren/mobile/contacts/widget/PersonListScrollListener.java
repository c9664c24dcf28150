/*
 * Scroll listener for ContactsPersonList that closes the soft keyboard through
 * CommonUtils2.hideSoftKeyboard, using the list's context and the list itself, when the state
 * becomes SCROLL_STATE_TOUCH_SCROLL; the fling and idle states and onScroll do nothing.
 */
package com.elnoren.mobile.contacts.widget;

import android.widget.AbsListView;

import com.gartetor.util.CommonUtils2;

/**
 * Hides the soft keyboard once the user starts to drag the list.
 */
class PersonListScrollListener implements AbsListView.OnScrollListener {
    final ContactsPersonList list;

    PersonListScrollListener(ContactsPersonList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            CommonUtils2.hideSoftKeyboard(list.getContext(), list);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
