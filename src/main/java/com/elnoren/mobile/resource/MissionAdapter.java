/*
 * Sends a cancel-subscribe request for holder.list on a worker thread, as a multipart POST with
 * uid, version and a JSON array of cataid/key pairs. When the server answers result 1, cached
 * resources in holder.task.resources that have cataid "100000001" and an author puid matching the
 * current user are deleted locally. The finally block posts UploadResultTask with the final code,
 * so the caller hears back even when the request throws.
 */
package com.elnoren.mobile.resource;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

/*
     * 上传资源列表，成功后删除本地对应的资源，并通知结果
     */
class MissionAdapter implements Runnable {

    final FolderSyncDone holder;

    MissionAdapter(final FolderSyncDone _holder) {
        this.holder = _holder;
    }

    @Override
    public void run() {
        // Stays -1 unless a non-empty response is parsed; a missing result field gives optInt's
        // default of 0. UploadResultTask treats both values as failure.
        int ret = -1;
        try {
            String url = ApiUrls.cancelSubscribeUrl();
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("uid", new StringBody(this.holder.task.user.getId(), Charset.forName("UTF-8")));
            multipartEntity.addPart("version", new StringBody(AppConfig.account, Charset.forName("UTF-8")));
            JSONArray jsonArray = new JSONArray();
            for (Resource res : (java.util.List<Resource>) this.holder.list) {
                JSONObject json = new JSONObject();
                json.put("cataid", res.getCataid());
                json.put("key", res.getKey());
                jsonArray.put(json);
            }
            multipartEntity.addPart("data", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));

            String response = HttpUtils2.postMultipart(url, multipartEntity);
            if (!StringUtils3.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                ret = json.optInt("result");
            }

            if (ret == 1) {
                // 删除本地中作者为当前用户的对应资源
                for (Resource res : (java.util.List<Resource>) this.holder.task.resources) {
                    if (StringUtils3.equals(res.getCataid(), "100000001")) {
                        // Only items authored by the current user are removed from local storage;
                        // the others remain.
                        if (StringUtils3.equals(ResourceConverter.parseAuthorPuid(res.getContent()), this.holder.task.user.getPuid())) {
                            ResourceManager.deleteSubscriptFiles(res);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // If deletion throws after a success response, ret is already 1, so the result still
            // reports success.
            e.printStackTrace();
        } finally {
            ResourceManager.mainHandler.post(new UploadResultTask(this, ret));
        }
    }

}
