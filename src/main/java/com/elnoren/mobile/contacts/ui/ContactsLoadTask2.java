/*
 * Loads the contact list for the fragment in three steps: the loading view is shown, departments
 * and persons are read from the fragment's database managers in the background and persons are
 * sorted and grouped, then the result is shown on the main thread. The source type TYPE_20 flips
 * the flag passed to both queries and marks each person as not deletable.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactGrouper2;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人加载异步任务
 */
class ContactsLoadTask2 extends AsyncTask<Void, Void, List<ContactPersonGroup>> {
    private final ContactListFragment fragment;
    private List<ContactPersonInfo> personList;
    /**
     * When nothing is found, true shows the empty-list tip and false makes the fragment call
     * loadContactGroups instead.
     */
    private final boolean showEmptyHint;

    ContactsLoadTask2(ContactListFragment fragment, boolean showEmptyHint) {
        this.fragment = fragment;
        this.showEmptyHint = showEmptyHint;
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.reloadImageView.setVisibility(View.GONE);
    }

    @Override
    protected List<ContactPersonGroup> doInBackground(Void... params) {
        List<ContactPersonGroup> groups;
        if (fragment.showDeptList) {
            // deptList is assigned here on the worker thread and read back in onPostExecute; when
            // showDeptList is false it keeps whatever value the fragment already held.
            fragment.deptList = fragment.deptDbManager.listTopLevel(fragment.sourceType != FromConstants.TYPE_20);
        }
        personList = fragment.personDbManager.listByCategory(fragment.sourceType != FromConstants.TYPE_20);
        if (personList != null && !personList.isEmpty()) {
            for (ContactPersonInfo person : personList) {
                person.setShowType(1);
                if (fragment.sourceType == FromConstants.TYPE_20) {
                    person.setCanDel(false);
                }
            }
            // Sort type 0 keeps the database order and passes true to the grouper; any other type
            // first sorts with the fragment's comparator and passes false.
            if (fragment.sortType != 0) {
                Collections.sort(personList, fragment.sortComparator);
            }
            groups = ContactGrouper2.getInstance().groupContacts(
                    personList, fragment.sortType == 0);
        } else {
            // A null or empty person list yields no groups; onPostExecute then decides from
            // deptList whether anything is shown, and shows departments alone.
            groups = new ArrayList<>();
        }
        return groups;
    }

    @Override
    protected void onPostExecute(List<ContactPersonGroup> groups) {
        fragment.loadingView.setVisibility(View.GONE);
        // Persons or departments alone are enough to display the list, and needReload is then set
        // to true.
        if ((personList != null && !personList.isEmpty()) ||
                (fragment.deptList != null && !fragment.deptList.isEmpty())) {
            fragment.applyRankDesc(personList);
            fragment.displayGroups(groups, personList);
            fragment.showNoListTip(false);
            fragment.needReload = true;
        } else if (showEmptyHint) {
            fragment.showNoListTip(true);
            if (fragment.sourceType == FromConstants.TYPE_20) {
                fragment.arrowView.setVisibility(View.VISIBLE);
            } else {
                fragment.arrowView.setVisibility(View.GONE);
            }
            fragment.displayGroups(new ArrayList(), new ArrayList());
            fragment.noDataTextView.setText("亲，还没有添加联系人哦，\n快去创建通讯录吧");
            fragment.noDataTextView.setVisibility(View.VISIBLE);
        } else {
            // Returning here skips the header button update below.
            fragment.loadContactGroups();
            return;
        }
        // The header right button shows when persons were found, and always for TYPE_20.
        if ((personList != null && !personList.isEmpty()) ||
                fragment.sourceType == FromConstants.TYPE_20) {
            fragment.headerRightButton.setVisibility(View.VISIBLE);
        } else {
            fragment.headerRightButton.setVisibility(View.GONE);
        }
    }
}
