/*
 * Singleton that gives the rest of the app one point of access to the dynamic-list cache table.
 * Writes go straight to the DAO on the caller's thread. Reads run as a DynamicListTask on a shared
 * executor and report through a TaskCallback. The task reaches the DAO through this manager's
 * package-visible cacheDao field.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;

import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.note.db.DynamicCacheDao;
import com.gartetor.task.TaskCallback;

import java.util.concurrent.Executor;

/**
 * <p/>
 * 动态缓存管理器
 */
public class DynamicCacheManager extends ContextHolder {
    private static DynamicCacheManager instance;

    private static Executor executor = ThreadPools.defaultExecutor();

    DynamicCacheDao cacheDao;

    protected DynamicCacheManager(Context context) {
        super(context);
        cacheDao = DynamicCacheDao.getInstance(context);
    }

    /**
     * Stores the application context rather than the caller's, so the static instance does not
     * hold on to a short-lived activity.
     */
    public static DynamicCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs synchronously, so callers on the main thread block for the database write.
     */
    public void saveCache(int cacheType, String key, int channelId, String param2, String content) {
        cacheDao.saveCache(cacheType, key, channelId, param2, content);
    }

    /**
     * Returns at once. The callback receives the parsed cache, or null, on the main thread once
     * the read finishes.
     */
    public void loadDynamicList(int cacheType, String key, String param2, int channelId, TaskCallback listener) {
        DynamicListTask task = new DynamicListTask(this, cacheType, key, param2, channelId, listener);
        task.executeOnExecutor(executor);
    }
}
