/*
 * Uploads one local file into a cloud-disk folder on a background thread and reports start, byte
 * progress and a Result to an optional listener. For files of 5 MiB or more, the whole file is
 * hashed first and a status query is sent; the server's reply picks between a copy request by
 * hash, a full upload, or an error status. Smaller files are always posted as multipart data with
 * the folder and device type. Progress flows from the multipart entity's listener through
 * publishProgress to onProgressUpdate on the UI thread. The last DefaultHttpClient created is kept
 * so onCancelled can shut its connections down.
 */
package com.elnoren.mobile.clouddisk;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.ProgressMultipartEntity;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CloudFileUploadTask extends AsyncTask<String, Integer, Result> {

    /**
     * Called on the UI thread: onStart before the work, onProgress for each published byte count,
     * and onComplete with the final Result.
     */
    public interface UploadListener {
        void onStart();
        void onProgress(int transferred, int total);
        void onComplete(Result result);
    }

    private File file;
    /**
     * Target folder path. The copy request appends the file name to it, while the upload sends it
     * unchanged.
     */
    private String remoteDir;
    private UploadListener listener;
    /**
     * Replaced by postMultipart on every request and read by onCancelled.
     */
    private DefaultHttpClient httpClient;

    public CloudFileUploadTask(File file, String remoteDir) {
        this.file = file;
        this.remoteDir = remoteDir;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        return uploadFile(params);
    }

    /**
     * Sent as the v form field and passed to the hash status query.
     */
    private static String deviceType = "phone";

    protected Result uploadFile(String... params) {
        Result result = new Result();

        // Status 0 is the failure default. It stays 0 whenever an exception is caught below, since
        // those are only logged.
        result.setStatus(0);

        // One entity is built before the branch and only one branch adds parts to it; its listener
        // turns bytes written into progress.
        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"),
                new UploadProgressListener());

        // Example: 5,242,880 bytes (exactly 5 MiB) takes the hash path; 5,242,879 bytes does not.
        if (isLargeFile(file)) {
            try {
                // Hashing reads the whole file before any request. On a read error the string is
                // empty and is still sent to the status query.
                String crc = readFileContent(); // 文件校验串: crc
                String url = ApiUrls.crcStatusUrl(crc, deviceType);
                String json = HttpUtils2.fetchTextWithCookies(url);
                JSONObject jo = new JSONObject(json);
                // Only result 1 lets the upload go on. Any other value, including the 0 that
                // optInt gives for a missing key, ends with status 0 and the error message.
                int crcResult = jo.optInt("result");
                if (crcResult == 1) {
                    // 已存在 直接拷贝
                    JSONObject json2 = jo.optJSONObject("panMsg");
                    if (json2 != null) {
                        // The copy request sends no file bytes, only the hash, the full target
                        // path and the device type; for example, folder /docs and file a.pdf give
                        // d=/docs/a.pdf. It goes through HttpUtils2.postMultipart, not this
                        // class's own postMultipart.
                        String copyUrl = ApiUrls.cloudCpUrl();
                        reqEntity.addPart("crc", new StringBody(crc, Charset.forName("UTF-8")));
                        reqEntity.addPart("d", new StringBody(remoteDir + "/" + file.getName(), Charset.forName("UTF-8")));
                        reqEntity.addPart("v", new StringBody(deviceType, Charset.forName("UTF-8")));

                        String rawData = HttpUtils2.postMultipart(copyUrl, reqEntity);
                        result.setStatus(1);
                        result.setRawData(rawData);
                    } else {
                        // 不存在 上传文件
                        String uploadUrl = ApiUrls.cloudUploadUrl();
                        reqEntity.addPart("file", new FileBody(file));
                        reqEntity.addPart("d", new StringBody(remoteDir, Charset.forName("UTF-8")));
                        reqEntity.addPart("v", new StringBody(deviceType, Charset.forName("UTF-8")));

                        // Status becomes 1 once postMultipart returns without throwing, so a
                        // non-200 reply gives status 1 with null raw data.
                        String rawData = postMultipart(uploadUrl, reqEntity);
                        result.setStatus(1);
                        result.setRawData(rawData);
                    }
                } else {
                    result.setStatus(0);
                    result.setMessage("上传文件出错");
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Files under 5 MiB skip the hash check and go straight to the upload endpoint with
            // the folder path unchanged.
            try {
                String url = ApiUrls.cloudUploadUrl();
                reqEntity.addPart("file", new FileBody(file));
                reqEntity.addPart("d", new StringBody(remoteDir, Charset.forName("UTF-8")));
                reqEntity.addPart("v", new StringBody(deviceType, Charset.forName("UTF-8")));

                String rawData = postMultipart(url, reqEntity);
                result.setStatus(1);
                result.setRawData(rawData);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends the entity with a fresh client, the WebView cookie store's cookies for the URL, the
     * shared user agent and, when enabled, the proxy. It returns the body text only for HTTP 200;
     * otherwise it logs the body and returns null. The finally block aborts the request and shuts
     * down the connection manager on every path, so each client serves one request.
     */
    private String postMultipart(String url, MultipartEntity entity) throws Exception {
        String result = null;
        httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            post.setEntity(entity);
            HttpParams params = httpClient.getParams();
            // Declares UTF-8 as the content charset for the request.
            params.setParameter("http.protocol.content-charset", Charset.forName("UTF-8"));
            HttpProtocolParams.setUserAgent(params, HttpUtils2.userAgent);
            // The app's HTTP goes through the configured proxy when there is one.
            if (ProxyConfig.proxyEnabled) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
            }
            String cookies = CookieManager.getInstance().getCookie(url);
            post.addHeader("Cookie", cookies);
            // One-element array passed to the redirect handler at construction. Cookies from a 200
            // response are saved against tmpUrl[0], which starts as the request URL.
            String[] tmpUrl = {url};
            httpClient.setRedirectHandler(new LocationRedirectHandler2(this, tmpUrl));
            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpUtils2.saveResponseCookies(tmpUrl[0], response);
                result = EntityUtils.toString(response.getEntity());
            } else {
                String json = EntityUtils.toString(response.getEntity());
                Logger.d(json);
            }
            // Releases whatever is left of the response content before the finally block aborts
            // the request.
            if (response != null && response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } finally {
            if (!post.isAborted()) {
                post.abort();
            }
            ClientConnectionManager manager = httpClient.getConnectionManager();
            if (manager != null) {
                manager.shutdown();
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread with the two values from publishProgress: index 0 is bytes sent, index
     * 1 is the file length.
     */
    protected void onProgressUpdate(Integer... progress) {
        int transferred = progress[0];
        int total = progress[1];
        if (listener != null) {
            listener.onProgress(transferred, total);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    /**
     * Integer division drops the remainder, so a 4.9 MiB file gives 4 and returns false.
     */
    private boolean isLargeFile(File file) {
        long size = file.length();
        long sizeInM = size / (1024 * 1024);
        return sizeInM >= 5;
    }


    /**
     * Reports bytes written against the file length, clamped so the first value never exceeds the
     * second. Both values are cast to int, so lengths above Integer.MAX_VALUE wrap around.
     */
    private class UploadProgressListener implements ProgressMultipartEntity.ProgressListener {
        @Override
        public void transferred(long num) {
            long size = file.length();
            if (num >= size) num = size;
            if (num <= size)
                publishProgress((int)num, (int)size);
        }
    }

    /**
     * Hashes the whole file with FileMd5Util.computeMd5Hex. A failure is logged and gives an empty
     * string, and any helper result that StringUtils3.isNull accepts also becomes empty.
     */
    private String readFileContent() {
        String name = "";
        try {
            FileInputStream stream = new FileInputStream(file);
            name = FileMd5Util.computeMd5Hex(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils3.isNull(name)) name = "";
        return name;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Shuts down the latest client's connections so a request in progress fails, drops the
     * listener so no later callback reaches it, then calls cancel(true).
     */
    public void onCancelled() {
        super.onCancelled();
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        if (listener != null) {
            listener = null;
        }
        cancel(true);
    }
}
