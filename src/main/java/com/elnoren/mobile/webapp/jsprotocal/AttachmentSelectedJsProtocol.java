/*
 * Ends the hosting screen with the attachments the web page picked. The request's "message" JSON
 * array is deserialized into a list and placed in the result intent under "attachmentList". It is
 * then returned as an OK result before the activity finishes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 发送web返回终端数据
 */
public class AttachmentSelectedJsProtocol extends BaseJsProtocalExecutor {

    public AttachmentSelectedJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_ATTACHMENT_SELECTED";
    }

    @Override
    public void handle(String request) {
        if (!StringUtils.isEmpty(request)) {
            try {
                JSONObject json = new JSONObject(request);
                Type bookmarkListType = new AttachmentListToken(this).getType();
                // If "message" is absent, optJSONArray returns null and toString throws. The catch
                // only logs it, so the activity stays open with no result set.
                ArrayList bookmarkList = (ArrayList) JsonParser.getInstance().fromJson(json.optJSONArray("message").toString(), bookmarkListType);
                Intent data = new Intent();
                data.putParcelableArrayListExtra("attachmentList", bookmarkList);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
