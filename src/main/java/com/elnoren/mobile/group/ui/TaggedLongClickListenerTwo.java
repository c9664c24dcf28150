/*
 * On a long press, opens the adapter's toolbar popup, marks the view with tag_on_long_clicked =
 * true, and returns true to consume the event.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.email.R;

class TaggedLongClickListenerTwo implements View.OnLongClickListener {
    final TopicView adapter;
    TaggedLongClickListenerTwo(TopicView adapter) {
        this.adapter = adapter;
    }
    public boolean onLongClick(View v) {
        adapter.showToolbarPopup();
        v.setTag(R.id.tag_on_long_clicked,true);
        return true;
    }
}
