/*
 * Background task that uploads only the files not yet on the server and returns a record for each
 * requested path. In doInBackground each path is resolved to a stored or new FileRelation. Paths
 * whose record has neither URL nor CRC are sent together in one multipart POST, and the JSON reply
 * is parsed into a list of FileRelation. fillUploadedRelations then copies those entries onto the
 * pending records in order and saves them. relations and pendingPaths are filled in that same
 * pass, so both follow the order of paths. onPostExecute hands the list or the error message to
 * the callback on the main thread.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.video.log.AppLogger;
import com.gartetor.common.JsonParser;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 上传文件任务
 */
final class UploadFileTask extends AsyncTask<Void, Object, TDataList<FileRelation>> {
    final Context context;
    final List<String> paths;
    final MediaFileUtil.UploadCallback callback;
    /**
     * Set to the entity's full length before sending and then updated by the progress callback; it
     * is only logged.
     */
    long contentLength = 0;
    /**
     * Assigned at the start of the background work, so it is null before then.
     */
    private FileRelationDao noteFileDao;
    // 所有文件对应的记录
    private List<FileRelation> relations = new ArrayList<>();
    // 还需要上传的文件路径
    private List<String> pendingPaths = new ArrayList<>();

    UploadFileTask(Context context, List<String> paths, MediaFileUtil.UploadCallback callback) {
        this.context = context;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    protected TDataList<FileRelation> doInBackground(Void... params) {
        return uploadAndFillRelations(params);
    }

    @Override
    protected void onPostExecute(TDataList<FileRelation> result) {
        deliverResult(result);
    }

    /**
     * Returns an error result for an empty reply, an I/O failure or a server result other than 1.
     * Otherwise it returns a success whose list holds one record for each path.
     */
    protected TDataList<FileRelation> uploadAndFillRelations(Void... params) {
        noteFileDao = FileRelationDao.getInstance(context);
        TDataList<FileRelation> result = null;
        if (!paths.isEmpty()) {
            for (String path : paths) {
                FileRelation relation = MediaFileUtil.findOrCreateRelation(noteFileDao, path);
                relations.add(relation);
                // The same test fillUploadedRelations uses, so the i-th pending path pairs with
                // the i-th entry of the reply.
                if (TextUtils.isEmpty(relation.getUrl()) && TextUtils.isEmpty(relation.getCrc())) {
                    pendingPaths.add(path);
                }
            }
            // 有文件需要上传
            if (!pendingPaths.isEmpty()) {
                String uploadUrl = ApiUrls.uploadMediaUrl(context);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                // Connect timeout of 40,000 ms and socket timeout of 120,000 ms.
                HttpConnectionParams.setConnectionTimeout(httpParams, 20000 * 2);
                HttpConnectionParams.setSoTimeout(httpParams, 60000 * 2);
                BasicHttpContext localContext = new BasicHttpContext();

                HttpPost httpPost = new HttpPost(uploadUrl);
                HttpUtils2.addAcceptLanguage(httpPost);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(uploadUrl);
                // Sends the WebView cookie for the upload URL so that the request carries the same
                // session.
                httpPost.addHeader("Cookie", cookie);

                HttpResponse httpResponse;
                String jsonData = null;
                try {
                    final MultipartUploadEntity uploadEntity = new MultipartUploadEntity(new MultipartUploadEntity.ProgressCallback() {
                        @Override
                        public void transferred(long contentLen, boolean finished) {
                            // Before completion the reported length is stored; on completion the
                            // last stored value is logged.
                            if (!finished) {
                                contentLength = contentLen;
                            } else {
                                Log.i("StateUpload", "completed = true; total = " + contentLength);
                            }
                        }
                    });
                    for (String path : pendingPaths) {
                        File file = new File(path);
                        FileBody fileBody = new FileBody(file);
                        if (fileBody != null) {
                            // Every file goes into the same multipart field, files.
                            uploadEntity.addPart("files", fileBody);
                        } else {
                            return com.gartetor.task.TaskResultFactory.createError(context, null, context.getString(R.string.exception_data_json_error));
                        }
                    }
                    contentLength = uploadEntity.getContentLength();
                    httpPost.setEntity(uploadEntity);
                    httpResponse = httpClient.execute(httpPost, localContext);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        jsonData = EntityUtils.toString(httpResponse.getEntity());
                    } else if (statusCode != 200) {
                        AppLogger.logError(this.getClass().toString(), "url:"
                                + uploadUrl + " status:" + String.valueOf(httpResponse.getStatusLine()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // abort releases the connection before the error result is returned.
                    httpPost.abort();
                    return com.gartetor.task.TaskResultFactory.createError(context, e, "上传视频失败");
                }
                if (StringUtil.isEmpty(jsonData)) {
                    return com.gartetor.task.TaskResultFactory.createError(context, null,
                            context.getString(R.string.exception_data_is_empty));
                }
                result = JsonParser.getInstance().parse(jsonData, TDataList.getType(FileRelation.class));
            }
            // A server-side failure is passed on as it is, and the records are not filled.
            if (result != null && result.getResult() != 1) {
                return result;
            }
        }
        // With nothing uploaded, an empty paths list included, the result is an empty success.
        if (result == null) {
            result = new TDataList<>();
            result.setResult(1);
            TList<FileRelation> emptyList = new TList<>();
            emptyList.setList(new ArrayList<FileRelation>());
            result.setData(emptyList);
        }
        // Writes the uploaded data into the pending records and replaces the reply's list with the
        // full list of records.
        List<FileRelation> list = MediaFileUtil.fillUploadedRelations(noteFileDao, relations, result.getData().getList());
        result.getData().setList(list);
        return result;
    }

    protected void deliverResult(TDataList<FileRelation> result) {
        // Result code 1 means success; any other code goes to onError with the result's message.
        if (result.getResult() == 1) {
            if (callback != null) {
                callback.onSuccess(result.getData().getList());
            }
        } else {
            if (callback != null) {
                callback.onError(result.getErrorMsg());
            }
        }
    }


}
