/*
 * Builds the recent-resources list for the mine page from the local log database. Logs from
 * queryTopByUser come first, followed by up to 50 from queryNonTopByUser, and then keepFirstNonTop
 * is called with the same limit. Each log's stored JSON is turned into a Resource, and logs that
 * are incomplete or parse to an unusable Resource are dropped. The list is stored in the result
 * with status 1.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.ResourceLog;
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

class MineLoadingListener implements DataLoader.OnLoadingListener {
    final MineFragment fragment;

    MineLoadingListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        // When the activity is gone this returns at once, so the result gets neither data nor
        // status.
        if (CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            return;
        }
        UserInfo userInfo = SessionManager.getInstance(loader.getContext()).getCurrentUser();
        ResourceLogDao dao = ResourceLogDao.getInstance(fragment.getActivity());
        // deleteSpecialCatalogs runs only while pendingRefresh is false. This listener then sets
        // the flag to true and never clears it, so later loads skip the deletion.
        if (!fragment.pendingRefresh) {
            dao.deleteSpecialCatalogs();
            fragment.pendingRefresh = true;
        }
        List<ResourceLog> list = new ArrayList<ResourceLog>();
        list.addAll(dao.queryTopByUser(userInfo.getId()));
        list.addAll(dao.queryNonTopByUser(userInfo.getId(), 50));

        // Runs after both queries, so the list already holds the rows it read before the trim.
        dao.keepFirstNonTop(userInfo.getId(), 50);

        Gson gson = JsonParser.getGson();
        // An explicit Iterator is used so entries can be removed during the loop.
        for (Iterator<ResourceLog> iterator = list.iterator(); iterator.hasNext(); ) {
            ResourceLog log = iterator.next();
            // A log is kept only when its cataid, key and resource JSON are non-empty, and the
            // parsed Resource has a non-empty cataid and content; the parsed Resource is then
            // attached to the log.
            if (log != null
                    && !StringUtils3.isEmpty(log.getCataid())
                    && !StringUtils3.isEmpty(log.getKey())
                    && !StringUtils3.isEmpty(log.getResourceJson())) {
                Resource r = gson.fromJson(log.getResourceJson(), Resource.class);
                if (r != null && !StringUtils3.isEmpty(r.getCataid()) && !StringUtils3.isEmpty(r.getContent())) {
                    log.setResource(r);
                } else {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
        result.setData(list);
        result.setStatus(1);
    }
}
