/*
 * Uploads local files to the server's upload endpoint on a background thread and hands the
 * resulting URL list to an upload callback on the main thread. doInBackground runs uploadFiles,
 * which first finds or creates a stored FileRelation for every path and then posts only the paths
 * whose relation has no URL, all in one multipart request; onPostExecute passes the outcome to
 * deliverResult. contentLength is set before the request runs, so UploadProgressBridge can turn
 * bytes written into a percentage through publishUploadProgress. relations and pathsToUpload fill
 * up during a run, and AsyncTask lets an instance execute only once.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.video.log.AppLogger;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskResults;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

final class FileUploadTask extends AsyncTask<Void, Integer, TDataList<String>> {
    final Context context;
    final List filePaths;
    final ImageUtils.UploadCallback callback;
    /**
     * Total multipart body size in bytes, set just before the request is sent and read by
     * UploadProgressBridge as the divisor for percentages.
     */
    long contentLength = 0;
    private FileRelationDao noteStore;
    /**
     * One relation per input path, in input order, including paths that already have a URL; all of
     * them go to fillUploadedUrls at the end.
     */
    private List<FileRelation> relations = new ArrayList<>();
    /**
     * The input paths whose relation has no URL yet.
     */
    private List<String> pathsToUpload = new ArrayList<>();

    FileUploadTask(Context context, List filePaths, ImageUtils.UploadCallback cb) {
        this.context = context;
        this.filePaths = filePaths;
        this.callback = cb;
    }

    @Override
    protected TDataList<String> doInBackground(Void... voids) {
        return uploadFiles(voids);
    }

    @Override
    protected void onPostExecute(TDataList<String> result) {
        deliverResult(result);
    }

    /** Lets the upload's progress listener publish from outside the task. */
    void publishUploadProgress(int percent) {
        publishProgress(percent);
    }

    /**
     * Runs on the worker thread. When an upload happens and the server reports result 1, it
     * returns the parsed response merged with stored URLs. A response with any other result comes
     * back unchanged, and an I/O failure or empty body gives an error result.
     */
    protected TDataList<String> uploadFiles(Void... voids) {
        noteStore = FileRelationDao.getInstance(context);
        TDataList<String> result = null;

        // With an empty filePaths nothing is uploaded, and the empty success below is used.
        if (!filePaths.isEmpty()) {
            for (String path : (List<String>) filePaths) {
                // A non-empty URL on the relation means the file is already on the server, so the
                // path is left out of the upload.
                FileRelation relation = MediaFileUtil.findOrCreateRelation(noteStore, path);
                relations.add(relation);

                if (TextUtils.isEmpty(relation.getUrl())) {
                    pathsToUpload.add(path);
                }
            }

            if (!pathsToUpload.isEmpty()) {
                String uploadUrl = ApiUrls.uploadFileUrl(context);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams params = httpClient.getParams();
                // Timeouts in milliseconds: 40 seconds to connect and 30 seconds between reads.
                HttpConnectionParams.setConnectionTimeout(params, 40000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                HttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(uploadUrl);
                HttpUtils2.addAcceptLanguage(httpPost);

                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies come from the WebView cookie store for the upload URL, so the POST
                // carries the cookies held there for that URL.
                String cookies = cookieManager.getCookie(uploadUrl);
                httpPost.addHeader("Cookie", cookies);

                String content;

                try {
                    UploadProgressBridge progressListener = new UploadProgressBridge(this);
                    // The entity reports bytes written to this listener, which converts them to
                    // percentages through publishUploadProgress.
                    MultipartUploadEntity uploadEntity = new MultipartUploadEntity(progressListener);

                    // This loop goes over pathsToUpload, so only files without a stored URL are
                    // sent.
                    for (String path : pathsToUpload) {
                        File file = new File(path);
                        FileBody body = new FileBody(file);

                        if (body != null) {
                            // Every file goes in under the same part name "files", so the request
                            // holds that field once per file.
                            uploadEntity.addPart("files", body);
                        } else {
                            return TaskResults.error(context, null,
                                    context.getString(R.string.exception_data_json_error));
                        }
                    }

                    // Must be set before execute, because progress callbacks fire while the body
                    // is written and divide by it: 512 bytes written of 2048 gives 25.
                    contentLength = uploadEntity.getContentLength();
                    httpPost.setEntity(uploadEntity);
                    HttpResponse response = httpClient.execute(httpPost, httpContext);
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();

                    // Only status 200 yields a body. Other statuses are logged and leave content
                    // null, which the empty check below turns into an error result.
                    if (statusCode == HttpStatus.SC_OK) {
                        content = EntityUtils.toString(response.getEntity());
                    } else {
                        if (statusCode != HttpStatus.SC_OK) {
                            AppLogger.log(this.getClass().toString(), "url:" + uploadUrl + " status:" + statusLine);
                        }
                        content = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Aborting releases the connection before the error result is returned.
                    httpPost.abort();
                    return TaskResults.error(context, e, null);
                }

                if (StringUtil.isEmpty(content)) {
                    return TaskResults.error(context, null,
                            context.getString(R.string.exception_data_is_empty));
                }

                JsonParser parser = JsonParser.getInstance();
                result = parser.fromJson(content, TDataList.getType(String.class));
            }

            // A parsed response whose result is not 1 is returned as is, and the stored relations
            // are not touched.
            if (result != null && result.getResult() != 1) {
                return result;
            }
        }

        // Null here when no path needed uploading or parsing gave null. A success with an empty
        // URL list is built so the merge below still runs over the known relations.
        if (result == null) {
            result = new TDataList<>();
            result.setResult(1);
            TList<String> data = new TList<>();
            data.setList(new ArrayList<String>());
            result.setData(data);
        }

        List<String> uploadedList = result.getData().getList();
        // MediaFileUtil combines the relations with the newly returned URLs, and the list it
        // returns is the one the callback receives.
        uploadedList = MediaFileUtil.fillUploadedUrls(noteStore, relations, uploadedList);
        result.getData().setList(uploadedList);

        return result;
    }

    /**
     * Runs on the main thread through onPostExecute. Result 1 hands the URL list to onSuccess, and
     * any other result passes the error message to onFailure; with a null callback the result is
     * dropped.
     */
    protected void deliverResult(TDataList<String> result) {
        if (result.getResult() == 1) {
            if (callback != null) {
                callback.onSuccess(result.getData().getList());
            }
        } else if (callback != null) {
            callback.onFailure(result.getErrorMsg());
        }
    }
}
