/*
 * Click handler for the reading-order header row of the records list; it forwards to
 * UseRecordFragment.openReadOrder, the same action as the matching popup menu entry.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ReadOrderClickListener implements View.OnClickListener {
    final UseRecordFragment fragment;

    ReadOrderClickListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openReadOrder();
    }
}
