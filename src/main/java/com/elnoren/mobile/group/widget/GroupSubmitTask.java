/*
 * Uploads a multipart form in the background and turns the reply into a Response<Group>.
 * doInBackground unpacks its five string arguments into fields, postForm sends them with an
 * optional file and returns the body, and GroupParser parses that body. When parsing yields null,
 * a failed Response is built with a message chosen by network state. The TaskCallback, if set,
 * receives onPreExecute and onPostExecute, and the latter is skipped once the task is cancelled.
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GroupSubmitTask extends MyAsyncTask<String, Void, Response<Group>> {
    private Context context;
    private HttpPost httpPost;
    private TaskCallback taskListener;

    /**
     * Used for both the connect timeout and the socket read timeout, in milliseconds, so each
     * stage gives up after 15 seconds.
     */
    private static int TIMEOUT_MS = 15000;
    private List<NameValuePair> params;
    private String filePath;
    private String uids;
    private String epsName;
    private String deptIds;

    public GroupSubmitTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (this.taskListener != null) {
            this.taskListener.onPreExecute();
        }
    }

    /**
     * Expects at least five arguments in this order: URL, file path (null for no file), uids,
     * eps_name and deptids; fewer throws ArrayIndexOutOfBoundsException before any request is
     * sent.
     */
    @Override
    protected Response<Group> doInBackground(String... url) {
        String baseUrl = url[0];
        filePath = url[1];
        uids = url[2];
        epsName = url[3];
        deptIds = url[4];
        String response = null;
        // Any failure, including an abort from cancelTask, is caught and leaves response null for
        // the parser below.
        try {
            response = postForm(baseUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response<Group> result = GroupParser.parseGroupInfo(response);
        if (result == null) {
            result = new Response<Group>();
            result.setResult(false);
            if (HttpUtils2.isNetworkConnected(context)) {
                result.setMsg(context.getString(R.string.exception_network_error));
            } else {
                result.setMsg(context.getString(R.string.message_no_network));
            }
        }
        return result;
    }

    /**
     * Returns the body only for a 200 status; any other status, or a file path that does not
     * exist, yields null.
     */
    public String postForm(String url, boolean updateCookie)
            throws UnknownHostException, HttpHostConnectException,
            ConnectTimeoutException, Exception {
        String result = null;
        this.httpPost = new HttpPost(url);
        HttpUtils2.addAcceptLanguage(this.httpPost);
        DefaultHttpClient client = new DefaultHttpClient();
        // Plain http goes through the proxy of ProxyConfig while it is enabled.
        client.setRoutePlanner(new ProxyRoutePlanner(client.getConnectionManager().getSchemeRegistry()));
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpProtocolParams.setUserAgent(httpParams, HttpUtils2.userAgent);

        // Sends the cookies that Android's WebView CookieManager holds for this URL; a null or
        // blank value adds no header.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null && cookie.trim().length() > 0) {
            this.httpPost.addHeader("Cookie", cookie);
        }
        // A one-element array lets the redirect handler record each new location, while this
        // method keeps using the original url.
        final String[] urls = new String[]{url};
        client.setRedirectHandler(new GroupRedirectHandler(this, updateCookie, urls));

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (filePath != null) {
            File file = new File(filePath);
            // A missing file ends the call and returns null before any request is made.
            if (!file.exists()) {
                return result;
            }
            FileBody fileBody = new FileBody(file);
            entity.addPart("file", fileBody);
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uids", uids));
        params.add(new BasicNameValuePair("eps_name", epsName));
        params.add(new BasicNameValuePair("deptids", deptIds));
        for (NameValuePair p : params) {
            // Each field goes out as a UTF-8 text part, so non-ASCII values keep their characters.
            StringBody valueBody = new StringBody(p.getValue(), Charset.forName("UTF-8"));
            entity.addPart(p.getName(), valueBody);
        }
        httpPost.setEntity(entity);


        HttpResponse response = client.execute(this.httpPost);
        if (response.getStatusLine().getStatusCode() == 200) {
            result = EntityUtils.toString(response.getEntity());
            // Cookies from the final response are saved under the URL first requested, not under
            // any redirect target.
            if (updateCookie) {
                HttpUtils2.saveResponseCookies(url, response);
            }
        }
        if (!httpPost.isAborted()) {
            httpPost.abort();
        }
        if (response != null && response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Response<Group> response) {
        super.onPostExecute(response);
        // A cancelled task, or one without a listener, delivers nothing, so callers get no result
        // after cancelTask.
        if (this.taskListener == null || isCancelled()) {
            return;
        }
        this.taskListener.onPostExecute(response);
    }

    public void cancelTask() {
        super.cancel(true);

        // cancel(true) only interrupts the thread; aborting the post also ends an HTTP exchange
        // blocked in execute.
        if (httpPost != null) {
            httpPost.abort();
        }
    }

    public void setTaskListener(TaskCallback taskListener) {
        this.taskListener = taskListener;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }
}
