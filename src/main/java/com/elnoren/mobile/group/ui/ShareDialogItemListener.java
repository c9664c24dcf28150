/*
 * Handles a choice from the group popup menu by comparing the chosen label with three fixed label
 * fields on GroupInfoFragment.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class ShareDialogItemListener implements PopupMenu.OnMenuItemClickListener {
    final GroupInfoFragment fragment;
    final PopupMenu dialog;

    ShareDialogItemListener(GroupInfoFragment fragment, PopupMenu dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onMenuItemClick(String string) {
        // The menu closes first, so a label that matches none of the three only dismisses it.
        dialog.dismissMenu();
        // The labels are tested in order and the first match wins. dismissGroupText leads to
        // confirmQuit, groupInfoTitle opens the profile editor, and addMemberText opens the
        // add-member flow.
        if (StringUtils3.isEqual(string, GroupInfoFragment.dismissGroupText)) {
            fragment.confirmQuit();
        } else if (StringUtils3.isEqual(string, GroupInfoFragment.groupInfoTitle)) {
            Intent intent = new Intent(fragment.activity,
                    GroupProfileEditorActivity.class);
            Bundle bundle = new Bundle();
            // The group parcel goes straight into the extras under "group", not inside an "args"
            // bundle. The result returns to the host activity with request code 61410.
            bundle.putParcelable("group", fragment.group);
            intent.putExtras(bundle);
            fragment.getActivity().startActivityForResult(intent,
                    61410);
        } else if (StringUtils3.isEqual(string, GroupInfoFragment.addMemberText)) {
            fragment.openCreateGroupSuccess();
        }
    }
}
