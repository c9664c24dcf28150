/*
 * On a long press in the chat list, shows the fragment's message popup anchored on the pressed
 * row, for the item at that position.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final LiveChatFragment2 fragment;

    ItemLongClickListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast requires the list adapter to hold ChatMessageHolder items; any other item type
        // throws here.
        ChatMessageHolder holder = (ChatMessageHolder) adapterView.getItemAtPosition(i);
        fragment.showMessagePopup(view, holder);
        return false;
    }
}
