/*
 * Listener for the subscribe web request started by SubscriptDownloadHandler.subscribeResource.
 * Before the request it shows a loading hint. Afterwards it parses the server reply, records the
 * returned resource locally and reports the outcome to the page through the CLIENT_SUBSCRIBE_RES
 * event. On success it starts the pending download task and switches the badge to its downloading
 * look. It reads the handler's fragment, webClient, downloadManager and downloadTask fields
 * directly.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeTask extends AsyncTaskBase {
    final SubscriptDownloadHandler owner;
    /**
     * Only the first element is read, as the loading hint.
     */
    final String loadingMessages[];
    /**
     * This is the resource parsed from the page's request; its key and cataid are reported when
     * the request fails.
     */
    final Resource resource;

    SubscribeTask(SubscriptDownloadHandler subscriptdownloadhandler, String as[], Resource resource1) {
        super();
        owner = subscriptdownloadhandler;
        loadingMessages = as;
        resource = resource1;
    }

    @Override
    public void onPreExecute() {
        if (owner.fragment != null && !owner.fragment.isFinishing()) {
            owner.webClient.showLoading(loadingMessages[0]);
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        // Once the fragment is finishing, nothing happens: no loading hide and no JS event reach a
        // closed page.
        if (owner.fragment == null || owner.fragment.isFinishing()) {
            return;
        }
        owner.webClient.hideLoading();
        if (obj == null) {
            // A null result means no reply body, so the page gets status 0 with the requested key
            // and cataid.
            owner.triggerJs("CLIENT_SUBSCRIBE_RES", String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":0}", new Object[]{resource.getKey(), resource.getCataid()}));
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject((String) obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null && jsonObject.optInt("result") == 1) {
            JSONObject dataJsonObj = jsonObject.optJSONObject("msg");
            if (dataJsonObj != null) {
                Resource resource2 = ChannelParser.parseResource(dataJsonObj);
                // If msg cannot be parsed into a resource, the method returns without sending any
                // event to the page.
                if (resource2 == null) {
                    return;
                }
                SubscribeCallback subscribecallback = new SubscribeCallback(this);
                ResourceManager.getInstance().submitResource(owner.context, resource2, -1L, subscribecallback, null, null);
                Object infoObj = ResourceConverter.convert(resource2);
                // The converted object decides the local store: apps go to AppCache and feeds go
                // to SubscriptionDao. Each is inserted only when no matching entry exists yet.
                if (infoObj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) infoObj;
                    AppCache appCache = AppCache.getInstance(owner.getActivity(), resource2.getCataid());
                    if (!appCache.existsByAidOwnerUnit(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                        appCache.insert(appInfo);
                    }
                } else if (infoObj instanceof RssCollectionsInfo) {
                    RssCollectionsInfo rssInfo = (RssCollectionsInfo) infoObj;
                    SubscriptionDao subscriptionDao = SubscriptionDao.getInstance(owner.getActivity());
                    if (!subscriptionDao.contains(rssInfo.getSiteId(), rssInfo.getUnitId(), rssInfo.getOwner())) {
                        subscriptionDao.insert(rssInfo);
                    }
                }
                // Success is reported with the server-returned resource's key and cataid, not the
                // requested ones.
                owner.triggerJs("CLIENT_SUBSCRIBE_RES", String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[]{resource2.getKey(), resource2.getCataid(), Integer.valueOf(1)}));
                if (owner.downloadManager != null) {
                    try {
                        // The task started here is the one prepareDownload found or created, so
                        // subscribing also begins the badge's download.
                        owner.downloadManager.startDownload(owner.downloadTask);
                    } catch (Exception e) {
                        ToastUtils.showToast(owner.activity, "下载链接异常！！");
                        e.printStackTrace();
                    }
                }
                owner.showDownloadingState();
                return;
            }
        }
        owner.triggerJs("CLIENT_SUBSCRIBE_RES", String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[]{resource.getKey(), resource.getCataid(), Integer.valueOf(0)}));
    }
}
