/*
 * Background task that fetches one URL, parses the JSON reply into a ResDataList and passes it to
 * a callback on the main thread. doInBackground delegates to parseResponse, and its return value
 * reaches onPostExecute, which hands it to the registered callback.
 */
package com.elnoren.mobile.resource;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.ResDataList;
import com.gartetor.to.ResList;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResListParseTask extends MyAsyncTask<String, Void, Object> {
    private TaskCallback callback;

    @Override
    public void setCallback(TaskCallback taskCallback) {
        this.callback = taskCallback;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        if (this.callback != null) {
            this.callback.onPostExecute(obj);
        }
        // Clearing the callback delivers one result per registration and releases the listener it
        // holds.
        this.callback = null;
    }

    @Override
    protected Object doInBackground(String... strArr) {
        return parseResponse(strArr);
    }

    protected Object parseResponse(String... strArr) {
        // With no URL the task returns null; only the first argument is ever used.
        if (strArr == null || strArr.length <= 0) {
            return null;
        }
        String fetchStringWithRedirects = HttpUtils2.fetchStringWithRedirects(strArr[0], true);
        ResDataList resDataList = new ResDataList();
        ResList resList = new ResList();
        List arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(fetchStringWithRedirects);
            int optInt = jSONObject.optInt("cpage");
            int optInt2 = jSONObject.optInt("totalPage");
            int optInt3 = jSONObject.optInt("result");
            long optLong = jSONObject.optLong("lastRequestTime");
            int optInt4 = jSONObject.optInt("cpid");
            // optInt yields 0 when a key is absent, so a reply without a result field also takes
            // this error path, with its errorMsg.
            if (optInt3 == 0) {
                resDataList.setResult(optInt3);
                resDataList.setErrorMsg(jSONObject.optString("errorMsg"));
                return resDataList;
            }
            // The result code is replaced by ChannelParser's return value; a page is built only
            // when that value is 1 and at least one item was parsed, and otherwise the task
            // returns null.
            optInt3 = ChannelParser.parseResultList(fetchStringWithRedirects, arrayList);
            if (optInt3 == 1 && !arrayList.isEmpty()) {
                resList.setPage(optInt);
                resList.setList(arrayList);
                resList.setPageCount(optInt2);
                resList.setPid(optInt4);
                resList.setLastRequestTime(optLong);
                resDataList.setData(resList);
                resDataList.setResult(optInt3);
                return resDataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
