/*
 * Records the clicked row as the account to delete. It marks the row in the adapter and keeps its
 * User in selectedUser for the confirm dialog.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.bean.User;

class DeleteAccountItemClickListener implements AdapterView.OnItemClickListener {

    final DeleteAccountActivity activity;

    DeleteAccountItemClickListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click made before the adapter exists, or while it is empty, changes nothing, so
        // selectedUser keeps its earlier value.
        if (activity.accountAdapter != null && activity.accountAdapter.getCount() > 0) {
            activity.accountAdapter.setSelectedPosition(position);
            activity.selectedUser = (User) activity.accountAdapter.getItem(position);
        }
    }
}
