/*
 * Applies one page of contacts to ContactManager.contactPage. On result 1, the first page replaces
 * the stored page object outright. Later pages go through mergeContacts, and only the total count,
 * page number and page count are copied onto the existing object. A ContactListEvent follows each
 * success, and the callback always gets the raw result.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

import org.greenrobot.eventbus.EventBus;

class LoadPageTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final boolean firstPage;

    LoadPageTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, boolean flag) {
        owner = contactmanager;
        callback = taskcallback;
        firstPage = flag;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        final TDataList<ContactPersonInfo> tdatalist = (TDataList<ContactPersonInfo>) obj;
        if (tdatalist.getResult() == 1) {
            if (firstPage)
                ContactManager.contactPage = tdatalist.getData();
            else {
                // Needs an earlier successful first-page load, because contactPage is dereferenced
                // here without a check.
                owner.mergeContacts(tdatalist.getData().getList());
                ContactManager.contactPage.setAllCount(tdatalist.getData().getAllCount());
                ContactManager.contactPage.setPage(tdatalist.getData().getPage());
                ContactManager.contactPage.setPageCount(tdatalist.getData().getPageCount());
            }
            EventBus.getDefault().post(new ContactListEvent());
        }
        if (callback != null)
            callback.onPostExecute(obj);
    }

}
