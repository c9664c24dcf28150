/*
 * Handles the outcome of creating a group from ValidateFriendActivity, showing the progress bar
 * while the task runs. On success the returned group goes into the activity's groups list and the
 * adapter refreshes. On failure a toast shows the server message or a fixed fallback text.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class CreateGroupCallback2 implements TaskCallback {
    final CreateGroupClickListener owner;

    CreateGroupCallback2(CreateGroupClickListener createGroupClickListener) {
        this.owner = createGroupClickListener;
    }

    @Override
    public void onPreExecute() {
        this.owner.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        this.owner.owner.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar and shows no toast.
        if (result != null) {
            TData<PersonGroup> tdata = (TData) result;
            if (tdata.getResult() == 1) {
                PersonGroup group = tdata.getData();
                // A successful result that carries no group data changes nothing.
                if (group != null) {
                    this.owner.owner.groups.add(0, group);
                    // Inserts the new group at the front, so the new group comes first.
                    // Earlier groups keep their order on each creation.
                    this.owner.owner.groupAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            String msg = tdata.getErrorMsg();
            // This uses isBlank, so a message made only of whitespace also falls back to the
            // default text.
            if (StringUtils3.isBlank(msg)) {
                msg = "抱歉，创建分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showToast(this.owner.owner, msg);
        }
    }
}
