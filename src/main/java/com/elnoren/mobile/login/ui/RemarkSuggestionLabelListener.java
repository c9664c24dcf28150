/*
 * Callbacks for the suggestion list of all groups, where tapping an item toggles it in the
 * selection. Positions index totalGroups, and an item counts as selected when some currentGroups
 * entry has the same id. The label add, remove and input callbacks do nothing here.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.util.StringUtils3;

class RemarkSuggestionLabelListener implements LabelView.ItemOperateListener {

    final UserRemarkActivity activity;

    RemarkSuggestionLabelListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isItemSelected(int position) {
        // A null or empty totalGroups makes every position unselected.
        if (activity.totalGroups == null || activity.totalGroups.isEmpty()) return false;
        PersonGroup group = activity.totalGroups.get(position);
        for (PersonGroup g : activity.currentGroups) {
            if (g.getId() == group.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemRemoved(int position) {
        if (activity.totalGroups == null || activity.totalGroups.isEmpty()) return;
        PersonGroup group = activity.totalGroups.get(position);
        boolean isCheck = false;
        // Entries with id -50 are skipped, so only existing groups can match. A matching selected
        // item is removed and an unselected one is appended. For example, tapping a selected group
        // removes it, and tapping it again adds it back at the end.
        for (PersonGroup g : activity.currentGroups) {
            if (!StringUtils3.isEqual(g.getId() + "", "-50")
                    && StringUtils3.isEqual(group.getId()+"", g.getId() + "")) {
                activity.currentGroups.remove(g);
                isCheck = true;
                // Stopping right after remove keeps the for-each iterator from advancing over the
                // changed list.
                break;
            }
        }
        if (!isCheck) {
            activity.currentGroups.add(group);
        }
        // Both label lists and the save button are refreshed so they show the toggle.
        activity.refreshSelectedLabels();
        activity.refreshTotalLabels();
        activity.updateSaveButton();
    }

    @Override
    public void onLabelAdded(String labelText) {
    }

    @Override
    public void onLabelRemoved(String labelText) {
    }

    @Override
    public void onInputSubmit() {
    }
}
