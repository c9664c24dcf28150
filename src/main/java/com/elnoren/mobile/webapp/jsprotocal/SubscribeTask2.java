/*
 * Callback for the subscribe HTTP request started by SubscribeHandler.executeAddSubscription2. It
 * shows the loading text before the request and parses the server reply afterwards. On result 1
 * with a "msg" object, it syncs the returned resource into ResourceManager, adds it to the local
 * app cache or subscription table if absent, reports status 1 to the page and refreshes viewers.
 * Other replies report status 0 for the resource parsed from the request.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.task.AsyncTaskBase;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeTask2 extends AsyncTaskBase {
    final SubscribeHandler owner;
    /**
     * Single-element array, of which only index 0 is read.
     */
    final String[] loadingMessages;
    /**
     * Folder id after any extras override. It is passed on to submitResource.
     */
    final long cfid;
    final Resource resource;

    SubscribeTask2(SubscribeHandler owner, String[] loadingMessages, long cfid, Resource resource) {
        this.owner = owner;
        this.loadingMessages = loadingMessages;
        this.cfid = cfid;
        this.resource = resource;
    }

    @Override
    public void onPreExecute() {
        // The loading UI is touched only while the fragment exists and is not finishing.
        if(owner.fragment == null || owner.fragment.isFinishing()){
            return ;
        }
        owner.webClient.showLoading(loadingMessages[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        if(owner.fragment != null && !owner.fragment.isFinishing()){
            owner.webClient.hideLoading();
        }
        JSONObject jsonResp = null;
        if (result != null) {
            try {
                // A null or non-JSON reply leaves jsonResp null, which falls through to the
                // failure status.
                jsonResp = new JSONObject((String) result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // result值：0失败，1成功
        if (jsonResp != null && jsonResp.optInt("result") == 1) {
            JSONObject jsonResObj = jsonResp.optJSONObject("msg");
            if (jsonResObj != null) {
                // The server's copy shadows the request's resource field. If it cannot be parsed,
                // the method returns without reporting anything to the page.
                Resource resource = ChannelParser.parseResource(jsonResObj);
                if(resource == null){
                    return ;
                }
                // 同步资源到本地
                ResourceManager.getInstance().submitResource(owner.context, resource, cfid, new AppRefreshListener(this), null, null);
                // 本地添加APP或组织机构资源
                Object obj = ResourceConverter.resourceToObject(resource);
                if (obj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) obj;
                    AppCache appCache = AppCache.getInstance(owner.context, resource.getCataid());
                    // The duplicate check by aid, owner and unit stops repeated subscriptions from
                    // adding rows.
                    if (!appCache.existsByAidOwnerUnit(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                        appCache.insert(appInfo);
                    }
                } else if (obj instanceof RssCollectionsInfo) {
                    RssCollectionsInfo subscr = (RssCollectionsInfo) obj;
                    SubscriptionDao subscriptionDao = SubscriptionDao.getInstance(owner.context);
                    if (!subscriptionDao.exists(subscr.getSiteId(), subscr.getUnitId(), subscr.getOwner())) {
                        subscriptionDao.insert(subscr);
                    }
                }
                String status = String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", resource.getKey(), resource.getCataid(), 1);
                owner.triggerClient(status);
                FragmentRegistry.getInstance().refreshViewers(1);
                return;
            }
        }
        // Failure path. For example, the reply {"result":0} ends here, and the page gets status 0
        // with the key and cataid of the request's resource.
        String status = String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", resource.getKey(), resource.getCataid(), 0);
        owner.triggerClient(status);
    }
}
