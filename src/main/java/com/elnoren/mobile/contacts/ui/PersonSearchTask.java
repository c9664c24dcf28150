/*
 * Searches for people in the background and feeds the contact list fragment in two stages. An
 * intermediate reply caches the found people locally, and the final reply is sorted and displayed.
 * Unlike ContactsLoadTask, it shows the spinner and reports failures regardless of needReload.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgList;
import com.gartetor.util.ToastUtils;

import java.util.List;

class PersonSearchTask extends AsyncTaskBase {

    final ContactListFragment fragment;

    PersonSearchTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.reloadImageView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateProgress(Object progress) {
        // Only a successful, non-empty intermediate reply is cached; each person gets cata 8
        // before saveAll.
        super.onUpdateProgress(progress);
        if (progress != null) {
            TMsgList msg = (TMsgList) progress;
            if (msg.getResult() == 1) {
                List<ContactPersonInfo> members = (List<ContactPersonInfo>) msg.getMsg();
                if (members != null && !members.isEmpty()) {
                    for (ContactPersonInfo group : members) {
                        group.setCata(8);
                    }
                    fragment.personDbManager.saveAll(members);
                }
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The list leaves its loading state and the spinner hides before the null check, so a null
        // result only ends loading.
        fragment.personListView.onLoadComplete();
        fragment.loadingView.setVisibility(View.GONE);
        if (result != null) {
            TMsgList msg = (TMsgList) result;
            if (msg.getResult() == 1) {
                List<ContactPersonInfo> members = (List<ContactPersonInfo>) msg.getMsg();
                // Called before the empty check, so an empty or null list reaches sortAndDisplay
                // too.
                fragment.sortAndDisplay(members);
                if (msg.getMsg() != null && !msg.getMsg().isEmpty()) {
                    if (fragment.sourceType != FromConstants.TYPE_20) {
                        fragment.headerRightButton.setVisibility(View.VISIBLE);
                    }
                    fragment.loadFlowerData(members);
                } else {
                    // With no people found, the no-result toast appears only if the adapter also
                    // holds no departments.
                    fragment.deptList = fragment.personAdapter.getDepartments();
                    if ((fragment.deptList == null || fragment.deptList.isEmpty())) {
                        ToastUtils.show(fragment.hostActivity, "抱歉，没找到相应的结果");
                    }
                }
            } else {
                ToastUtils.show(fragment.hostActivity, msg.getErrorMsg());
                fragment.reloadImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
