/*
 * Fetches a mission-status record on a background thread and reports progress to an optional
 * listener. The listener gets onStart before the request and onResult with the parsed bean
 * afterwards, both on the main thread as AsyncTask provides.
 */
package com.elnoren.mobile.chat.task;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.MissionStatusBean;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;

public class MissionStatusTask extends AsyncTask<String, Void, MissionStatusBean> {

    public interface MissionStatusListener {
        public void onStart();

        public void onResult(MissionStatusBean result);
    }

    public Context context;
    private MissionStatusListener listener;

    @Override
    protected MissionStatusBean doInBackground(String... params) {
        return fetchStatus(params);
    }

    @Override
    protected void onPostExecute(MissionStatusBean result) {
        deliverResult(result);
    }

    /**
     * params[0] is required; missing later values default to "", "" and "20". If the response is
     * empty or does not parse, the returned bean carries only the network-error message, so
     * callers receive a non-null bean on these paths.
     */
    protected MissionStatusBean fetchStatus(String... params) {
        MissionStatusBean result = new MissionStatusBean();
        result.setMessage("访问网络出错");
        String url = ApiUrls.courseActiveListUrl(params[0], params.length > 1 ? params[1] : "", params.length > 2 ? params[2] : "", params.length > 3 ? params[3] : "20");
        String resultVal = HttpUtils2.fetchString(url);
        if (resultVal != null && resultVal.length() > 0) {
            MissionStatusBean temp = JsonParser.getInstance().fromJson(resultVal, MissionStatusBean.class);
            if (temp != null) {
                result = temp;
            }
        }
        return result;
    }

    protected void deliverResult(MissionStatusBean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setListener(MissionStatusListener listener) {
        this.listener = listener;
    }

}
