/*
 * Moves the fragment's pending resource into a folder chosen in MoveFolderDialog. It updates the
 * local list, the share type and the database, then tells the server. The row to drop is the
 * position captured when this listener was created, so the list must not change between then and
 * the selection.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.util.ToastUtils;

class FolderSelectListener3 implements MoveFolderDialog.OnFolderSelectedListener {
    final MyAndFriendsSubDataFragment fragment;
    final int position;

    FolderSelectListener3(MyAndFriendsSubDataFragment myandfriendssubdatafragment, int i) {
        fragment = myandfriendssubdatafragment;
        position = i;
    }

    @Override
    public void onSelectedFolderId(long l, Resource resource) {
        // -1 means no folder was chosen, and choosing the current folder needs no move; both cases
        // leave everything untouched.
        if(l == -1L || l == fragment.pendingResource.getCfid()) {
            return;
        } else {
            fragment.pendingResource.setCfid(l);
            fragment.pendingResource.setOrder(ResourceDao.getInstance(fragment.activity).getNextOrder());
            // This calls the int overload of remove, so it removes by index and position must
            // still point at the moved resource.
            fragment.folderResources.remove(position);
            fragment.resourceHelper.syncResourceShareType(fragment.loginManager.getCurrentUser(), fragment.folderManager, l, fragment.pendingResource);
            fragment.pendingResource.setOrder(ResourceDao.getInstance(fragment.activity).getNextOrder());
            ResourceDao.getInstance(fragment.activity).updateFolder(fragment.pendingResource);
            // The toast, the read-time stamps and the refresh broadcast need an attached fragment,
            // but the database update above and the server call below run either way.
            if(fragment.isAdded()) {
                ToastUtils.show(fragment.activity, "\u64CD\u4F5C\u6210\u529F");
                ReadTimeRecorder.saveReadTime(fragment.activity, System.currentTimeMillis());
                ReadTimeRecorder.saveRefreshTime(fragment.activity, System.currentTimeMillis());
                fragment.sendRefreshBroadcast();
            }
            // Sync the new folder to the server
            JsonResultTask jsonresulttask = new JsonResultTask();
            jsonresulttask.setEncrypted(true);
            jsonresulttask.executeUrls(new String[] {
                ApiUrls.moveFolderUserSubsUrl(fragment.activity, l, fragment.pendingResource.getKey(), fragment.pendingResource.getCataid())
            });
            return;
        }
    }
}
