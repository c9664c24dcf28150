/*
 * Keeps a list of top-level folder caches and finds one by folder id with a depth-first search:
 * each root is checked, then the nested folders reached through its conversations. The first match
 * in list order wins; empty ids and misses return null.
 */
package com.elnoren.mobile.chat.holder;

import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门用来搜索目录缓存对象的类
 */
public class FolderCacheSearcher {

    /**
     * Roots are kept in insertion order; duplicates are allowed and are searched in that order.
     */
    private List<ConversationFolderManager.FolderCache> folderCaches;

    public FolderCacheSearcher() {
        folderCaches = new ArrayList<>();
    }


    public void addFolderCache(ConversationFolderManager.FolderCache folderCache) {
        folderCaches.add(folderCache);
    }

    /**
     * 在本地缓存中搜索文件夹缓存对象
     *
     * @param folderId 文件夹Id
     * @return ConversationFolderManager.FolderCache 文件夹缓存对象 有则返回缓存对象，否则为null
     */
    public ConversationFolderManager.FolderCache findFolderCache(String folderId) {
        if (TextUtils.isEmpty(folderId)) {
            return null;
        }
        for (int i = 0; i < folderCaches.size(); i++) {
            ConversationFolderManager.FolderCache folderCache = findFolderCacheIn(folderCaches.get(i), folderId);
            if (folderCache != null) {
                return folderCache;
            }
        }
        return null;
    }

    /**
     * 在本地缓存中搜索文件夹缓存对象(递归方法)
     *
     * @param folderCache 文件夹缓存对象
     * @param folderId    文件夹Id
     * @return 有则返回缓存对象，否则为null
     */
    public ConversationFolderManager.FolderCache findFolderCacheIn(ConversationFolderManager.FolderCache folderCache, String folderId) {
        if (folderCache == null || TextUtils.isEmpty(folderId)) {
            return null;
        }
        // A cache matches when its folder's own id equals the target; because the non-null target
        // is the receiver, a folder whose id is null never matches.
        if (folderId.equals(folderCache.folder.getId())) {
            return folderCache;
        }
        ArrayList<ConversationInfo> conversionInfoList = folderCache.conversionInfoList;
        if (conversionInfoList != null) {
            for (ConversationInfo conversationInfo : conversionInfoList) {
                // 文件夹类型的会话，其附带对象为子文件夹缓存
                if (conversationInfo.getType() == 21) {
                    // A type-21 entry with a null tag is skipped by the null check at the top of
                    // the recursive call; only a non-null child result stops the loop.
                    folderCache = findFolderCacheIn((ConversationFolderManager.FolderCache) conversationInfo.getTagObj(), folderId);
                    if (folderCache != null) {
                        return folderCache;
                    }
                }
            }
        }
        return null;
    }

}
