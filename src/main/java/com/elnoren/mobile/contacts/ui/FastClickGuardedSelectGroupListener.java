/*
 * Forwards a click to owner.actionListener.onPersonChecked with the stored person and true. The
 * call is made only when CommonUtils.isFastClick() does not flag a fast repeat. With no listener
 * set, the click is dropped.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class FastClickGuardedSelectGroupListener implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    FastClickGuardedSelectGroupListener(ContactsFriendAdapter owner, ContactPersonInfo person) {
        this.owner = owner;

        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // guard: fast click
        if (!CommonUtils.isFastClick()) {
            if (null != owner.actionListener) {
                owner.actionListener.onPersonChecked(person, true);
            }
        }
    }
}
