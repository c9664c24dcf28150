/*
 * Long-press handler that opens the group sort page unless the fragment is choosing groups or
 * adding members.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PersonGroupFragment fragment;

    GroupItemLongClickListener(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.choiceMode && !fragment.isAddMember) {
            fragment.openSortPage();
        }
        // Returning true consumes the long press in every case, so the list does not also treat it
        // as a normal click.
        return true;
    }
}
