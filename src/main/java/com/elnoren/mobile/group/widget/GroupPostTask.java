/*
 * Uploads an optional file to a group URL in the background and hands the parsed Response<Group>
 * to a TaskCallback. execute takes the URL and file path, and doInBackground runs requestGroup.
 * requestGroup calls postRequest for a multipart POST and falls back to an error response with a
 * network message when nothing could be parsed. The listener is told before the request and,
 * unless the task was cancelled, after it. The request field is shared with cancelTask so that
 * another thread can abort a running post.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.webkit.CookieManager;

import com.elnoren.http.ProxyRoutePlanner;
import com.elnoren.email.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupParser;
import com.elnoren.mobile.group.Response;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GroupPostTask extends MyAsyncTask<String, Object, Response<Group>> {
    private Context context;
    private TaskCallback listener;
    private HttpPost request;
    /**
     * Used as both the connect timeout and the socket read timeout, 15 seconds each.
     */
    private static int TIMEOUT_MS = 15000;
    private String filePath;

    public GroupPostTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Response<Group> doInBackground(String... params) {
        return requestGroup(params);
    }

    protected Response<Group> requestGroup(String... params) {
        // params[1] may be null to post without a file. Any exception from postRequest leaves
        // result null.
        String url = params[0];
        filePath = params[1];
        String result = null;
        try {
            result = postRequest(url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response<Group> response = GroupParser.parseGroupInfo(result);
        // A null parse result becomes a failed response whose message depends on connectivity at
        // that moment.
        if (response == null) {
            response = new Response<>();
            response.setResult(false);
            if (HttpUtils2.isNetworkConnected(context)) {
                response.setMsg(context.getString(R.string.exception_network_error));
            } else {
                response.setMsg(context.getString(R.string.message_no_network));
            }
        }
        return response;
    }

    /**
     * Returns the body only for HTTP 200 and null otherwise. When towrds is true, as requestGroup
     * passes it, cookies are saved on each redirect and on the final response.
     */
    public String postRequest(String url, boolean towrds) throws UnknownHostException, HttpHostConnectException,
            ConnectTimeoutException, Exception {
        String result = null;
        request = new HttpPost(url);
        HttpUtils2.addAcceptLanguage(request);
        DefaultHttpClient client = new DefaultHttpClient();
        // Plain http goes through the proxy of ProxyConfig while it is enabled.
        client.setRoutePlanner(new ProxyRoutePlanner(client.getConnectionManager().getSchemeRegistry()));
        HttpParams heraNetHttpParameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(heraNetHttpParameters, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(heraNetHttpParameters, TIMEOUT_MS);
        HttpProtocolParams.setUserAgent(heraNetHttpParameters, HttpUtils2.userAgent);

        CookieManager cookieManager = CookieManager.getInstance();
        // Any cookies the WebView CookieManager holds for url are sent with the post.
        String CookieStr = cookieManager.getCookie(url);
        if (CookieStr != null && CookieStr.trim().length() > 0) {
            request.addHeader("Cookie", CookieStr);
        }
        // One-element array, so FollowRedirectHandler can record each redirect location in it.
        final String[] urls = new String[] { url };
        client.setRedirectHandler(new FollowRedirectHandler(this, towrds, urls));

        HttpResponse response = null;
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // 添加文件
        if (filePath != null) {
            File file = new File(filePath);
            // A missing file returns null before anything is sent, so requestGroup reports a
            // failed response.
            if (file.exists()) {
                multipartEntity.addPart("file", new FileBody(file));
            } else {
                return result;
            }
        }
        request.setEntity(multipartEntity);
        response = client.execute(request);

        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(response.getEntity());
            if (towrds) {
                // Cookies are stored under the original url, not under any redirect target.
                HttpUtils2.saveResponseCookies(url, response);
            }
        }
        // The body has already been read into result, so aborting here only releases the
        // connection.
        if (!request.isAborted()) {
            request.abort();
        }
        if (response != null && response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Response<Group> result) {
        deliverResult(result);
    }

    protected void deliverResult(Response<Group> result) {
        super.onPostExecute(result);
        // A cancelled task never reaches the listener.
        if (listener != null && !isCancelled()) {
            listener.onPostExecute(result);
        }
    }

    public void cancelTask() {
        super.cancel(true);
        // Aborting makes a blocked execute throw on the background thread; requestGroup catches it
        // and result stays null.
        if (request != null) {
            request.abort();
        }
    }

    @Override
    public void setTaskListener(TaskCallback listener) {
        this.listener = listener;
    }

}
