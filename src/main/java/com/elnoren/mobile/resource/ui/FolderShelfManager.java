package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.gartetor.util.StringUtils3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numbers of collections in the folders of another user's shelf, as the server reported them
 * when the shelf was loaded (the local counts only cover the user's own folders).
 */
class FolderShelfManager {

    private static FolderShelfManager instance;

    private final Map<Long, Integer> counts = new HashMap<Long, Integer>();

    static synchronized FolderShelfManager getInstance() {
        if (instance == null) {
            instance = new FolderShelfManager();
        }
        return instance;
    }

    /** Remembers the collection count of each folder among the loaded resources. */
    synchronized void update(List<Resource> resources) {
        for (Resource resource : resources) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                FolderInfo folder = ResourceConverter.toCustomFolder(resource);
                if (folder != null) {
                    counts.put(folder.getCfid(), folder.getSubsCount());
                }
            }
        }
    }

    synchronized int getCount(long folderId) {
        Integer count = counts.get(folderId);
        return count == null ? 0 : count;
    }
}
