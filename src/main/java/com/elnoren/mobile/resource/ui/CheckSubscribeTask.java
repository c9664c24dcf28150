/*
 * Checks on a background thread whether a subscription exists. It fills the check URL with the
 * first parameter, fetches it with cookies and reads the succ flag from the JSON reply. The result
 * goes to onCheckResult, which falls back to AsyncTask's default onPostExecute.
 */
package com.elnoren.mobile.resource.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class CheckSubscribeTask extends AsyncTask {
    final MyAndFriendsSubDataFragment fragment;

    @Override
    protected Object doInBackground(Object aobj[]) {
        // The task must be executed with at least one String parameter, or the cast or s[0] fails.
        return checkSubscribe((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onCheckResult((Boolean)obj);
    }

    protected Boolean checkSubscribe(String... s) {
        String content = String.format(ApiUrls.getSubscribeCheckUrl(), s[0]);
        try {
            String result = HttpUtils2.fetchTextWithCookies(content);
            if(result != null) {
                // optBoolean gives false when succ is missing; a null reply or any exception also
                // yields false.
                return (new JSONObject(result)).optBoolean("succ");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onCheckResult(Boolean boolean1) {
        super.onPostExecute(boolean1);
    }

    CheckSubscribeTask(MyAndFriendsSubDataFragment fragment1) {
        super();
        fragment = fragment1;
    }
}
