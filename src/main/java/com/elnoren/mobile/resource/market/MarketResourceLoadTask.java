/*
 * Fetches a resource listing from a URL in the task's background step and wraps it in a TData. The
 * TData has result 1 with a parsed TList, or result 0 with an error message. A callback set
 * through setCallback before execution is told before the work starts and again with the final
 * TData, after which it is dropped.
 */
package com.elnoren.mobile.resource.market;

import android.content.Context;

import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TList;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketResourceLoadTask extends MyAsyncTask<String, Void, TData<TList<Resource>>> {
    private Context context;
    private TaskCallback callback;

    public MarketResourceLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * An empty response counts as failure, and the connectivity check only chooses which message
     * is shown, so both branches set result 0. A non-empty body is reported as result 1 even if
     * parsing inside parseResources fails.
     */
    @Override
    protected TData<TList<Resource>> doInBackground(String... params) {
        String url = params[0];
        String result = HttpUtils2.fetchString(url);
        TData<TList<Resource>> t = new TData<TList<Resource>>();

        if (StringUtils3.isEmpty(result)) {
            if (!HttpUtils2.isNetworkConnected(context)) {
                t.setResult(0);
                t.setErrorMsg(context.getString(R.string.validate_error_tip));
            } else {
                t.setResult(0);
                t.setErrorMsg("网络出错了，请稍后重试吧");
            }
        } else {
            t.setResult(1);
            t.setData(parseResources(result));
        }

        return t;
    }

    /**
     * Reads totalPage and the channelList array. On an exception the list keeps whatever was
     * appended before it, and the page count stays 0 unless it was already read, so the caller
     * still gets a TList.
     */
    private TList<Resource> parseResources(String json) {
        TList<Resource> t = new TList<>();
        ArrayList<Resource> resources = new ArrayList<>();
        int totalPage = 0;
        JSONObject root;

        try {
            root = new JSONObject(json);
            totalPage = root.optInt("totalPage");
            JSONArray array = root.optJSONArray("channelList");
            ChannelParser.appendResources(resources, array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        t.setList(resources);
        t.setPageCount(totalPage);

        return t;
    }

    @Override
    protected void onPostExecute(TData<TList<Resource>> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // Clearing the callback after delivery means it receives at most one result from this
        // task.
        callback = null;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
