/*
 * Task callback for deleting members from the contact list. It shows the progress bar while the
 * request runs. On success it clears the list's selection and fetches the persons again; otherwise
 * it shows an error toast.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.to.TDataList;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class MemberDeleteCallback implements TaskCallback {
    final ContactsListFragment2 fragment;

    MemberDeleteCallback(ContactsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // If the host activity is already destroyed, the callback returns before touching any
        // view, including the progress bar.
        if (CommonUtils2.isActivityDestroyed(fragment.hostActivity)) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        TDataList<ContactPersonInfo> dataList = (TDataList<ContactPersonInfo>) result;
        // After success the list is reloaded through fetchPersons instead of having rows removed
        // locally, so it shows whatever the fetch returns.
        if (dataList.getResult() == 1) {
            fragment.personList.clearSelection();
            fragment.fetchPersons();
        } else {
            String errMsg = dataList.getErrorMsg();
            if (StringUtils3.isEmpty(errMsg)) {
                errMsg = "抱歉，删除成员失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(fragment.hostActivity, errMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
