/*
 * Reads the current user's resource log records from ResourceLogDao, turns each stored JSON string
 * back into a Resource with Gson, tags each with cfid -65281, and posts the list to the fragment's
 * handler as a ListUpdater.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class LogResourceLoader implements Runnable {
    final SubscriptionFragment fragment;
    LogResourceLoader(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public void run() {
        UserInfo curUser = SessionManager.getInstance(fragment.activity).getCurrentUser();
        Gson gson = JsonParser.getGson();
        List<ResourceLog> logs = ResourceLogDao.getInstance(fragment.activity).queryAllByUser(curUser.getId());
        List<Resource> resources = new ArrayList<>();
        Resource resource;
        for (ResourceLog log : logs) {
            try {
                resource = gson.fromJson(log.getResourceJson(), Resource.class);
                if (resource != null) {
                    // ResourceActionHandler.onStick checks cfid -65281 first, so these rows take
                    // the direct removeSubscription path with no dialog.
                    resource.setCfid(-65281);
                    resources.add(resource);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 主线程更新列表
        fragment.handler.post(new ListUpdater(this, resources));
    }
}
