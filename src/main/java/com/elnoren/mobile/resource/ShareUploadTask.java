/*
 * Uploads the copy made by ShareCollectTask to the add-subscribe endpoint as a multipart POST,
 * then posts ShareUploadDone with the server's result code. On result 1, the record the server
 * returns replaces the local entry for newOwner, so the stored copy takes the server's fields.
 */
package com.elnoren.mobile.resource;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class ShareUploadTask implements Runnable {
    final ShareCollectDone done;

    ShareUploadTask(ShareCollectDone done) {
        this.done = done;
    }

    @Override
    public void run() {
        ShareCollectTask task = this.done.task;
        // Starts at -1 and changes only through a parsed response. The finally block posts
        // whatever value it holds, even after an exception.
        int result = -1;
        try {
            String url = ApiUrls.addSubscribeUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(task.newOwner, Charset.forName("UTF-8")));
            entity.addPart("cataid", new StringBody(task.resource.getCataid(), Charset.forName("UTF-8")));
            entity.addPart("key", new StringBody(task.resource.getKey(), Charset.forName("UTF-8")));
            // Concatenating with an empty string turns the long into text; for example, -1 becomes
            // "-1".
            entity.addPart("cfid", new StringBody("" + task.newCfid, Charset.forName("UTF-8")));
            entity.addPart("content", new StringBody(task.resource.getContent(), Charset.forName("UTF-8")));
            int source;
            try {
                // optInt gives 0 when "_source_" is absent, and unparsable content also falls back
                // to 0, so the source part is always a number.
                source = new JSONObject(task.resource.getContent()).optInt("_source_");
            } catch (Exception e) {
                e.printStackTrace();
                source = 0;
            }
            entity.addPart("source", new StringBody("" + source, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppConfig.account, Charset.forName("UTF-8")));
            String response = HttpUtils2.postMultipart(url, entity);
            if (!StringUtils3.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result");
                if (result == 1) {
                    JSONObject msg = json.optJSONObject("msg");
                    if (msg != null) {
                        Resource resource = ResourceUtils.parseResource(msg.toString());
                        if (resource != null) {
                            resource.setOwner(task.newOwner);
                            resource.setUnitId(task.unitId);
                            // Owner and unit id are set before the delete, so the old entry under
                            // newOwner with this cataid and key is removed and the parsed one
                            // saved in its place. A missing msg object or a null parse leaves the
                            // local copy as ShareCollectTask wrote it.
                            this.done.dao.deleteResource(resource.getOwner(), resource.getCataid(), resource.getKey());
                            this.done.dao.saveResource(resource);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceManager.mainHandler.post(new ShareUploadDone(this, result));
        }
    }
}
