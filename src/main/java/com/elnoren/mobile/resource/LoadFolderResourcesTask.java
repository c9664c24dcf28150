/*
 * Reads one folder's cached contents for a user on a worker thread, reorders them and posts the
 * list to the main thread through NotifyFolderResourcesTask. For the root folder (id -1), the
 * first entry with cataid "0" is moved to the front. Then every entry with topsign 1 is moved
 * ahead of the rest, keeping their relative order. The queried list must be mutable, because it is
 * edited in place.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
	 * 读取文件夹的内容
	 */
class LoadFolderResourcesTask implements Runnable {

    final ResourceManager manager;

    final Context context;

    final UserInfo user;

    final long folderId;

    final ResourceManager.FolderLoadCallback callback;

    final Context callbackContext;

    LoadFolderResourcesTask(final ResourceManager _manager, final Context _context,
                            final UserInfo _user, final long _folderId, final ResourceManager.FolderLoadCallback _callback,
                            final Context _callbackContext) {
        this.manager = _manager;
        this.context = _context;
        this.user = _user;
        this.folderId = _folderId;
        this.callback = _callback;
        this.callbackContext = _callbackContext;
    }

    @Override
    public void run() {
        List<Resource> resources = ResourceDao.getInstance(this.context).queryByFolder(this.user.getId(), this.folderId);
        // Example: a root list [A, B, C] in which C has cataid "0" becomes [C, A, B]. An index of
        // 0, or no match, leaves the list unchanged.
        if (this.folderId == -1) {
            int index = -1;
            for (int i = 0; i < resources.size(); i++) {
                if (StringUtils3.equals(resources.get(i).getCataid(), "0")) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index != 0) {
                resources.add(0, resources.remove(index));
            }
        }

        // 置顶的资源移到最前面
        List<Resource> topResources = new ArrayList<Resource>();
        Iterator<Resource> itr = resources.iterator();
        while (itr.hasNext()) {
            Resource res = itr.next();
            if (res.getTopsign() == 1) {
                topResources.add(res);
                itr.remove();
            }
        }
        // Pinned entries end up first, ahead even of the cataid "0" entry unless it is pinned too;
        // for example, [C, A, B] with B pinned becomes [B, C, A].
        resources.addAll(0, topResources);

        // Without a callback the query and reordering still run, but nothing is posted.
        if (this.callback != null) {
            ResourceManager.mainHandler.post(new NotifyFolderResourcesTask(this, resources));
        }
    }

}
