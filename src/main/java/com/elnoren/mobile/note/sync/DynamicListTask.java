/*
 * Reads a cached dynamic list off the main thread. fetchList pulls the JSON stored under type,
 * key, param2 and channelId from the manager's DAO and parses it into a TDataDynamicList of
 * DynamicDataInfo. onPostExecute then hands the result to the callback on the main thread. The
 * callback receives null when no cached content exists for those keys.
 */
package com.elnoren.mobile.note.sync;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.DynamicDataLoader2;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.to.TDynamicList;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

class DynamicListTask extends AsyncTask<Void, Void, TDataDynamicList<DynamicDataInfo>> {
    /**
     * Gives the task access to the manager's cacheDao.
     */
    final DynamicCacheManager outer;

    final int type;
    final String key;
    final String param2;
    final int channelId;

    final TaskCallback callback;

    DynamicListTask(DynamicCacheManager outer, int type, String key, String param2, int channelId, TaskCallback callback) {
        this.outer = outer;
        this.type = type;
        this.key = key;
        this.param2 = param2;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    protected TDataDynamicList<DynamicDataInfo> doInBackground(Void... params) {
        return fetchList(params);
    }

    @Override
    protected void onPostExecute(TDataDynamicList<DynamicDataInfo> result) {
        notifyResult(result);
    }

    protected TDataDynamicList<DynamicDataInfo> fetchList(Void... params) {
        TDataDynamicList<DynamicDataInfo> result = null;
        // The arguments here are ordered type, key, param2, channelId, whereas saveCache takes
        // channelId before param2.
        String json = outer.cacheDao.getCacheContent2(type, key, param2, channelId);
        if (!TextUtils.isEmpty(json)) {
            // Builds TDataDynamicList<DynamicDataInfo> at runtime so the parser can create list
            // elements as DynamicDataInfo rather than generic maps. This local name shadows the
            // int field type.
            ParameterizedType type = DynamicDataLoader2.newParameterizedType(TDataDynamicList.class, DynamicDataInfo.class);
            result = JsonParser.getInstance().fromJson(json, type);
            // Fills in empty containers so callbacks can read getData().getList() directly
            // whenever a non-null result arrives.
            if (result.getData() == null) {
                result.setData(new TDynamicList<DynamicDataInfo>());
            }
            if (result.getData().getList() == null) {
                result.getData().setList(new ArrayList<DynamicDataInfo>());
            }
        }
        return result;
    }

    protected void notifyResult(TDataDynamicList<DynamicDataInfo> result) {
        // A null callback makes the read fire-and-forget.
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
