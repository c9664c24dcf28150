/*
 * Click handler holding one IdTextPair and its HomeSearchAdapter; a tap passes that item to
 * onSeparatorClick on the adapter's separatorListener, read at click time.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.common.IdTextPair;

class CommonItemClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final IdTextPair item;

    CommonItemClickListener(HomeSearchAdapter adapter, IdTextPair item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.separatorListener.onSeparatorClick(item);
    }
}
