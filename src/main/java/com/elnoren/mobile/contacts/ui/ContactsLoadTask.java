/*
 * Loads a department's contents in the background and applies the two replies to the contact list
 * fragment: departments from the first message and members from the second. It reads and writes
 * the fragment's needReload flag. While that flag is false, the spinner is shown and failures
 * produce a toast plus a reload icon. After a member reply succeeds the flag becomes true, and
 * later loads run without either. The department's creator is split off from the members passed to
 * sortAndDisplay.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgList;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ContactsLoadTask extends AsyncTaskBase {

    final ContactListFragment fragment;

    ContactsLoadTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        if (!fragment.needReload) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.reloadImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Called before the null check so the list leaves its loading state even when the task
        // produced no result.
        fragment.personListView.onLoadComplete();
        if (result != null) {
            // The result is read as at least two messages: index 0 for departments and index 1 for
            // members.
            List<TMsgList> list = (List<TMsgList>) result;
            TMsgList msg1 = list.get(0);
            // Departments replace deptList only on success, when the fragment shows departments
            // and the reply carries a list; each one is tagged with type 2.
            if (msg1.getResult() == 1 && fragment.showDeptList && msg1.getMsg() != null) {
                fragment.deptList = new ArrayList<ContactsDepartmentInfo>();
                for (Object obj : msg1.getMsg()) {
                    if (obj instanceof ContactsDepartmentInfo) {
                        ContactsDepartmentInfo deptInfo = (ContactsDepartmentInfo) obj;
                        deptInfo.setType(2);
                        fragment.deptList.add(deptInfo);
                    }
                }
            }
            TMsgList msg2 = list.get(1);
            if (msg2.getResult() == 1) {
                List<ContactPersonInfo> mDbMembers = new ArrayList<ContactPersonInfo>();
                List<ContactPersonInfo> members = new ArrayList<ContactPersonInfo>();
                if (msg2.getMsg() != null && !msg2.getMsg().isEmpty()) {
                    // The creator id is turned into a string so it can be compared with each
                    // person's uid.
                    String creatorId = "" + fragment.deptInfo.getCreatorid();
                    SessionManager sm = SessionManager.getInstance(fragment.hostActivity);
                    // dxfId falls back to "-2" when there is no current unit or its id is empty.
                    // For example, a null unit id gives "-2", so in an owned department a member
                    // whose dxfid is "7" counts as outside the unit.
                    String dxfId = "-2";
                    UnitInfo curUnitInfo = sm.getCurrentUnit();
                    if (curUnitInfo != null) {
                        dxfId = curUnitInfo.getDxfid();
                    }
                    if (TextUtils.isEmpty(dxfId)) {
                        dxfId = "-2";
                    }
                    for (Object obj : msg2.getMsg()) {
                        if (obj instanceof ContactPersonInfo) {
                            ContactPersonInfo person = (ContactPersonInfo) obj;
                            mDbMembers.add(person);
                            // The creator gets show type 3 and is kept out of members; when the
                            // department's custom value is 1 the adapter also records it as
                            // creator.
                            if (creatorId.equals(person.getUid())) {
                                person.setShowType(3);
                                if (fragment.deptInfo != null && fragment.deptInfo.getCustom() == 1) {
                                    fragment.personAdapter.setCreator(person);
                                }
                            } else {
                                // When isOwnedDept is set, every non-creator can be deleted, and
                                // those whose dxfid differs from the current unit's get show type
                                // 2.
                                if (fragment.isOwnedDept) {
                                    person.setCanDel(true);
                                    if (!dxfId.equals(person.getDxfid())) {
                                        // 非本单位成员
                                        person.setShowType(2);
                                    }
                                }
                                members.add(person);
                            }
                        }
                    }
                    // Flower data is loaded for the full list, creator included, while only
                    // non-creators go to sortAndDisplay.
                    fragment.loadFlowerData(mDbMembers);
                    // The header's right button is shown only when the reply had members and the
                    // source type isn't TYPE_20.
                    if (fragment.sourceType != FromConstants.TYPE_20) {
                        fragment.headerRightButton.setVisibility(View.VISIBLE);
                    }
                }
                // Runs even for an empty reply, in which case an empty list is passed.
                fragment.sortAndDisplay(members);
                fragment.needReload = true;
                // With nothing to show, the no-list tip appears, and the arrow is visible only for
                // an owned department.
                if (fragment.personAdapter.getGroupCount() == 0) {
                    fragment.showNoListTip(true);
                    if (fragment.isOwnedDept) {
                        fragment.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.arrowView.setVisibility(View.GONE);
                    }
                } else {
                    fragment.showNoListTip(false);
                }
            } else if (!fragment.needReload) {
                ToastUtils.show(fragment.hostActivity, msg2.getErrorMsg());
                fragment.reloadImageView.setVisibility(View.VISIBLE);
            }
            // Hidden only when a result arrived; a null result leaves the spinner as onPreExecute
            // set it.
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

}
