/*
 * Runs after the user picks a target folder in MoveFolderDialog for the fragment's
 * selectedResource. It sets the new folder id, removes the row at the captured position, refreshes
 * the fragment while attached, stores the resource locally with a fresh order value, and sends an
 * encrypted move request carrying the folder id, key and cataid.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.util.ToastUtils;

class FolderSelectedHandler implements MoveFolderDialog.OnFolderSelectedListener {
    final SubscriptionFragment fragment;
    final int position;
    FolderSelectedHandler(SubscriptionFragment subscriptionFragment, int index) {
        fragment = subscriptionFragment;
        position = index;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        // 更改文件夹
        fragment.selectedResource.setCfid(folderId);
        //同步这次操作相当于更新本地数据，时间也要更新
        fragment.subscribedResources.remove(position);
        // The toast, the two timestamps and the reload all need the attached fragment's activity,
        // so they are skipped when it is detached; the database update and server request below
        // still run.
        if (fragment.isAdded()) {
            ToastUtils.showToast(fragment.activity, "操作成功");
            ReadTimeRecorder.setSyncTime(fragment.activity, System.currentTimeMillis());
            ReadTimeRecorder.setLocalUpdateTime(fragment.activity, System.currentTimeMillis());
            fragment.reloadData();
        }

        fragment.selectedResource.setOrder(ResourceDao.getInstance(fragment.activity).getNextOrder());
        //本地移动文件夹
        ResourceDao.getInstance(fragment.activity).updateFolder(fragment.selectedResource);

        JsonResultTask rt = new JsonResultTask();
        rt.setEncrypted(true);
        String moveUrl = ApiUrls.moveFolderUserSubsUrl(fragment.activity, folderId, fragment.selectedResource.getKey(),
                fragment.selectedResource.getCataid());
        rt.start(new String[]{moveUrl});
    }
}
