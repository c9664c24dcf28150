/*
 * Click listener bound to one separator item; a tap passes that IdTextPair to the adapter's
 * separatorListener, such as MoreSearchClickListener, which opens the matching full search screen.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.common.IdTextPair;

/**
 * 标题点击事件监听
 *
 */class SeparatorViewClickListener implements View.OnClickListener {

    final IdTextPair item;
    final MineSearchAdapter adapter;
    SeparatorViewClickListener(MineSearchAdapter adapter, IdTextPair item)    {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {

        adapter.separatorListener.onSeparatorClick(this.item);

    }
}
