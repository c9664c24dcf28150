/*
 * Opens UserAvatarViewerActivity for the group captured when setData ran, passing the logo's
 * getLitimg URL as imageUrl inside a Bundle stored under the args extra. Groups without a logo
 * image ignore the tap, since their avatar is built from a photo list.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.Group;

class HeaderLogoClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;
    final Group group;

    HeaderLogoClickListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.getLogo_img() != null) {
            Intent intent = new Intent(header.context, UserAvatarViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", this.group.getLogo_img().getLitimg());
            intent.putExtra("args", bundle);
            header.context.startActivity(intent);
        }
    }
}
