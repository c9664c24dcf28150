/*
 * Reacts to taps in the group selector list: leaf groups are selected and folders are opened in
 * place. It works on the fragment's selectedGroups, adapter and selectMode fields. In multi-select
 * mode it toggles the row's checkbox rather than editing the list itself.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Group;
import com.gartetor.util.ToastUtils;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSelectorFragment fragment;

    GroupItemClickListener(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the tap whenever CommonUtils.isFastClick(100L) returns true.
        if (CommonUtils.isFastClick(100L)) {
            return;
        }
        Group group = (Group) parent.getItemAtPosition(position);
        if (group.getIsFolder() == 0) {
            // The cap of 30, the same value as MAX_SELECTION, is checked before any add. With 30
            // already chosen the tap only shows a toast, even in single mode.
            if (fragment.selectedGroups.size() >= 30) {
                ToastUtils.show(fragment.getActivity(), "最多只能选择30个小组哦");
                return;
            }
            // Mode 1 adds the group, refreshes the list and the button, and confirms immediately,
            // so one tap finishes or forwards.
            if (fragment.selectMode == 1) {
                fragment.selectedGroups.add(group);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateConfirmButton();
                fragment.confirmSelection();
            } else {
                // The row's ViewHolder is read from the view tag, so the adapter must tag every
                // row view with one.
                GroupSelectorAdapter.ViewHolder holder = (GroupSelectorAdapter.ViewHolder) view.getTag();
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        } else {
            // Folders open with cleanPos false, so the current folder's scroll position is saved
            // for the way back.
            fragment.openGroup(group, false);
        }
    }
}
