/*
 * Lazily created singleton that opens an attachment according to its mission type. open switches
 * on AttMission.getAtype: types 2, 4, 14 and 23 open the share URL in a web viewer, 34 opens a
 * notice screen, 37 opens a chat-group page, and 17 handles a live course; any other type does
 * nothing. The course path reads the live status and either shows a dialog, posts a ChatLiveEvent
 * when the context is a ChattingActivity, or launches live playback. Each dialog button gets a
 * small listener class built with this opener.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.holder.ChatLiveEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatus;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class to open attachment activity.
 */
public class AttachmentOpener {
    /**
     * Mission type codes used by open; the literal cases 4, 14 and 23 behave the same as
     * TYPE_LINK.
     */
    public static final int TYPE_LINK = 2;
    public static final int TYPE_COURSE = 17;//课程类型 直播用
    public static final int TYPE_NOTICE = 34;
    public static final int TYPE_CHAT_GROUP = 37;
    /**
     * The shared instance is created on the first getInstance call.
     */
    private static AttachmentOpener instance;

    private AttachmentOpener() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check inside stops two threads from each creating one.
     */
    public static AttachmentOpener getInstance() {
        if (instance == null) {
            synchronized (AttachmentOpener.class) {
                if (instance == null) {
                    instance = new AttachmentOpener();
                }
            }
        }
        return instance;
    }

    public void open(Context context, Attachment attachment) {
        // Returns silently on a null attachment, mission or context, so the user gets no feedback
        // when the data is incomplete.
        if (attachment == null || attachment.getAtt_mission() == null || context == null) return;
        AttMission attMission = attachment.getAtt_mission();
        switch (attMission.getAtype()) {
            case AttachmentOpener.TYPE_LINK:
                openLink(attMission, context);
                break;
            case AttachmentOpener.TYPE_NOTICE:
                openNotice(attMission, context);
                break;
            // Types 4, 14 and 23 take the same link path as TYPE_LINK.
            case 4:
                openLink(attMission, context);
                break;
            case 14:
                openLink(attMission, context);
                break;
            case 23:
                openLink(attMission, context);
                break;
            case AttachmentOpener.TYPE_COURSE://视频直播
                openCourse(attachment, context);
                break;
            case AttachmentOpener.TYPE_CHAT_GROUP:
                openChatGroup(attachment, context);
                break;
            default:
                break;
        }
    }

