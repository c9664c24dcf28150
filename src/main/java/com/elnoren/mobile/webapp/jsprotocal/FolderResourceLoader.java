/*
 * Builds, on a worker thread, the JSON list of web resources in one folder of the current user's
 * local resource cache and hands it to the page. Direct web resources come first as name/link
 * objects; then each subfolder that has at least one convertible web resource appears as an object
 * holding its name and a "second-level" array, so only one level of subfolders is read. The array
 * is wrapped as a string under "jsonResult" and posted through the owner's Handler to a
 * ResultDispatcher, which calls the page's callback.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FolderResourceLoader implements Runnable {
    final WebpageInFolderProtocol owner;
    final Context context;
    final UserInfo userInfo;
    final long folderId;

    FolderResourceLoader(WebpageInFolderProtocol owner, Context context, UserInfo userInfo, long folderId) {
        this.owner = owner;
        this.context = context;
        this.userInfo = userInfo;
        this.folderId = folderId;
    }

    @Override
    public void run() {
        // The database is read here, on the worker thread, not on the thread that handled the
        // request; both the folder's own contents and each subfolder's contents pass through the
        // owner's filters.
        List<Resource> resources = ResourceDao.getInstance(context).queryByFolder(userInfo.getId(), folderId);
        List<Resource> webResources = owner.filterWebResources(resources);
        List<Resource> folders = owner.filterFolders(resources);

        // 文件夹下面的网页资源
        JSONArray folderArray = new JSONArray();
        for (Resource webResource : webResources) {
            JSONObject resourceJson = owner.resourceToJson(webResource);
            // Resources whose detail is not a type resourceToJson knows come back as null and are
            // skipped.
            if (resourceJson != null)
                folderArray.put(resourceJson);
        }
        // 二级目录作为独立JSON对象添加到folderArray里面
        for (Resource folder : folders) {
            Object detail = ResourceConverter.resourceToDetailObject(folder);
            // Folder entries whose detail does not convert to FolderInfo are skipped.
            if (detail instanceof FolderInfo) {
                FolderInfo subFolder = (FolderInfo) detail;
                List<Resource> folderResources = ResourceDao.getInstance(context).queryByFolder(userInfo.getId(), subFolder.getCfid());
                folderResources = owner.filterWebResources(folderResources);
                JSONArray subArray = new JSONArray();
                for (Resource r : folderResources) {
                    JSONObject resourceJson = owner.resourceToJson(r);
                    if (resourceJson != null)
                        subArray.put(resourceJson);
                }

                try {
                    JSONObject subJson = null;
                    // A subfolder with no usable web resources is left out entirely instead of
                    // being sent as an empty group.
                    if (subArray.length() > 0) {
                        subJson = new JSONObject();
                        subJson.put("name", subFolder.getFolderName());
                        subJson.put("second-level", subArray);
                    }
                    if (subJson != null)
                        folderArray.put(subJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // When nothing usable is found, the page's callback is never invoked, so an empty folder
        // gets no reply.
        if (folderArray.length() > 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("jsonResult", folderArray.toString());
                // The JSON is built on the worker thread, but the callback runs through the
                // owner's Handler, on the looper of the thread that created the protocol.
                owner.handler.post(new ResultDispatcher(this, json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
