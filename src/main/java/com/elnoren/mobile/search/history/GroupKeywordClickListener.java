/*
 * Click handler for group keyword chips: it reads the tapped view's text and hands it to
 * GroupSearchHistoryFragment.notifyKeywordSelected, which forwards it to the host's listener.
 */
package com.elnoren.mobile.search.history;

import android.view.View;
import android.widget.TextView;

class GroupKeywordClickListener implements View.OnClickListener {

    final GroupSearchHistoryFragment fragment;
    
    GroupKeywordClickListener(GroupSearchHistoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        TextView tv = (TextView)v;
        CharSequence chars = tv.getText();
        fragment.notifyKeywordSelected(chars.toString());
    }
}
