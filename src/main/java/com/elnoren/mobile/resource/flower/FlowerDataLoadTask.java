/*
 * Fetches per-resource counts for a catalog in the background and delivers a FlowerDataList of
 * SubFlowerData to the callback. The resource keys come from one of two places. When
 * setFromLogin(true) was called, they come from ResourceDao for the current user; otherwise they
 * come from the list given through setResources, filtered by a fixed catalog id, so the setters
 * must run before execute. The keys are joined into one comma-separated form field and posted to
 * the catalog's counts URL. The JSON reply is then parsed by ChannelParser against the same key
 * list.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FlowerDataList;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FlowerDataLoadTask extends MyAsyncTask<String, Void, Object> {

    private Context context;
    private TaskCallback callback;

    private boolean fromLogin = false;
    private UserInfo user = null;

    private List<Resource> resources;

    public FlowerDataLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        // Returns null when no catalog id is given, so the callback must handle a null result as
        // well as a FlowerDataList.
        if (params == null || params.length <= 0) {
            return null;
        }
        String cataid = params[0];
        List<String> keys = null;
        if (fromLogin) {
            user = SessionManager.getInstance(context).getCurrentUser();
            keys = ResourceDao.getInstance(context).queryKeysByCata(user.getId(), cataid);
        } else {
            // With fromLogin false, resources must have been set, because selectFlowerResources
            // iterates it without a null check.
            keys = selectFlowerResources(resources);
        }
        // No keys means no request is sent and the result is null, the same as when params are
        // missing.
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        String ids = joinIds(keys);
        String url = ApiUrls.getRecDatasCntsUrl(cataid);
        FlowerDataList<SubFlowerData> flowerDataList = new FlowerDataList<SubFlowerData>();
        try {
            List<NameValuePair> params2 = this.buildParams(ids);
            String response = HttpUtils2.postForm(url, params2);
            List<SubFlowerData> data = new ArrayList<SubFlowerData>();
            // An empty response leaves the list with its default result and with no data or error
            // message.
            if (!StringUtils3.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                int result = object.optInt("result");
                flowerDataList.setResult(result);
                // Only result 1 is parsed into data, and ChannelParser gets the same key list the
                // ids were built from; any other result keeps just the server's errorMsg.
                if (result == 1) {
                    ChannelParser.parseSubFlowerData(keys, object.optString("data"), data);
                    flowerDataList.setData(data);
                } else {
                    flowerDataList.setErrorMsg(object.optString("errorMsg"));
                }
            }
        } catch (Exception e) {
            // Any failure while building, posting or parsing becomes result 0 with a fixed message
            // instead of propagating.
            e.printStackTrace();
            flowerDataList.setResult(0);
            flowerDataList.setErrorMsg("获取数据出错");
        }
        if (keys != null && !keys.isEmpty()) {
            keys.clear();
        }
        return flowerDataList;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (callback != null) {
            callback.onPostExecute(object);
        }
        // Dropping the callback after delivery stops the task from holding on to it.
        callback = null;
    }

    /**
     * Joins keys with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c"; null or
     * empty input gives null.
     */
    private String joinIds(List<String> keys) {
        String ids = null;
        if (keys == null || keys.isEmpty()) {
            return ids;
        }
        ids = "";
        for (int i = 0; i < keys.size(); i++) {
            if (i == keys.size() - 1) {
                ids += keys.get(i);
            } else {
                ids += keys.get(i) + ",";
            }
        }
        return ids;
    }

    private List<NameValuePair> buildParams(String ids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ids", ids));
        return params;
    }

    private List<String> selectFlowerResources(List<Resource> resources) {
        List<String> ids = new ArrayList<String>();

        for (int i = 0; i < resources.size(); i++) {
            if (StringUtils3.equals(resources.get(i).getCataid(), "100000001")) {
                ids.add(resources.get(i).getKey());
            }
        }
        return ids;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

}
