package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Click handler for the follow layout; it sends the same callback with the same flag as the follow
 * text itself.
 */
final class AttentionFocusListener
        implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    AttentionFocusListener(FriendListAdapter friendlistadapter, ContactPersonInfo contactpersoninfo) {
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
