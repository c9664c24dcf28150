/*
 * Receives a contact search result list, replaces the fragment's contactResults with it, switches
 * the fragment into contact search mode, clears its resourceSearching flag, and reruns
 * searchContacts with the fragment's current keyword.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.main.ResultCallback;

import java.util.List;

/**
 * 联系人搜索回调
 *
 */class ContactLoadCallback implements ResultCallback<ContactPersonInfo> {

    final MineSearchFragment fragment;

    ContactLoadCallback(MineSearchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onResult(List<ContactPersonInfo> result) {

        fragment.contactResults.clear();
        fragment.contactResults.addAll(result);
        fragment.contactSearchMode = true;
        fragment.resourceSearching = false;
        fragment.searchContacts(fragment.keyword);

    }
}
