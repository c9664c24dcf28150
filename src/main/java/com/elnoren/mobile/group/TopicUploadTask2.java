/*
 * Uploads one topic on a background thread and reports to a TaskCallback: onPreExecute first, then
 * upload percentages through onUpdateProgress, then the reply text or null through onPostExecute,
 * or onCancelled if the task is cancelled. The work is done in post, which builds the query from
 * the ids and a multipart body from the rest, then sends it with Apache HttpClient. doInBackground
 * passes post a ProgressPublisher that calls back into notifyProgress, and publishProgress carries
 * each percentage to the main thread. TopicUploadTask also calls post directly from its own
 * background thread, with a null progress listener.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.http.ProxyRoutePlanner;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.MultipartUploadEntity;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends a new topic: the ids go into the address, title, content, attachments and the pictures
 * (compressed) into a multipart body whose upload progress (0-100) the callback is told. The
 * result is the server's reply text, or null when the request failed.
 */
public class TopicUploadTask2 extends MyAsyncTask<TopicUploadParam, Integer, String> {
    private final Context context;
    /**
     * Holds the multipart body's total size from the last post call; it is zero until post has
     * built a body.
     */
    long contentLength;

    public TopicUploadTask2(Context context) {
        this.context = context;
    }

    public void setCallback(TaskCallback callback) {
        setListener(callback);
    }

    public void doUpload(TopicUploadParam[] params) {
        execute(params);
    }

    /**
     * Package-visible so the ProgressPublisher made in doInBackground can reach publishProgress,
     * which is protected. publishProgress queues each value for onProgressUpdate on the main
     * thread.
     */
    void notifyProgress(int percentage) {
        publishProgress(percentage);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(TopicUploadParam... params) {
        try {
            // Any exception while building or sending the request becomes a null result, the same
            // as a reply whose status is not 200.
            return post(params[0], new ProgressPublisher(this));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            // Passes on only the first value of each batch, because each publish carries a single
            // percentage.
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /** Posts the topic and returns the reply text (null unless HTTP 200). */
    String post(TopicUploadParam param, MultipartUploadEntity.ProgressListener progress) throws Exception {
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        query.add(new BasicNameValuePair("uuid", param.getUuid()));
        query.add(new BasicNameValuePair("circleId", param.getCircleId()));
        query.add(new BasicNameValuePair("bbsid", param.getGroupBBSId()));
        query.add(new BasicNameValuePair("uid", param.getUid()));
        // An empty topicId is left out of the query rather than sent blank.
        if (!StringUtils3.isEmpty(param.getTopicId())) {
            query.add(new BasicNameValuePair("topicId", param.getTopicId()));
        }
        if (param.getMaxW() > 0) {
            query.add(new BasicNameValuePair("maxW", "" + param.getMaxW()));
        }
        MultipartUploadEntity entity = new MultipartUploadEntity(progress);
        Charset utf8 = Charset.forName("UTF-8");
        // A null title or content is sent as an empty part, so both parts are always present in
        // the body.
        entity.addPart("topicTitle", new StringBody(param.getTitle() == null ? "" : param.getTitle(), utf8));
        entity.addPart("topicContent", new StringBody(param.getContent() == null ? "" : param.getContent(), utf8));
        entity.addPart("remind", new StringBody("" + param.getRemind(), utf8));
        if (param.getAttachment() != null) {
            entity.addPart("attachment", new StringBody(param.getAttachment(), utf8));
        }
        if (param.getFolderId() != null) {
            entity.addPart("folderId", new StringBody(param.getFolderId(), utf8));
        }
        if (param.getFilesUrl() != null) {
            entity.addPart("filesUrl", new StringBody(param.getFilesUrl(), utf8));
        }
        if (param.getFiles() != null) {
            for (ImageItem item : param.getFiles()) {
                String path = item.getImagePath();
                if (path != null && path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                // A picture whose file is missing is skipped without an error, so the topic still
                // posts with fewer pictures.
                if (path != null && new File(path).exists()) {
                    String compressed = ImageFileCompressor.compress(path);
                    // Falls back to the original file when compression returns an empty result.
                    File file = new File(StringUtils3.isEmpty(compressed) ? path : compressed);
                    // Every picture goes under the same part name, files, so the server receives
                    // them as one repeated field in list order.
                    entity.addPart("files", new FileBody(file));
                }
            }
        }
        // Read after the last part is added, so the size counts every part.
        contentLength = entity.getContentLength();
        HttpPost post = new HttpPost(ApiUrls.addTopicUrl(query));
        HttpUtils2.addAcceptLanguage(post);
        post.setEntity(entity);
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRoutePlanner(new ProxyRoutePlanner(client.getConnectionManager().getSchemeRegistry()));
        HttpResponse response = client.execute(post);
        String text = null;
        // Any status other than 200 gives null, and the body is then not read as text.
        if (response.getStatusLine().getStatusCode() == 200) {
            text = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        // Runs whether or not the text was read, so a body that came with another status is also
        // consumed and the connection freed.
        if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        return text;
    }
}
