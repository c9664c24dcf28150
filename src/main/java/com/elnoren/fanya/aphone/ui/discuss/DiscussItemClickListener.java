/*
 * Opens the detail screen for the one discussion bound to a list row; getView creates a new
 * instance on every bind, so a recycled row points at the item it now shows.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;

import com.elnoren.fanya.common.model.Discuss;

class DiscussItemClickListener implements View.OnClickListener {
    final DiscussListAdapter adapter;
    final Discuss discuss;

    DiscussItemClickListener(DiscussListAdapter adapter, Discuss discuss) {
        this.adapter = adapter;
        this.discuss = discuss;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openDetail(this.discuss);
    }
}
