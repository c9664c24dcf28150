/*
 * Applies a chosen target folder to the fragment's pendingResource. It removes the resource from
 * the shown list, stores its new folder and order in ResourceDao, and adjusts the subscription
 * counts of the target and source folders. It then sends the move to the server and marks the
 * modify and update times. It works directly on the fragment's fields, so pendingResource must be
 * set before the dialog reports a choice.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.ToastUtils;

class FolderSelectListener2 implements MoveFolderDialog.OnFolderSelectedListener {
    final FolderShelfFragment fragment;

    FolderSelectListener2(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource myCollection) {
        fragment.folderListView.closeSlideItem();
        // Picking the folder that is already shown does nothing beyond closing the slide item.
        if (folderId == fragment.folder.getCfid()) {
            return;
        }
        fragment.resources.remove(fragment.pendingResource);
        if (fragment.isAdded()) {
            ToastUtils.showToast(fragment.activity, "操作成功");
        }
        fragment.folderAdapter.notifyDataSetChanged();

        fragment.pendingResource.setCfid(folderId);
        // getNextOrder is read before updateFolder writes, so the moved resource is stored with
        // the next order value.
        fragment.pendingResource.setOrder(ResourceDao.getInstance(fragment.activity).getNextOrder());
        ResourceDao.getInstance(fragment.activity).updateFolder(fragment.pendingResource);

        // A folderId of -1 skips the target-folder update and the share-type sync. Otherwise the
        // record found with "100000017" and the id as text has its count raised by one, if that
        // record exists.
        if (folderId != -1) {
            UserInfo loginUser = SessionManager.getInstance(fragment.activity).getCurrentUser();
            Resource temp = ResourceDao.getInstance(fragment.activity).findResource(loginUser.getId(), "100000017", "" + folderId);
            if (temp != null) {
                FolderInfo folder = ResourceConverter.toCustomFolder(temp);
                folder.setSubsCount(folder.getSubsCount() + 1);
                ResourceDao.getInstance(fragment.activity).updateContent(ResourceConverter.folderToResource(folder));
            }
            fragment.resourceOperator.syncResourceShareType(loginUser, fragment.resourceManager, folderId, fragment.pendingResource);
        }

        // The source folder loses one even when the target is -1; for example, moving out of a
        // folder of 5 leaves it at 4.
        fragment.folder.setSubsCount(fragment.folder.getSubsCount() - 1);
        ResourceDao.getInstance(fragment.activity).updateContent(ResourceConverter.folderToResource(fragment.folder));

        JsonResultTask mTask = new JsonResultTask();
        mTask.setEncrypted(true);
        mTask.startTask(new String[]{ApiUrls.moveFolderUserSubsUrl(fragment.activity,
                fragment.pendingResource.getCfid(), fragment.pendingResource.getKey(), fragment.pendingResource.getCataid())});

        ReadTimeRecorder.setModifyTime(fragment.activity, System.currentTimeMillis());
        ReadTimeRecorder.setUpdateTime(fragment.activity, System.currentTimeMillis());

        fragment.refreshIfChanged();
    }
}
