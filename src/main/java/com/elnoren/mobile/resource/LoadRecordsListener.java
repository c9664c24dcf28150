/*
 * Background body of the records loader, run on the loader's worker thread. It reads the current
 * user's history from ResourceLogDao, putting top rows first and then non-top rows queried with
 * the fragment's pageSize, and asks the DAO to trim stored non-top rows to that size. Rows whose
 * stored resource JSON is missing or does not parse into a usable Resource are dropped, and each
 * kept record gets its parsed Resource attached. The list goes into the Result, which
 * UseRecordFragment.onRecordsLoaded copies into the adapter's list.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadRecordsListener implements DataLoader.OnLoadingListener {
    final UseRecordFragment fragment;

    LoadRecordsListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        // When the hosting activity is gone it returns at once, leaving the Result's data and
        // status unset.
        if (CommonUtils2.isActivityFinished(fragment.getActivity())) {
            return;
        }
        UserInfo info = SessionManager.getInstance(loader.getContext()).getCurrentUser();
        ResourceLogDao dao = ResourceLogDao.getInstance(fragment.getActivity());
        // The special-catalog cleanup runs only on the first load of this fragment instance; the
        // flag lives on the fragment, so later reloads skip it.
        if (!fragment.recordsCleared) {
            dao.deleteSpecialCatalogs();
            fragment.recordsCleared = true;
        }
        List<ResourceLog> records = new ArrayList<ResourceLog>();
        records.addAll(dao.queryTopByUser(info.getId()));
        // The same user id and pageSize (50 by default) go to the non-top query and to
        // keepFirstNonTop, and the trim runs only after the query has read its rows.
        records.addAll(dao.queryNonTopByUser(info.getId(), fragment.pageSize));
        dao.keepFirstNonTop(info.getId(), fragment.pageSize);

        Gson gson = JsonParser.getGson();
        for (Iterator<ResourceLog> iterator = records.iterator(); iterator.hasNext(); ) {
            ResourceLog record = iterator.next();
            // A record is dropped before parsing when it is null or lacks a cataid, key or
            // resource JSON; removal goes through the iterator so the loop stays valid.
            if (record == null || StringUtils3.isEmpty(record.getCataid())
                    || StringUtils3.isEmpty(record.getKey()) || StringUtils3.isEmpty(record.getResourceJson())) {
                iterator.remove();
                continue;
            }
            // Parsed with the shared Gson instance; a Resource that comes back null or without
            // cataid or content also drops the record, so every kept record carries a non-null
            // resource for onItemClick.
            Resource resource = gson.fromJson(record.getResourceJson(), Resource.class);
            if (resource == null || StringUtils3.isEmpty(resource.getCataid())
                    || StringUtils3.isEmpty(resource.getContent())) {
                iterator.remove();
                continue;
            }
            record.setResource(resource);
        }
        result.setData(records);
        // Status 1 is set whenever the activity check passes, even if filtering removed every
        // record and the list is empty.
        result.setStatus(1);
    }
}
