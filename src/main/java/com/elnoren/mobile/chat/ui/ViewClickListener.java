/*
 * Click listener that calls the fragment's enableLoadMore on each tap and keeps no state of its
 * own.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final ForwardSelectFragment fragment;

    ViewClickListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.enableLoadMore();
    }
}
