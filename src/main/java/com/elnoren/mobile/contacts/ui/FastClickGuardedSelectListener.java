/*
 * Forwards a click to owner.actionListener.onPersonChecked with the stored person and false. The
 * call is skipped when CommonUtils.isFastClick() flags a fast repeat. If the owner has no listener
 * set, nothing happens.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class FastClickGuardedSelectListener implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    FastClickGuardedSelectListener(ContactsFriendAdapter owner, ContactPersonInfo person) {
        this.owner = owner;

        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // guard: fast click
        if (!CommonUtils.isFastClick()) {
            if (null != owner.actionListener) {
                owner.actionListener.onPersonChecked(person, false);
            }
        }
    }
}
