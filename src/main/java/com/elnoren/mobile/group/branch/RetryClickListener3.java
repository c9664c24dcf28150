/*
 * Click handler that requests the group fragment's next page through loadNextPage, the same call
 * RetryCallback makes when the footer retries.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final GroupFragment fragment;

    RetryClickListener3(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNextPage();
    }
}
