/*
 * Uploads one local file to the personal upload endpoint as a single multipart part on a
 * background thread, and reports start, byte progress and a Result to an optional listener.
 * Progress flows from the multipart entity's listener through publishProgress and onProgressUpdate
 * into updateProgress on the UI thread. postMultipart builds a new DefaultHttpClient for each
 * request and keeps it in a field for onCancelled. It follows redirects through
 * LocationRedirectHandler and returns the body text only for HTTP 200.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传任务.
 */
public class FileUploadTask extends AsyncTask<String, Integer, Result> {

    /**
     * 上传任务回调接口.
     */
    public interface UploadListener {
        void onStart();
        void onProgress(int transferred, int total);
        void onComplete(Result result);
    }

    /**
     * 上传文件对象
     */
    private File file;
    private UploadListener listener;
    /**
     * The latest client built by postMultipart; onCancelled shuts down its connections.
     */
    private DefaultHttpClient httpClient;

    public FileUploadTask(File file) {
        this.file = file;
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

    protected void onProgressUpdate(Integer... integers) {
        updateProgress(integers);
    }

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    /**
     * 上传文件.
     * <p>
     * 以表单方式直接上传整个文件.
     */
    protected Result uploadFile(String... params) {
        Result result = new Result();

        try {
            // Status stays 0 until a non-empty body arrives. Exceptions are only logged, so they
            // also leave 0.
            result.setStatus(0);

            ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"),
                    new UploadProgressListener());
            String url = ApiUrls.personalUploadUrl();
            // The file is the only part; no folder or device field is sent.
            reqEntity.addPart("file", new FileBody(file));
            String rawData = postMultipart(url, reqEntity);
            // Status 1 and the raw data are set only when the response text is not empty.
            if (StringUtils3.isEmpty(rawData)) {
                result.setStatus(0);
            } else {
                result.setStatus(1);
                result.setRawData(rawData);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the same request steps as the cloud upload: a fresh client, UTF-8 content charset, the
     * shared user agent, the optional proxy and cookies from the WebView cookie store. It returns
     * the body text for 200 and null otherwise. The abort and the connection manager shutdown in
     * finally run whether or not execute throws.
     */
    private String postMultipart(String url, MultipartEntity entity) throws Exception {
        String result = null;
        httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            post.setEntity(entity);
            HttpParams params = httpClient.getParams();
            params.setParameter("http.protocol.content-charset", Charset.forName("UTF-8"));
            HttpProtocolParams.setUserAgent(params, HttpUtils2.userAgent);
            // The app's HTTP goes through the configured proxy when there is one.
            if (ProxyConfig.proxyEnabled) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
            }
            String cookies = CookieManager.getInstance().getCookie(url);
            post.addHeader("Cookie", cookies);
            // One-element array that the redirect handler updates to each Location it follows, so
            // response cookies are saved against the URL that actually answered.
            String[] tmpUrl = {url};
            httpClient.setRedirectHandler(new LocationRedirectHandler(this, tmpUrl));
            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpUtils2.saveResponseCookies(tmpUrl[0], response);
                result = EntityUtils.toString(response.getEntity());
            } else {
                String json = EntityUtils.toString(response.getEntity());
                Logger.d(json);
            }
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
     * 更新上传进度
     */
    protected void updateProgress(Integer... progress) {
        // Expects the two values publishProgress sends: bytes sent, then the file length.
        int transferred = progress[0];
        int total = progress[1];
        if (listener != null) {
            listener.onProgress(transferred, total);
        }
    }

    /**
     * 上传完成回调
     */
    protected void onResult(Result result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    // 文件大小是否达到5M
    private boolean isLargeFile(File file) {
        // Counts whole mebibytes by integer division: 5,242,879 bytes gives 4 and false, while
        // 5,242,880 gives 5 and true.
        long size = file.length();
        long sizeInM = size / (1024 * 1024);
        return sizeInM >= 5;
    }


    /**
     * Caps the reported bytes at the file length, so the listener never sees more than the total.
     * The int casts wrap for files larger than Integer.MAX_VALUE bytes.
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

    // 读取文件并计算校验串
    private String readFileContent() {
        // Exceptions are logged and leave the empty string, as does any helper result that
        // StringUtils3.isNull accepts.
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
     * Shuts down the current client's connections so a request in progress fails, and drops the
     * listener so no later callback reaches it. It does not call cancel itself.
     */
    public void onCancelled() {
        super.onCancelled();
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        if (listener != null) {
            listener = null;
        }
    }
}
