/*
 * Turns each task that DownloadManager2 reports into one ClearCacheItem for the clear-cache
 * screen. Each item's size is the downloaded file plus the task's unpacked folder, both measured
 * on disk on every call, so the call does file I/O in proportion to what was downloaded.
 */
package com.elnoren.mobile.downloadcenter.download;

import android.content.Context;

import com.elnoren.mobile.main.Model.ClearCacheItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the download centre's tasks for the clear-cache screen: one item per task, of type
 * cateId (0 topic, 1 course chapter), sized by what the task holds on disk.
 */
public class DownloadListManager {
    private static DownloadListManager instance;

    public static synchronized DownloadListManager getInstance() {
        if (instance == null) {
            instance = new DownloadListManager();
        }
        return instance;
    }

    public List<ClearCacheItem> getDownloadList(Context context) {
        List<ClearCacheItem> items = new ArrayList<ClearCacheItem>();
        // getAllTasks overlays a running task's live state and sizes onto its stored row.
        for (DownloadTask task : DownloadManager2.getInstance(context).getAllTasks()) {
            ClearCacheItem item = new ClearCacheItem();
            item.setItemId(task.getId());
            // Course-chapter tasks (cateId 1) show enclosure1 when it is set; every other task
            // shows its title.
            item.setItemName(task.getCateId() == 1 && task.getEnclosure1() != null ? task.getEnclosure1() : task.getTitle());
            item.setItemType(task.getCateId());
            // A task without a path or a file name has no downloaded file. Its item path is then
            // null, and only its unpacked folder counts toward the size.
            File file = task.getFilePath() == null || task.getFileName() == null ? null
                    : new File(task.getFilePath(), task.getFileName());
            item.setItemPath(file == null ? null : file.getPath());
            // No separator is added, so the folder is the base constant followed directly by the
            // id: COURSE_PATH + "abc" for chapter task "abc".
            String unpacked = (task.getCateId() == 1 ? DownloadPaths.COURSE_PATH : DownloadPaths.TOPIC_PATH) + task.getId();
            item.setItemSize(sizeOf(file) + sizeOf(new File(unpacked)));
            items.add(item);
        }
        return items;
    }

    /**
     * Sums file lengths recursively: for example, a folder holding files of 3 and 5 bytes gives 8.
     * A missing file gives 0, and a folder whose listFiles returns null counts as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
