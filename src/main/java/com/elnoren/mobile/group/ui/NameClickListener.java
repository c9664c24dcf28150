/*
 * Routes a name row tap to onNameClick; attached only when the group name may be modified.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final GroupProfileHeader header;

    NameClickListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.listener.onNameClick();
    }
}
