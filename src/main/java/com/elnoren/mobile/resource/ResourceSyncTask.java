/*
 * Sends the cataid and key of every entry collected by ResourceCollectTask to the cancel-subscribe
 * endpoint in one multipart POST, then posts ResourceSyncDone with the server's result code.
 */
package com.elnoren.mobile.resource;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class ResourceSyncTask implements Runnable {
    final ResourceCollectDone done;

    ResourceSyncTask(ResourceCollectDone done) {
        this.done = done;
    }

    @Override
    public void run() {
        // Stays -1 unless a non-empty response is parsed. The finally block posts it even when
        // building or sending the request throws.
        int result = -1;
        try {
            String url = ApiUrls.cancelSubscribeUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(this.done.task.owner, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppConfig.account, Charset.forName("UTF-8")));
            // The data part is a JSON array such as [{"cataid":"...","key":"..."}], with one
            // object per collected entry, in list order.
            JSONArray array = new JSONArray();
            for (Resource resource : (List<Resource>) this.done.list) {
                JSONObject json = new JSONObject();
                json.put("cataid", resource.getCataid());
                json.put("key", resource.getKey());
                array.put(json);
            }
            entity.addPart("data", new StringBody(array.toString(), Charset.forName("UTF-8")));
            String response = HttpUtils2.postMultipart(url, entity);
            // optInt yields 0 when the response has no "result" field, which ResourceSyncDone
            // treats as failure.
            result = !StringUtils3.isEmpty(response) ? new JSONObject(response).optInt("result") : -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceManager.mainHandler.post(new ResourceSyncDone(this, result));
        }
    }
}
