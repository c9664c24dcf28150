/*
 * Receives CloudFileUploadTask events for one video upload and mirrors them on the progress popup.
 * On success it sends the page a CLIENT_CHOOSE_IMAGE_RESULT event describing the uploaded file. On
 * failure it shows the server's error message. The popup is dismissed one second after either
 * outcome, through the protocol's shared handler.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Color;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.CloudObject;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

class VideoUploadCallback implements CloudFileUploadTask.UploadListener {
    final UploadProgressPopup uploader;
    final Activity context;
    final File file;
    final long length;
    final BaseJsProtocalExecutor executor;
    final FileChooserProtocol protocol;

    VideoUploadCallback(FileChooserProtocol protocol, UploadProgressPopup uploader, Activity activity, File file, long length, BaseJsProtocalExecutor executor) {
        this.protocol = protocol;
        this.uploader = uploader;
        context = activity;
        this.file = file;
        this.length = length;
        this.executor = executor;
    }

    @Override
    public void onStart() {
        // The popup shows over a translucent black background (alpha 0x33).
        uploader.showWithBackground(Color.parseColor("#33000000"));
    }

    @Override
    public void onComplete(Result result) {
        // Nothing is done once the activity is finishing, so the popup is neither updated nor
        // dismissed.
        if (context.isFinishing())
            return;
        String rawData = result.getRawData();
        // Empty raw data skips both branches, so the popup keeps its last state.
        if (!StringUtils3.isEmpty(rawData))
            try {
                JSONObject object = new JSONObject(rawData);
                int flag = object.optInt("result");
                // The server marks success with result == 1. Any other value, including a missing
                // key (read as 0), takes the failure branch.
                if (flag == 1) {
                    uploader.showSuccess();
                    protocol.handler.postDelayed(new DelayedHideProgress(this), 1000L);
                    String panMsg = object.optString("panMsg");
                    // panMsg carries the uploaded cloud object, whose objectid identifies the
                    // video to the page.
                    CloudObject cloudObject = JsonParser.getInstance().fromJson(panMsg, CloudObject.class);
                    JSONObject responseJson = new JSONObject();
                    String name = file.getName();
                    responseJson.put("name", name);
                    responseJson.put("objectid", cloudObject.getObjectid());
                    responseJson.put("camare", "2");
                    // The type is the text after the file name's last dot.
                    String type = name.substring(name.lastIndexOf(".") + 1);
                    responseJson.put("type", type);
                    // datasize is the length passed in at construction: the media store size for
                    // content URIs, or File.length() for file paths.
                    responseJson.put("datasize", length);
                    String data = responseJson.toString();
                    // The video result goes out under the same event name as chosen images, so the
                    // page tells them apart by the payload's fields.
                    executor.triggerJs("CLIENT_CHOOSE_IMAGE_RESULT", data);
                } else {
                    uploader.showFailure();
                    protocol.handler.postDelayed(new DelayedHideProgressOnFailure(this), 1000L);
                    ToastUtils.showText(context, object.optString("errorMsg"));
                }
            } catch (Exception exception) {
            }
    }

    @Override
    public void onProgress(int current, int total) {
        // Progress is passed straight to the popup.
        uploader.updateProgress(current, total);
    }
}
