/*
 * Fetches group categories over HTTP on a background thread and hands the outcome, wrapped in
 * TData, to an optional AsyncTaskCallback. doInBackground passes the URL in params[0] to
 * requestCategories, which turns an empty body, a zero result or malformed JSON into result 0 and
 * otherwise parses the data array into a TList. The callback must be set before the task runs to
 * receive onPreExecute, and it is dropped once onPostExecute has delivered.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskCallback;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.to.TData;
import com.gartetor.to.TList;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCategoryLoader extends MyAsyncTask<String, Integer, TData<TList<GroupCategory>>> {

    private Context context;
    private AsyncTaskCallback callback;

    public GroupCategoryLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * An empty body gets result 0 with a message chosen by connectivity: the validate tip string
     * when offline, a retry message when the network is up.
     */
    protected TData<TList<GroupCategory>> requestCategories(String... params) {
        String result = HttpUtil.fetchString(params[0]);
        TData<TList<GroupCategory>> tData = new TData<TList<GroupCategory>>();
        if (StringUtil.isEmpty(result)) {
            if (!HttpUtil.isNetworkConnected(context)) {
                tData.setResult(0);
                tData.setErrorMsg(context.getString(R.string.validate_error_tip));
            } else {
                tData.setResult(0);
                tData.setErrorMsg("网络出错了，请稍后重试吧");
            }
            return tData;
        }

        try {
            JSONObject jsonObj = new JSONObject(result);
            // A missing result key reads as 0 through optInt, so it is handled as a failure.
            int res = jsonObj.optInt("result");
            tData.setResult(res);
            if (res == 0) {
                tData.setErrorMsg(jsonObj.optString("errorMsg"));
            } else {
                // Any nonzero result counts as success; for example {"result":1,"data":[{"id":3}]}
                // yields one category with id 3, and its missing int fields such as count read as
                // 0.
                tData.setData(parseCategories(jsonObj));
            }
        } catch (JSONException e) {
            // Malformed JSON also ends with result 0, but no error message is set.
            e.printStackTrace();
            tData.setResult(0);
        }
        return tData;
    }

    private TList<GroupCategory> parseCategories(JSONObject jsonObj) {
        TList<GroupCategory> tList = new TList<GroupCategory>();
        List<GroupCategory> categories = new ArrayList<GroupCategory>();
        JSONArray dataArrJsonArray = jsonObj.optJSONArray("data");
        // A missing "data" array makes optJSONArray return null, so a success response without it
        // yields an empty list.
        for (int i = 0; dataArrJsonArray != null && i < dataArrJsonArray.length(); i++) {
            JSONObject dataObj = dataArrJsonArray.optJSONObject(i);
            GroupCategory category = new GroupCategory();
            category.setCount(dataObj.optInt("count"));
            category.setCreateTime(dataObj.optString("createTime"));
            category.setId(dataObj.optInt("id"));
            category.setLogo(dataObj.optString("logo"));
            category.setName(dataObj.optString("name"));
            category.setPid(dataObj.optInt("pid"));
            category.setXpath(dataObj.optString("xpath"));
            categories.add(category);
        }
        tList.setList(categories);
        return tList;
    }

    @Override
    protected TData<TList<GroupCategory>> doInBackground(String... params) {
        return requestCategories(params);
    }

    @Override
    protected void onPostExecute(TData<TList<GroupCategory>> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // Releases the callback reference once the result has been delivered.
        callback = null;
    }

    public void setCallback(AsyncTaskCallback callback) {
        this.callback = callback;
    }
}
