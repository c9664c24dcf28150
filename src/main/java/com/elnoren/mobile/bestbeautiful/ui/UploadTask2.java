/*
 * Drives the upload screen through its steps. Before the upload, it shows the result dialog with
 * the uploading message. During the upload, it forwards the percent done. Afterwards, it parses
 * the JSON reply into either a success followed by sharing, or a failure message.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask2 extends AsyncTaskBase {
    final PublishFragment owner;

    UploadTask2(PublishFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.resultDialog.show();
        // Registers the shown dialog with the shared WindowTracker.
        WindowTracker.getInstance().onDialogShown(owner.resultDialog);
        owner.loadingText.setText(owner.activity.getString(R.string.msg_uploading));
        owner.published = false;
    }

    @Override
    public void onUpdateProgress(Object progress) {
        int percent = ((Integer) progress).intValue();
        owner.showProgress(percent);
        // At 100 the cancel control stops taking clicks; onPostExecute makes it clickable again on
        // every path.
        if (percent == 100) {
            owner.cancelImage.setClickable(false);
        }
    }

    @Override
    public void onPostExecute(Object resultObj) {
        String msg = "";
        if (resultObj != null) {
            String json = (String) resultObj;
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject msgObj = jsonObj.optJSONObject("msg");
                String number = "";
                String cover = "";
                if (msgObj != null) {
                    cover = msgObj.optString("image");
                    number = msgObj.optString("number");
                    if (!StringUtils2.isEmpty(cover)) {
                        // Switches the image size segment, e.g. .../big/a.jpg becomes
                        // .../mid/a.jpg; every occurrence of "big" is replaced.
                        cover = cover.replace("big", "mid");
                        Logger2.debug("UploadTask", cover);
                    }
                }
                msg = jsonObj.optString("errorMsg");
                // A non-empty number means success and shares the talk text with the cover;
                // otherwise a non-empty errorMsg is shown, and when both are empty no message
                // appears.
                if (!StringUtils2.isEmpty(number)) {
                    owner.showSuccess(number);
                    owner.shareFragment.share(owner.readText(owner.talkInput), cover);
                } else {
                    if (!StringUtils2.isEmpty(msg)) {
                        owner.showFailure(msg);
                    }
                }
            } catch (JSONException e) {
                owner.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
            }
        } else {
            owner.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
        }
        owner.cancelImage.setClickable(true);
    }
}
