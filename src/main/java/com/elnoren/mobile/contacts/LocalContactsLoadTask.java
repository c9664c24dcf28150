/*
 * Checks on a background thread whether visible local contacts exist and whether contactVersion
 * was ever recorded. If either is missing, it starts a full sync with no callback.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.mobile.util.PrefsUtils;

import java.util.List;

/**
 * 加载本地通讯录
 *
 */
class LocalContactsLoadTask extends AsyncTask<Void, Void, Void> {
    final ContactManager2 owner;

    LocalContactsLoadTask(ContactManager2 owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 联系人在本地
        List<ContactPersonInfo> contactList = owner.groupDao.listVisible();

        // Defaults to 0 when the key is absent; DepartmentsSyncTask writes 1 after it saves a
        // roster.
        int contactVersion = (Integer) PrefsUtils.getValue(owner.context, "contactVersion", Integer.valueOf(0));
        boolean empty = contactList == null || contactList.isEmpty();
        // 本地无联系人或未记录版本时全量同步
        if (empty || contactVersion == 0) {
            // The sync is queued on the same executor this task runs on, so it starts after this
            // task finishes.
            owner.syncContacts(null);
        }
        return null;
    }
}
