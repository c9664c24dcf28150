/*
 * Label-view callbacks for the selected-labels editor: a typed label becomes a new group, and
 * submitting input removes the most recently selected label.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.util.StringUtils3;

class RemarkLabelListener implements LabelView.ItemOperateListener {

    final UserRemarkActivity activity;

    RemarkLabelListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isItemSelected(int position) {
        // Every position counts as selected in this view.
        return true;
    }

    @Override
    public void onItemRemoved(int idx) {

    }

    @Override
    public void onLabelAdded(String name) {

        // A typed label gets id -50, the value this code uses to tell groups created here from
        // existing ones. It goes into both newGroups and currentGroups.
        PersonGroup group = new PersonGroup();
        group.setId(-50);
        group.setName(name);
        activity.newGroups.add(group);
        activity.currentGroups.add(group);
        activity.refreshSelectedLabels();
        activity.updateSaveButton();
    }

    @Override
    public void onLabelRemoved(String labelText) {
        activity.updateSaveButton();
    }

    @Override
    public void onInputSubmit() {
        // 没有已选标签时不处理
        if (activity.currentGroups == null || activity.currentGroups.isEmpty()) return;
        // Removes the last selection; the guard above keeps this from indexing an empty list.
        PersonGroup outGroup = activity.currentGroups.remove(activity.currentGroups.size() - 1);
        // A new group is also dropped from newGroups by its first name match. An existing group
        // only needs the full list redrawn so that it shows as unselected there.
        if (StringUtils3.isEqual(outGroup.getId()+"", "-50")) {
            for (PersonGroup group : activity.newGroups) {
                if (StringUtils3.isEqual(group.getName(), outGroup.getName())) {
                    // The loop breaks right after remove, so the for-each iterator never advances
                    // over the changed list.
                    activity.newGroups.remove(group);
                    break;
                }
            }
        } else {
        	activity.refreshTotalLabels();
        }
        activity.refreshSelectedLabels();
        activity.updateSaveButton();
    }

}
