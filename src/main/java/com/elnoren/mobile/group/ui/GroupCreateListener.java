/*
 * Background task callback for creating a group from CreateNewGroupActivity. onPreExecute shows
 * the wait view with the creating text and sets submitting. onPostExecute hides the wait view and,
 * unless createTask was cancelled, shows the server message. On success it returns RESULT_OK with
 * a createGropuSuccess flag. When the reply carries a Group, it fills in local creator fields,
 * copies the chosen avatar into the image cache and opens NewGroupInfoActivity. submitting is
 * cleared on every path through onPostExecute.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Response;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.ui.UserInfoFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.io.File;

class GroupCreateListener extends AsyncTaskBase
{
    final CreateNewGroupActivity activity;

    GroupCreateListener(CreateNewGroupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPreExecute()
    {
        activity.loadingText.setText(R.string.creating_group);
        activity.waitView.setVisibility(View.VISIBLE);
        activity.submitting = true;
    }

    @Override
    public void onPostExecute(Object obj)
    {
        activity.waitView.setVisibility(View.GONE);
        // A cancelled create task still hides the wait view and clears submitting, but shows no
        // message and sets no result.
        if (!activity.createTask.isCancelled())
        {
            Response response = (Response) obj;
            ToastUtils.showToast(activity.context, response.getMsg());
            if (response.isResult())
            {
                // The group list is reloaded in REFRESH mode whether or not the reply carries a
                // Group.
                GroupManager.getInstance(activity.context).load(activity, GroupManager.LoadMode.REFRESH);
                Group group = (Group) response.getData();
                Intent intent = new Intent();
                intent.putExtra("createGropuSuccess", true);
                activity.setResult(Activity.RESULT_OK, intent);
                // A success reply without data still closes the screen; only the info screen below
                // needs the group.
                if (group == null) {
                    activity.finish();
                    activity.submitting = false;
                    return;
                }
                // These four fields are filled from activity.userInfo and fixed values before the
                // group is handed to the info screen.
                group.setCreaterId(activity.userInfo.getId());
                group.setMem_count(1);
                group.setStatus_join(0);
                group.setCreateRealName(activity.userInfo.getRealName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupInfo", group);
                String logoPath = null;
                // With no logo image the path stays null and no avatar copy is made.
                if (group.getLogo_img() != null)
                    logoPath = CachePaths.getImagePath(group.getLogo_img().getLitimg());
                // Copies the locally picked avatar file to the cache path of the group's logo
                // thumbnail, so the cache holds that image under the logo's name.
                if (logoPath != null && activity.avatarPath != null)
                    UserInfoFragment.copyFile(new File(activity.avatarPath), new File(logoPath));
                activity.finish();
                Intent infoIntent = new Intent(activity.context, NewGroupInfoActivity.class);
                // A new Bundle carrying groupInfo and deptId is what goes into the intent, under
                // the key data.
                bundle = new Bundle();
                bundle.putParcelable("groupInfo", group);
                bundle.putString("deptId", activity.deptId);
                infoIntent.putExtra("data", bundle);
                activity.startActivity(infoIntent);
                // The entering screen uses the hold animation and the leaving one alpha_out, both
                // taken from io.vov.vitamio.R.
                activity.overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.alpha_out);
            }
        }
        activity.submitting = false;
    }

}
