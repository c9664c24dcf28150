/*
 * Background task that posts form parameters to a URL, parses the reply into a group Response and
 * hands it to an optional TaskCallback. The callback is told before the request starts and
 * receives the result afterwards. When parsing yields nothing, a failed Response is built instead,
 * with a message chosen by network state.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.util.List;

import org.apache.http.NameValuePair;

public class GroupLoadTask extends MyAsyncTask<String, Void, Response<Group>> {
    private TaskCallback listener;
    private Context context;
    /**
     * Form body sent with the request; it is read in doInBackground, so setParams must be called
     * before the task runs to take effect.
     */
    private List<NameValuePair> params;

    public GroupLoadTask(Context context, List<NameValuePair> params) {
        this.context = context;
        this.params = params;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Response<Group> doInBackground(String... params) {
        // Only the first vararg is used, as the URL; an empty or missing array fails at once.
        if (params == null || params.length <= 0)
            throw new NullPointerException(
                    "Task's url should not be null");
        String url = params[0];
        String json = HttpUtils2.postFormSafe(url, this.params);
        Response<Group> r = GroupParser.parseGroupInfo(json);
        if (r == null) {
            r = new Response<Group>();
            r.setResult(false);
            boolean isNetworkConnected = HttpUtils2
                    .isNetworkConnected(context);
            if (isNetworkConnected)
                r.setMsg(context.getString(R.string.message_add_user_error));
            else
                r.setMsg(context.getString(com.elnoren.email.R.string.message_no_network));
        }
        return r;
    }

    @Override
    protected void onPostExecute(Response<Group> result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

}
