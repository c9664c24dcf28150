package com.elnoren.mobile.resource;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgList;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载资源列表
 */
public class ResourceListTask extends MyAsyncTask {

    private UserInfo userInfo;

    public ResourceListTask(UserInfo user) {
        this.userInfo = user;
    }

    @Override
    protected TMsgList doInBackground(Object[] params) {
        return loadResources((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((TMsgList) result);
    }

    @Override
    public TaskCallback getCallback() {
        return callback;
    }

    /**
     * Only params[0] is used. A null array throws NullPointerException at once, and an empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    protected TMsgList<Resource> loadResources(String... params) {
        if (params == null) throw new NullPointerException("params is null ... ");
        final String url = params[0];
        List<Resource> resources = new ArrayList<Resource>();
        TMsgList<Resource> tMsgList = new TMsgList<Resource>();
        String html = HttpUtils2.fetchStringWithRedirects(url, true);
        // Parsing fills resources whatever the outcome; the returned int is checked below, where 1
        // means success.
        int result = ChannelParser.parseResultWithControls(html, resources, null);

        Iterator<Resource> iterator = resources.iterator();
        while (iterator.hasNext()) {
            Resource resource = iterator.next();
            if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                AppInfo appInfo = (AppInfo) resource.getContents();
                if (userInfo.getCopyRight() < appInfo.getLevel()) {
                    iterator.remove();
                } else {
                    resource.setContents(null);
                }
            }
        }

        // Any parse result other than 1 counts as an error, and the message then comes from the
        // response body.
        if (result == 1) {
            tMsgList.setResult(1);
            tMsgList.setMsg(resources);
        } else {
            String errorMsg = parseErrorMessage(html);
            tMsgList.setResult(0);
            tMsgList.setErrorMsg(errorMsg);
        }
        return tMsgList;
    }

    /**
     * Runs the base onPostExecute first, then calls the callback. The callback is set to null
     * afterwards, so one task notifies it at most once.
     */
    protected void deliverResult(TMsgList<Resource> tMsgList) {
        super.onPostExecute(tMsgList);
        if (callback != null) {
            callback.onPostExecute(tMsgList);
        }
        callback = null;
    }

    /**
     * Returns the fixed failure text when the body is empty or not valid JSON. A JSON body without
     * errorMsg gives an empty string, because that is what optString returns.
     */
    private String parseErrorMessage(String html) {
        String message;
        if (StringUtils3.isEmpty(html)) {
            message = "数据加载失败了噢";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(html);
                message = jsonObject.optString("errorMsg");
            } catch (JSONException e) {
                message = "数据加载失败了噢";
            }
        }
        return message;
    }

}
