/*
 * Opens the profile of the group's creator when the creator row is tapped. The creator id string
 * is parsed as an int; an empty id does nothing, and a non-numeric one is caught and only logged.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;

class HeaderCreaterClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;

    HeaderCreaterClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils3.isEmpty(this.header.group.getCreaterId())) {
            try {
                int uid = Integer.parseInt(header.group.getCreaterId());
                header.openUserInfo(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
