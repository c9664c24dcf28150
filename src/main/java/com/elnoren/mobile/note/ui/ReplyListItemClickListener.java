/*
 * Click handler for one image in a reply row. It opens the adapter's image viewer over the given
 * list, starting at the stored position.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import java.util.List;

class ReplyListItemClickListener implements View.OnClickListener {
    final ReplyMeAdapter adapter;
    final List list;
    final int position;

    ReplyListItemClickListener(ReplyMeAdapter adapter, List list, int
            position) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(list, position);
    }
}
