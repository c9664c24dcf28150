/*
 * Looks up the tapped smiley in its page's adapter by position and passes it to the fragment's
 * callback, read at tap time so a later setCallback takes effect; with no callback, taps do
 * nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.util.SmileUtils;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
    final SmileFragment fragment;
    final SmileAdapter adapter;

    SmileItemClickListener(SmileFragment fragment, SmileAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SmileUtils.Smile smile = adapter.getItem(position);
        if (fragment.callback != null) {
            fragment.callback.onSmileSelected(smile);
        }
    }
}
