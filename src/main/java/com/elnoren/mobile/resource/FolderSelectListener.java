/*
 * Moves one resource into the folder picked in MoveFolderDialog. It updates the resource, persists
 * it through ResourceDao, applies the folder's share type and reloads the manager's list. Only
 * then is an encrypted request sent to the server, so local state is written first and the server
 * request comes last.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.gartetor.util.ToastUtils;

class FolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {
    final ResourceFragment fragment;
    final Resource resource;
    final Context context;

    FolderSelectListener(ResourceFragment fragment, Resource resource, Context context) {
        this.fragment = fragment;
        this.resource = resource;
        this.context = context;
    }

    @Override
    public void onSelectedFolderId(long cataid, Resource folder) {
        // Picking the folder the resource already sits in, where cataid equals its cfid, writes
        // and sends nothing.
        if (cataid == resource.getCfid()) {
            // 判断是否为同一文件夹 不需要处理
            return;
        }
        // writeCfid
        resource.setCfid(cataid);
        // write order to the end
        resource.setOrder(ResourceDao.getInstance(fragment.getContext()).getNextOrder());
        // update to database
        ResourceDao.getInstance(fragment.getContext()).updateFolder(resource);
        // set share options
        ResourceManager.getInstance(fragment.getContext()).setShareType2(context, resource, ((FolderInfo) folder.getContents()).getShareType());
        // The toast is skipped if the fragment is detached, but the reload and the server request
        // still run using the stored context.
        if (fragment.isAdded()) {
            ToastUtils.showMessage(fragment.getContext(), "操作成功");
        }
        ResourceManager.getInstance(context).reload(context);
        // update to server
        JsonResultTask task = new JsonResultTask();
        task.setEncrypted(true);
        // The request carries the target cataid, the resource key and the resource's own cataid.
        task.requestAndParse(new String[]{ApiUrls.moveFolderUserSubsUrl(fragment.getContext(), cataid, resource.getKey(), resource.getCataid())});
    }
}
