/*
 * Builds a topic upload request from a group, the posting user and optional title, content,
 * folder, attachments and images, then hands it to a TopicUploadTask2. publish calls buildParam
 * first, which shows a toast and returns null when the group has neither an id nor a bbs id, or
 * when no user is given; in those cases no upload starts. The callback is attached to the task
 * before doUpload, so it is in place when the upload runs.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TopicPublisher {
    public static TopicPublisher create() {
        return new TopicPublisher();
    }

    public void publish(Context context, Group group, UserInfo userInfo, List<Attachment> attachments, TaskCallback callback) {
        // Posts attachments only: title, content, folder and images are null, and remind is fixed
        // at 1.
        publish(context, group, userInfo, null, null, null, attachments, null, 1, callback);
    }

    public void publish(Context context, Group group,
                        UserInfo userInfo, String title,
                        String content, TopicFolder folder,
                        List<Attachment> attachments,
                        List<ImageItem> images,
                        int remind, TaskCallback callback) {
        TopicUploadTask2 task = new TopicUploadTask2(context);
        // A null callback just skips setCallback; the task is still created and the upload still
        // proceeds.
        if (callback != null) task.setCallback(callback);
        TopicUploadParam param = buildParam(
                context, group, userInfo, title, content, folder, attachments, images, remind);
        // A null param means buildParam already showed a toast, so the task is dropped without
        // uploading.
        if (param != null) task.doUpload(new TopicUploadParam[]{param});
    }

    private TopicUploadParam buildParam(Context context, Group group,
                                        UserInfo userInfo, String title,
                                        String content, TopicFolder folder,
                                        List<Attachment> attachments,
                                        List<ImageItem> images,
                                        int remind) {
        // The empty defaults stay when group is null, so a null group skips the selection check
        // and uploads with empty circle and bbs ids.
        String groupId = "";
        String bbsId = "";
        if (group != null) {
            groupId = group.getId();
            bbsId = group.getBbsid();
            // Rejected only when both ids are empty; either one is enough, for example an id of ""
            // with a bbsid of "b1" passes.
            if (StringUtils2.isEmpty(groupId) && StringUtils3.isEmpty(bbsId)) {
                ToastUtils.show(context, "未选择小组");
                return null;
            }
        }
        // A null user is the not-logged-in case, which shows a toast and returns null.
        if (userInfo != null) {
            String uid = userInfo.getId();
            TopicUploadParam param = new TopicUploadParam();
            param.setCircleId(groupId);
            param.setGroupBBSId(bbsId);
            param.setUid(uid);
            param.setTitle(title);
            param.setContent(content);
            // A null image list becomes an empty one, so files is set to an empty list and
            // filesUrl stays unset.
            if (images == null) images = new ArrayList<>();
            int size = images.size();
            List<ImageItem> param_files = new ArrayList<>();
            String alreadyUploadImgUrls = "";
            // Images already on the server are not uploaded again. Only local images go into the
            // upload files. Server URLs are joined with ";", for example "a;b;", and sent as
            // filesUrl when there are any.
            for (int i = 0; i < size; i++) {
                ImageItem item = images.get(i);
                if (item.isFromServer()) {
                    alreadyUploadImgUrls = alreadyUploadImgUrls + item.getImgUrl() + ";";
                } else {
                    param_files.add(images.get(i));
                }
            }
            if (alreadyUploadImgUrls.length() != 0) {
                param.setFilesUrl(alreadyUploadImgUrls);
            }
            param.setFiles(param_files);
            // Each call gets a new random UUID, so every publish attempt carries a distinct id.
            param.setUuid(UUID.randomUUID().toString());
            // The folder id is turned into a string by concatenation; without a folder, the field
            // is left unset.
            if (folder != null) param.setFolderId("" + folder.getId());
            if (attachments != null)
                param.setAttachment(JsonParser.getInstance().toJson(attachments));
            // remind is passed through unchanged; the short publish overload always sends 1.
            param.setRemind(remind);
            return param;
        } else {
            ToastUtils.show(context, "未登录");
            return null;
        }
    }
}
