/*
 * Leaves a department in the background and updates the contact list fragment. On success the
 * department is removed from the adapter's list and from the local database, and a toast shows the
 * server's message or a default. Clearing needReload makes the next load show its spinner and
 * error messages again.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.List;

class QuitDepartmentTask extends AsyncTaskBase {

    final ContactListFragment fragment;
    final ContactsDepartmentInfo department;

    QuitDepartmentTask(ContactListFragment fragment, ContactsDepartmentInfo department) {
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
        // Hidden first, so a null result ends without a toast.
        fragment.loadingView.setVisibility(View.GONE);
        TMsg msg = (TMsg) result;
        if (msg != null) {
            String hint;
            if (msg.getResult() == 1) {
                hint = (String) msg.getMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "退出部门成功";
                }
                fragment.needReload = false;
                List<ContactsDepartmentInfo> deptInfos = fragment.personAdapter.getDepartments();
                if (deptInfos != null) {
                    // Removal matches the captured department by equals; the list stays unchanged
                    // if no equal entry is present.
                    deptInfos.remove(department);
                    fragment.personListView.notifyDataChanged();
                }
                // The local row is deleted by id whether or not the adapter held a department
                // list.
                fragment.deptDbManager.deleteById(department.getId());
            } else {
                hint = msg.getErrorMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "退出部门失败";
                }
            }
            ToastUtils.show(fragment.hostActivity, hint);
        }
    }

}
