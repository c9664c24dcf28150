package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Click handler for the follow text; the flag passed is true when the relation with this person is
 * 0.
 */
final class AttentionClickListener
        implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    AttentionClickListener(FriendListAdapter friendlistadapter, ContactPersonInfo contactpersoninfo) {
        b = friendlistadapter;
        a = contactpersoninfo;
    }

    public void onClick(View view) {
        // Fast repeated clicks are dropped so one tap does not send two follow requests.
        if (!CommonUtils.isFastClick()) {
            if (b.actionListener != null) {
                b.actionListener.onPersonFriendToggled(a, b.contactManager.getRelation(a.getUid()) == 0);
            }
        }
    }
}
