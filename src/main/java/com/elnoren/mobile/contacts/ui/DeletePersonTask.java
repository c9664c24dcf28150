/*
 * Removes a person in the background and updates the contact list fragment, with a toast of the
 * server's message or a default either way. Without a current department it reloads the contact
 * groups; inside a department it drops the person from the shown list and re-sorts it.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.List;

class DeletePersonTask extends AsyncTaskBase {

    final ContactListFragment fragment;
    final ContactPersonInfo person;

    DeletePersonTask(ContactListFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.reloadImageView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        TMsg msg = (TMsg) result;
        if (msg != null) {
            String hint;
            if (msg.getResult() == 1) {
                hint = (String) msg.getMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "删除联系人成功";
                }
                // Fetched before the branch but used only when a department is shown.
                List<ContactPersonInfo> personInfos = fragment.personListView.getList_person();
                // With no department shown, the toast is shown here and the method returns early,
                // so the shared toast below doesn't fire twice; needReload is cleared before
                // loadContactGroups runs.
                if (fragment.deptInfo == null) {
                    fragment.needReload = false;
                    ToastUtils.show(fragment.hostActivity, hint);
                    fragment.loadContactGroups();
                    return;
                } else {
                    if (personInfos != null) {
                        // List.remove matches by equals, so the list must hold this person object
                        // or one equal to it for anything to disappear.
                        personInfos.remove(person);
                        fragment.sortAndDisplay(personInfos);
                    }
                }
            } else {
                hint = msg.getErrorMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "删除联系人失败";
                }
            }
            ToastUtils.show(fragment.hostActivity, hint);
        }
    }
}
