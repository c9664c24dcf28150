/*
 * Moves the fragment's selected resources into another folder on the server. run() sends the
 * current user id, the target folder id and a JSON array of each selected resource's cataid and
 * key as one multipart POST, then reads the reply into a Result. It always hands that Result to a
 * MoveResultHandler posted on the fragment's handler, which applies the move locally or shows the
 * failure.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class MoveResourcesTask implements Runnable {

    final FolderSelectListener host;
    final long folderId;
    final Context context;

    MoveResourcesTask(FolderSelectListener host, long folderId, Context context) {
        this.host = host;
        this.folderId = folderId;
        this.context = context;
    }

    @Override
    public void run() {
        // Shared by the success, failure and catch paths; a blank reply sets neither status nor
        // message.
        Result result = new Result();
        try {
            // One object per selected resource, so two selections give [{"cataid":…,"key":…},{…}]
            // and an empty selection sends "[]".
            JSONArray jsonArray = new JSONArray();
            for (Resource resource : host.selectedList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cataid", resource.getCataid());
                jsonObject.put("key", resource.getKey());
                jsonArray.put(jsonObject);
            }
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(SessionManager.getInstance(host.fragment.activity).getCurrentUser().getId(), Charset.forName("UTF-8")));
            // The folder id is sent as decimal text, so 42 becomes "42".
            entity.addPart("cfid", new StringBody("" + folderId, Charset.forName("UTF-8")));
            entity.addPart("data", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
            String data = HttpUtils2.postMultipart(ApiUrls.moveFolderUserSubsDefaultUrl(), entity);
            if (!StringUtils3.isBlank(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // optInt gives 0 when "result" is missing, so such a reply counts as a failure
                // ("操作失败").
                int ret = jsonObject.optInt("result");
                if (ret == 1) {
                    result.setStatus(1);
                    result.setMessage("操作成功");
                } else {
                    result.setMessage("操作失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from reading the session user to parsing the reply, is handed to
            // DataParser.processError with this Result, so the handler below still receives it.
            DataParser.processError(context, result, e, null);
        }
        // Posted after the try/catch so the handler runs on success and failure alike.
        host.fragment.handler.post(new MoveResultHandler(this, result));
    }
}
