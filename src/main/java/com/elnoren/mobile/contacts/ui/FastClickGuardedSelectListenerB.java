/*
 * Guards against fast repeat clicks through CommonUtils.isFastClick(), then passes the stored
 * person to owner.actionListener.onPersonChecked with false. Nothing is sent when the owner's
 * listener is null.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class FastClickGuardedSelectListenerB implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    FastClickGuardedSelectListenerB(ContactsFriendAdapter owner, ContactPersonInfo person) {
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
