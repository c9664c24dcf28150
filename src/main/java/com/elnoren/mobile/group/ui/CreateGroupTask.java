/*
 * Main-thread half of the group-creation task. Before the task runs, the wait view is shown with a
 * creating message. Afterwards the wait view is hidden and, unless the activity's stored group
 * task was cancelled, the Response message is shown as a toast. On success the new group is
 * registered with the group manager and filled in with the current user as creator. The locally
 * picked avatar is copied to the cache path of the group's logo, and then the activity finishes
 * with RESULT_OK.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.Response;
import com.elnoren.mobile.login.ui.AvatarPickerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.io.File;

class CreateGroupTask extends AsyncTaskBase {
    final CreateGroupSuccessActivity activity;

    CreateGroupTask(CreateGroupSuccessActivity createGroupSuccessActivity) {
        this.activity = createGroupSuccessActivity;
    }

    @Override
    public void onPreExecute() {
        activity.loadingView.setText(R.string.creating_group);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object object) {
        activity.waitView.setVisibility(View.GONE);
        if (!activity.groupCreateTask.isCancelled()) {
            // The result is cast without a null check, so the background step must hand back a
            // Response here.
            Response response = (Response) object;
            ToastUtils.showToast(activity.context, response.getMsg());
            if (response.isResult()) {
                Group group = (Group) response.getData();
                GroupManager2.getInstance().addGroup(group);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("createGropuSuccess", true);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                // These fields describe a group just created: one member, the creator, named from
                // the current user, and join status 0.
                group.setCreaterId(activity.userInfo.getId());
                group.setMem_count(1);
                group.setStatus_join(0);
                group.setCreateRealName(activity.userInfo.getRealName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupInfo", group);

                String path = null;
                if (group.getLogo_img() != null) {
                    path = CachePaths
                            .getImagePath(group.getLogo_img().getLitimg());
                }

                // The copy needs both a logo path from the server's group and a locally picked
                // avatar file. If either is missing, no file is copied.
                if (path != null && activity.groupAvatarPath != null) {
                    File in_file = new File(activity.groupAvatarPath);
                    File out_file = new File(path);
                    AvatarPickerFragment.copyFile(in_file, out_file);
                }

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.alpha_out);
            }
        }
    }
}
