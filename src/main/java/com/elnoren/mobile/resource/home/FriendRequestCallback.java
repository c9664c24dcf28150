/*
 * Reacts to a contact's check toggle in the search list by opening ValidateFriendActivity for that
 * contact's uid from the fragment's activity.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;

class FriendRequestCallback implements HomeSearchAdapter.ContactCheckListener {

    final NewHomeSearchFragment fragment;

    FriendRequestCallback(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onCheckChanged(ContactPersonInfo contactpersoninfo, boolean flag) {
        // The boolean passed on is the negation of the new check state.
        ValidateFriendActivity.startWithId(fragment.activity, 32912, contactpersoninfo.getUid(), !flag);
    }
}
