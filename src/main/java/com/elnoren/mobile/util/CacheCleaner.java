/*
 * Frees memory held by in-app caches: it logs a heap summary, clears the contact, attachment-view
 * and image caches, then asks the runtime to collect garbage and run finalizers.
 */
package com.elnoren.mobile.util;

import android.content.Context;

import com.elnoren.core.util.ImageCacheHelper;
import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.contacts.ContactCache;

public class CacheCleaner {

    public static void clearCaches(Context context) {
        // The summary is built before anything is cleared, so the log shows memory use as it was
        // before cleanup.
        AppLogger.getInstance().log(new Throwable("清理缓存:" + memoryInfo()));
        ContactCache.getInstance().clear();
        AttachmentViewCache.getInstance().clear();
        ImageCacheHelper.clearImageCache(context);
        // Collection is requested only after every cache has dropped its references, so those
        // objects can be reclaimed.
        System.gc();
        System.runFinalization();
    }

    private static String memoryInfo() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        long totalMemory = (int) Runtime.getRuntime().totalMemory();
        long freeMemory = (int) Runtime.getRuntime().freeMemory();
        return "---> maxMemory=" + maxMemory + "M,totalMemory=" + formatBytes(totalMemory) + ",freeMemory=" + formatBytes(freeMemory);
    }

    /**
     * Splits a byte count into megabytes, leftover kilobytes and leftover bytes joined by
     * underscores; for example 3146753 gives 3_1_1.
     */
    private static String formatBytes(long bytes) {
        long b = bytes % 1024;
        long kb = bytes / 1024;
        long mb = kb / 1024;
        kb = kb % 1024;
        return mb + "_" + kb + "_" + b;
    }
}
