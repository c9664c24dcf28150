/*
 * Looks up a stored resource by user, cataid and key on a worker thread, works out which folder
 * holds it, and posts both to FolderLoadDone. The parent is found by matching the resource's cfid
 * against the cfid of each stored entry with cataid "100000017", read through
 * ResourceConverter.toCustomFolder. Without a match, a root folder entry is built in memory.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class FolderLoadTask2 implements Runnable {
    final ResourceManager manager;
    final Context context;
    final UserInfo user;
    final String cataid;
    final String key;
    final ResourceManager.ResourceUpdateCallback callback;

    FolderLoadTask2(ResourceManager manager, Context context, UserInfo user, String cataid, String key, ResourceManager.ResourceUpdateCallback callback) {
        this.manager = manager;
        this.context = context;
        this.user = user;
        this.cataid = cataid;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        Resource resource = ResourceDao.getInstance(this.context).findResource(this.user.getId(), this.cataid, this.key);
        Resource folder = null;
        if (resource != null) {
            // A cfid of -1 skips the scan and leads straight to the root folder built below.
            if (resource.getCfid() != -1L) {
                // The scan stops at the first candidate whose folder cfid equals the resource's
                // cfid.
                for (Resource candidate : ResourceDao.getInstance(this.context).queryByCata(this.user.getId(), "100000017")) {
                    if (ResourceConverter.toCustomFolder(candidate).getCfid() == resource.getCfid()) {
                        folder = candidate;
                        break;
                    }
                }
            }
            // no matching parent folder: the resource lives in the root folder
            if (folder == null) {
                // The built root entry carries cfid -1 both in its field and in its JSON content,
                // and it is never saved to the DAO.
                folder = new Resource();
                folder.setCataid("100000017");
                folder.setCfid(-1L);
                try {
                    JSONObject json = new JSONObject();
                    json.put("cfid", -1);
                    json.put("folderName", "根目录");
                    folder.setContent(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // When findResource returns null, folder stays null as well, and both are posted as null.
        ResourceManager.mainHandler.post(new FolderLoadDone(this, resource, folder));
    }
}
