/*
 * Deletes a department in the background and updates the contact list fragment. On success it
 * drops the department from the adapter's list, refreshes the view and removes the local database
 * row by id. A toast then shows the server's message or a default. Clearing needReload makes the
 * next load show its spinner and failure messages again.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.List;

class DeleteDepartmentTask extends AsyncTaskBase {

    final ContactListFragment fragment;
    final ContactsDepartmentInfo department;

    DeleteDepartmentTask(ContactListFragment fragment, ContactsDepartmentInfo department) {
        this.fragment = fragment;
        this.department = department;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.reloadImageView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        // The spinner hides before the null check, so a null result ends with no toast.
        fragment.loadingView.setVisibility(View.GONE);
        TMsg msg = (TMsg) result;
        if (msg != null) {
            String hint;
            if (msg.getResult() == 1) {
                // A successful reply's message becomes the toast text; empty text falls back to
                // the default success wording.
                hint = (String) msg.getMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "删除部门成功";
                }
                fragment.needReload = false;
                List<ContactsDepartmentInfo> deptInfos = fragment.personAdapter.getDepartments();
                if (deptInfos != null) {
                    deptInfos.remove(department);
                    fragment.personListView.notifyDataChanged();
                }
                // The local row is deleted by id even when the adapter held no department list.
                fragment.deptDbManager.deleteById(department.getId());
            } else {
                hint = msg.getErrorMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "删除部门失败";
                }
            }
            ToastUtils.show(fragment.hostActivity, hint);
        }
    }

}
