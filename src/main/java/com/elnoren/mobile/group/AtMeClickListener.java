package com.elnoren.mobile.group;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

/**
 * A tap on the "from" line of a mention in a group topic (type 1, or 0) opens that group.
 */
class AtMeClickListener implements View.OnClickListener {
    final AtMeAdapter owner;
    final AtMe at;

    AtMeClickListener(AtMeAdapter owner, AtMe at) {
        this.owner = owner;
        this.at = at;
    }

    @Override
    public void onClick(View v) {
        if ((at.getAtType() == 0 || at.getAtType() == 1) && at.getCircle() != null) {
            GroupNavigator.openGroup(owner.context, at.getCircle().getId(), null, at.getCircle().getName());
        }
    }
}