    private void openChatGroup(Attachment attachment, Context context) {
        AttChatGroup group = attachment.getAtt_chat_group();
        // Does nothing when the attachment carries no chat group.
        if (group != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(1);
            // The page URL is built from the group's id, name and list picture; the viewer reads
            // its params from the "webViewerParams" extra.
            params.setUrl(ApiUrls.updateCircleFolderUrl(group.getGroupId(), group.getGroupName(), group.getListPic()));
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);

        }
    }

    private void openNotice(AttMission attMission, Context context) {
        int id = attMission.getNoticeId();
        // A notice id of 0 counts as absent, so no screen opens.
        if (id == 0) return;
        Intent intent = new Intent(context, NoticeBodyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("noticeId", id);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    private void openCourse(Attachment attachment, Context context) {
        AttChatCourse chatCourse = attachment.getAtt_chat_course();
        if (chatCourse == null) return;
        LiveStatus liveStatus = chatCourse.getLiveStatus();
        // A missing live status is replaced by one with status -1, which is not 4, so the course
        // goes to the not-ended branch below.
        if (liveStatus == null) {
            liveStatus = new LiveStatus();
            liveStatus.setLivestatus(-1);
        }
        HashMap des = chatCourse.getDescription();
        // The description map is required; without it nothing happens, even for an ended live.
        if (des == null) return;
        // playUrl is the description map serialized to JSON, not a plain URL; it is passed
        // unchanged to the replay, event and launcher paths.
        String playUrl = JsonParser.getInstance().toJson(des);
        if (playUrl == null) return;
        // Status 4 is the ended branch; each path inside it shows a dialog instead of playing
        // right away.
        if (liveStatus.getLivestatus() == 4) {
            // An ifreview value of 1 leads only to the no-replay dialog, whose single button
            // dismisses it.
            if (liveStatus.getIfreview() == 1) {
                CustomerDialog pgNameDialog = new CustomerDialog(context);
                pgNameDialog.setTitleText("此直播不支持回看")
                        .setPositiveButton("确定", new PlaybackUnsupportedListener(this));
                pgNameDialog.show();
            } else {
                // With a review count of 1, the MP4 url from liveParams.downUrl only decides which
                // dialog appears; the confirm button replays playUrl, not that url.
                if (liveStatus.getReviewCount() == 1) {
                    String backUrl = null;
                    LiveParams liveParams = chatCourse.getLiveParams();
                    if (liveParams != null && liveParams.getDownUrl() != null) {
                        backUrl = chatCourse.getLiveParams().getDownUrl().getMp4Url();
                    }
                    // A null or empty MP4 url, including a missing liveParams or downUrl, shows
                    // the no-replay dialog.
                    if (StringUtils3.isEmpty(backUrl)) {
                        CustomerDialog pgNameDialog = new CustomerDialog(context);
                        pgNameDialog.setTitleText("此直播不支持回看")
                                .setPositiveButton("确定", new PlaybackUnsupportedAltListener(this));
                        pgNameDialog.show();
                    } else {
                        CustomerDialog pgNameDialog = new CustomerDialog(context);
                        pgNameDialog.setTitleText("直播已结束,是否回看？")
                                .setPositiveButton("确定", new ReplayConfirmListener(this, context, playUrl, chatCourse))
                                .setNegativeButton("取消", new CancelDialogListener(this));
                        pgNameDialog.show();
                    }
                } else {
                    // Any other review count also offers a replay, but its confirm button goes to
                    // LiveStreamClickListener with the course instead of ReplayConfirmListener.
                    CustomerDialog pgNameDialog = new CustomerDialog(context);
                    pgNameDialog.setTitleText("直播已结束,是否回看？")
                            .setPositiveButton("确定", new LiveStreamClickListener(this, chatCourse, context))
                            .setNegativeButton("取消", new DismissDialogListener(this));
                    pgNameDialog.show();
                }
            }
        } else {
            // Not ended: the current user's puid is compared with the string form of liveParams'
            // puid.
            UserInfo loginUser = SessionManager.getInstance(context).getCurrentUser();
            LiveParams liveParams = chatCourse.getLiveParams();
            // Mode type 1 with the current user as the live's puid shows an in-progress dialog
            // instead of opening playback.
            if (liveParams != null &&
                    liveParams.getModeType() == 1 &&
                    StringUtils3.isEqual("" + liveParams.getPuid(), loginUser.getPuid())) {
                CustomerDialog pgNameDialog = new CustomerDialog(context);
                pgNameDialog.setTitleText("正在直播");
                pgNameDialog.setPositiveButton("确定", new DismissClickListener(this));
                pgNameDialog.show();
            } else if (liveStatus.getLivestatus() == 1 && liveParams != null
                    && StringUtils3.isEqual("" + liveParams.getPuid(), loginUser.getPuid())) {
                CustomerDialog pgNameDialog = new CustomerDialog(context);
                pgNameDialog.setTitleText("正在直播");
                pgNameDialog.setPositiveButton("确定", new CancelClickListener(this));
                pgNameDialog.show();
            } else {
                // Inside a chat screen, the live is posted on EventBus as a ChatLiveEvent carrying
                // the context, playUrl, course and status; anywhere else, LiveLauncher opens it
                // with the course subtitle.
                if (context instanceof ChattingActivity) {
                    EventBus.getDefault().post(new ChatLiveEvent(context, playUrl, chatCourse, liveStatus.getLivestatus()));
                } else {
                    LiveLauncher.launch(context, playUrl, chatCourse.getSubTitle());
                }
            }
        }

    }

    private void openLink(AttMission attMission, Context context) {
        // A blank share URL shows a toast and opens nothing.
        if (StringUtils3.isBlank(attMission.getShareUrl())) {
            ToastUtils.show(context, "活动链接不存在！");
            return;
        }
        WebViewerParams params = new WebViewerParams();
        // Link pages go to WebAppCommonViewer with the mission title, while chat groups use
        // WebAppViewerActivity with no title set.
        params.setTitle(attMission.getTitle());
        params.setUrl(attMission.getShareUrl());
        params.setUseClientTool(1);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

}
