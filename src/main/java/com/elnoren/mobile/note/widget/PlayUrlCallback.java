/*
 * Handles the server reply that resolves a video's play address when the attachment lacks an
 * objectId or URL. VideoAttachmentView.playVideo starts a FetchStringTask with this callback.
 * onComplete parses the JSON and, on status success, takes the download field and follows the same
 * route as playVideo's direct branch: play a local or cached file, report a lost network, or fetch
 * a download URL before the mobile-network check. Converting or waiting statuses show a processing
 * toast, and anything else shows an address-error toast.
 */
package com.elnoren.mobile.note.widget;

import android.text.TextUtils;

import com.elnoren.mobile.clouddisk.FetchStringTask;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class PlayUrlCallback implements FetchStringTask.FetchStringCallback {
    final VideoAttachmentView attachmentView;
    final String objectId;
    final AttVideo video;

    PlayUrlCallback(VideoAttachmentView attachmentView, String objectId,
            AttVideo video) {
        this.attachmentView = attachmentView;
        this.objectId = objectId;
        this.video = video;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int currentSize, int totalSize) {
    }

    @Override
    public void onComplete(String result) {
        // An empty or null reply is dropped silently, with no toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                String videoPath = "";
                JSONObject videoInfo = new JSONObject(result);
                // optString returns an empty string when status is missing, so equals cannot throw
                // here; a missing status falls through to the error toast.
                String status = videoInfo.optString("status");
                if (status.equals("success")) {
                    String url = videoInfo.optString("download", "");
                    videoPath = videoPath + url;
                    if (!TextUtils.isEmpty(videoPath)) {
                        // With a non-empty objectId this loads or creates the stored relation; the
                        // download URL becomes the relation URL only when no relation was stored.
                        FileRelation relation = attachmentView
                                .findOrCreateRelation(objectId, videoPath);
                        File file = attachmentView.getLocalFile(relation);
                        if (file != null && file.exists()) {
                            attachmentView.startPlayer(file.getAbsolutePath());
                        } else {
                            if (!HttpUtils2
                                    .isNetworkConnected(attachmentView.context)) {
                                ToastUtils.show(attachmentView.context,
                                        "网络已断开");
                            } else {
                                if (StringUtils3.isEmpty(relation.getUrl())) {
                                    // The relation has no URL yet, so one is requested;
                                    // DownloadResultCallback continues to playWithNetworkCheck
                                    // when the request reports result 1.
                                    attachmentView
                                            .fetchDownloadUrl(
                                                    relation,
                                                    new DownloadResultCallback(
                                                            this, relation));
                                } else {
                                    attachmentView.playWithNetworkCheck(video,
                                            relation);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(attachmentView.context, "视频播放地址错误!");
                    }
                } else if (StringUtils3.isEqual("converting", status)
                        || (StringUtils3.isEqual("waiting", status))) {
                    ToastUtils.show(attachmentView.context, "视频处理中…");
                    return;
                } else {
                    ToastUtils.show(attachmentView.context, "视频播放地址错误!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(attachmentView.context, "视频播放地址错误!");
            }
        }
    }
}
