/*
 * Has an empty onClick, so a tap on the header view it is attached to does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TopicHeaderClickListener implements View.OnClickListener {
    final TopicListHeader header;
    TopicHeaderClickListener(TopicListHeader header) {
        this.header = header;
    }
    public void onClick(View v) {
    }
}
