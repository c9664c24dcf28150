/*
 * Forwards a click on a row's delete control, with that row's item, to the adapter's remove
 * listener.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class DeleteClickListener4 implements View.OnClickListener {

    final Object item;
    final SelPersonAdapter adapter;

    DeleteClickListener4(SelPersonAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still applies; with none
        // set the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemRemove(item);
        }
    }

}
