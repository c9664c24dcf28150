/*
 * Handles the status reply fetched by objectId2 when a video has no direct URL. A success status
 * carries the download address, after which the flow matches openVideo: local file first, then
 * network check, then media-URL request or playback. Other statuses and malformed JSON end in a
 * toast.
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

class VideoStatusCallback implements FetchStringTask.FetchStringCallback {
    final VideoAttachmentView2 owner;

    //记录视频的状态objectid
    final String objectId;
    //视频的数据bean
    final AttVideo video;

    VideoStatusCallback(VideoAttachmentView2 owner, String objectId, AttVideo video) {
        this.owner = owner;
        this.objectId = objectId;
        this.video = video;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String result) {
        // An empty reply ends silently, with no toast.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns an empty string for a missing key, so status is never null here
            // and a missing status falls to the error branch.
            String status = jsonObject.optString("status");
            String videoPath;
            if (status.equals("success")) {
                videoPath = "";
                videoPath += jsonObject.optString("download", "");
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.show(owner.context, "视频播放地址错误!");
                    return;
                }

                // The relation is keyed by objectId2; a new one gets videoPath as its URL, while a
                // stored one keeps its own.
                FileRelation relation = owner.findOrCreateRelation(objectId, videoPath);
                //看看本地是否有缓存
                File localFile = owner.getLocalFile(relation);
                if (localFile != null && localFile.exists()) {
                    owner.launchPlayerForPath(localFile.getAbsolutePath());
                    return;
                }

                // 没有本地缓存，则判断是否能下载
                if (!HttpUtils2.isNetworkConnected(owner.context)) {
                    ToastUtils.show(owner.context, "网络已断开");
                    return;
                }

                // Reached for a stored relation without URL; VideoStatusDownloadTask continues to
                // startPlayback once the request succeeds.
                if (StringUtils3.isEmpty(relation.getUrl())) {
                    owner.downloadRelation(relation, new VideoStatusDownloadTask(this, relation));
                } else {
                    //没有本地缓存但有地址，就开始播放
                    owner.startPlayback(video, relation);
                }
            } else if (StringUtils3.isEqual("converting", status) || StringUtils3.isEqual("waiting", status)) {
                // Both converting and waiting get the processing notice instead of the error
                // toast.
                ToastUtils.show(owner.context, "视频处理中…");
            } else {
                ToastUtils.show(owner.context, "视频播放地址错误!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(owner.context, "视频播放地址错误!");
        }
    }

    @Override
    public void onProgress(int current, int total) {

    }
}
