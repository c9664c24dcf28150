/*
 * Supports the web page's file picker. handle stores the requested input type on the WebClient.
 * onActivityResult delivers the chosen file or camera capture to the upload callback held by the
 * WebClient, for request code REQUEST_FILE_CHOOSER only.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.elnoren.video.util.AppLogger;
import com.gartetor.ui.WebClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件选择框
 */
public class FileInputProtocol extends BaseJsProtocalExecutor {

    public static final int REQUEST_FILE_CHOOSER = 12;

    public FileInputProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_FILEINPUTTYPE";
    }

    @Override
    public void handle(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String type = json.optString("type");

            webClient.setFileInputType(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            ValueCallback<Uri> mUploadMessage = webClient.getUploadMessage();
            if (mUploadMessage != null) {
                Uri result = null;
                // An OK result with an intent carries the picked Uri in its data; a cancelled
                // result leaves null.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                // 直接显示相机，取消时没有数据
                if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                    // A null camera path becomes an empty path, which does not exist, so the
                    // result stays null.
                    File file = new File(webClient.getCameraFilePath() == null ? "" : webClient.getCameraFilePath());
                    if (file.exists()) {
                        result = Uri.fromFile(file);
                        // The media scanner broadcast asks the system to add the new capture to
                        // the media store.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result);
                        getActivity().sendBroadcast(scanIntent);
                    }
                }
                AppLogger.log("path:" + webClient.getCameraFilePath() + ", " + result);
                // One value is delivered, null on cancel, and the callback is cleared so the next
                // chooser starts with a fresh one.
                mUploadMessage.onReceiveValue(result);
                webClient.setUploadMessage(null);
            }
        }
    }
}
