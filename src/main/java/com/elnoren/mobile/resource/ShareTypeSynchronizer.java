/*
 * Keeps share types consistent when a folder resource of catalog 100000017 is replaced. It loads
 * the stored resource for the old folder id, and if its share type differs from the new one, it
 * writes the old value into the new folder and every folder below it. Each folder is updated by
 * patching the shareType number in its JSON content text, then saving that content through
 * ResourceDao.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.Queue;

public class ShareTypeSynchronizer {
    private Context context;

    public ShareTypeSynchronizer(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public void syncResourceShareType(UserInfo user, FolderDirectory directory,
                                      long oldCfid, Resource newResource) {
        if (!StringUtils3.isEqual(newResource.getCataid(), "100000017")) {
            return;
        }

        Resource oldResource = ResourceDao.getInstance(context).findResource(
                user.getId(), "100000017", "" + oldCfid);
        FolderInfo oldFolderInfo = ResourceConverter.toCustomFolder(oldResource);
        FolderInfo newFolderInfo = ResourceConverter.toCustomFolder(newResource);
        int oldShareType = oldFolderInfo.getShareType();
        int newShareType = newFolderInfo.getShareType();
        // Example: stored shareType 2 and new shareType 0 give the new FolderInfo 2, and the tree
        // under it is rewritten to 2. When the values are equal, nothing is written.
        if (oldShareType != newShareType) {
            newFolderInfo.setShareType(oldShareType);
            applyShareTypeToFolders(directory, newFolderInfo);
        }
    }

    public void applyShareTypeToFolders(FolderDirectory directory, FolderInfo targetFolderInfo) {
        int shareType = targetFolderInfo.getShareType();
        Folder targetFolder = directory.getFolder(targetFolderInfo.getCfid());
        if (targetFolder == null) {
            return;
        }
        // Breadth-first walk starting from the target folder, which is updated first; null
        // children are skipped.
        Queue<Folder> deque = new ArrayDeque<Folder>();
        deque.add(targetFolder);
        while (deque.size() != 0) {
            Folder folder = deque.poll();
            updateFolderShareType(folder, shareType);
            if (folder.getSubList() != null && !folder.getSubList().isEmpty()) {
                for (Folder f : folder.getSubList()) {
                    if (f != null) {
                        deque.add(f);
                    }
                }
            }
        }
    }

    private void updateFolderShareType(Folder folder, int shareType) {
        String content = folder.getResource().getContent();
        // The pattern is built from the folder's FolderInfo share type, not read from the content,
        // so the two must agree. The content must contain this exact text, with no space after the
        // colon, and only its first match is replaced: FolderInfo shareType 0 with target 2 turns
        // "shareType":0 into "shareType":2.
        String oldKey = "\"shareType\":" + folder.getFolderInfo().getShareType();
        String newKey = "\"shareType\":" + shareType;
        StringBuilder builder = new StringBuilder(content);
        builder.replace(content.indexOf(oldKey), content.indexOf(oldKey) + oldKey.length(), newKey);
        folder.getResource().setContent(builder.toString());
        ResourceDao.getInstance(context).updateContent(folder.getResource());
    }

}
