/*
 * Click handler that opens the subject list for the user it was created with, through
 * FlowerDetailDialog2.openSubjectList.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;

import com.elnoren.mobile.user.UserInfo;

class UserClickListener implements View.OnClickListener {
    final FlowerDetailDialog2 owner;
    final UserInfo user;

    UserClickListener(FlowerDetailDialog2 owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.openSubjectList(user);
    }
}
