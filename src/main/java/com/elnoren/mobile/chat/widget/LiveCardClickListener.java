/*
 * Decides what a tap on a live card does from the card's liveStatus and the course data. Nothing
 * happens until a status is known and the course description serialises to JSON. Ended courses
 * (status 4) always end in a dialog: replay not allowed, no MP4 URL, or a replay prompt. Otherwise
 * the current user is stopped with a dialog when they are the course's streamer, either in mode
 * type 1 or while status is 1. Everyone else is routed to the chat screen through an EventBus
 * ChatLiveEvent, or started directly through LiveLauncher.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.holder.ChatLiveEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

class LiveCardClickListener implements View.OnClickListener {
    final AttChatCourse course;
    final LiveAttachView card;

    LiveCardClickListener(LiveAttachView card, AttChatCourse course) {
        this.card = card;
        this.course = course;
    }

    public void onClick(View view) {
        // liveStatus is null only before the card has been bound. Returning here also skips hiding
        // the popup at the end.
        if (card.liveStatus == null) {
            return;
        }

        // The description map, serialised to JSON, is the payload for every launch path. If it is
        // missing or serialises to null, the tap only hides the popup.
        HashMap description = course.getDescription();
        if (description != null) {
            String descriptionJson = JsonParser.getInstance().toJson(description);//转String
            if (descriptionJson != null) {
                int status = card.liveStatus.getLivestatus();
                if (status == 4) {//4直播已结束
                    int ifreview = card.liveStatus.getIfreview();
                    if (ifreview == 1) {//是否可以回看 0可以 1不可以
                        CustomerDialog customerDialog = new CustomerDialog(card.getContext());
                        customerDialog.setTitleText("此直播不支持回看")
                                .setPositiveButton("确定", new NoReplayDialogListener(this));
                        customerDialog.show();
                        return;
                    }
                    // A review count of exactly 1 needs a downloadable MP4 URL. Any other count
                    // goes to the prompt whose confirm button uses LiveWebViewClickListener.
                    int reviewCount = card.liveStatus.getReviewCount();//回看次数
                    if (reviewCount == 1) {
                        String mp4Url = null;
                        // Walks the live params and then the download URL, each checked for null,
                        // so a missing level leaves mp4Url null and the no-replay dialog is shown.
                        if ((course.getLiveParams()!=null)&&(course.getLiveParams().getDownUrl() != null)) {
                            mp4Url = course.getLiveParams().getDownUrl().getMp4Url();
                        }
                        if (StringUtils3.isEmpty(mp4Url)) {//mp4url为空
                            CustomerDialog customerDialog = new CustomerDialog(card.context);
                            customerDialog.setTitleText("此直播不支持回看")
                                    .setPositiveButton("确定", new NoReplayUrlDialogListener(this));
                            customerDialog.show();

                            return;
                        } else {

                            CustomerDialog customerDialog = new CustomerDialog(card.getContext());
                            customerDialog.setTitleText("直播已结束,是否回看？")
                                    .setPositiveButton("确定", new ReplayConfirmListener(this, descriptionJson))
                                    .setNegativeButton("取消", new ReplayCancelListener(this));
                            customerDialog.show();
                            return;

                        }


                    } else {
                        CustomerDialog customerDialog = new CustomerDialog(card.getContext());
                        customerDialog.setTitleText("直播已结束,是否回看？")
                                .setPositiveButton("确定", new LiveWebViewClickListener(this))
                                .setNegativeButton("取消", new ReplayEndCancelListener(this));
                        customerDialog.show();

                        return;
                    }


                }

                // The puid is prefixed with an empty string to make it text whatever its type, so
                // it can be compared with the user's puid.
                UserInfo userInfo = SessionManager.getInstance(card.getContext()).getCurrentUser();
                LiveParams liveParams = course.getLiveParams();
                // In mode type 1 the streamer is stopped regardless of status. The next check
                // stops the streamer only while the status is 1, for any mode type.
                if (liveParams != null && liveParams.getModeType() == 1) {
                    if (StringUtils3.isEqual("" + liveParams.getPuid(), userInfo.getPuid())) {
                        CustomerDialog customerDialog = new CustomerDialog(card.getContext());
                        customerDialog.setTitleText("正在直播");
                        customerDialog.setPositiveButton("确定", new ConfirmDismissListener(this));
                        customerDialog.show();
                        return;
                    }
                }

                // 如果当前状态是直播中且当前用户是直播者，禁止再次开启直播
                if (card.liveStatus.getLivestatus() == 1 && liveParams != null) {
                    if (StringUtils3.isEqual("" + liveParams.getPuid(), userInfo.getPuid())) {

                        CustomerDialog customerDialog = new CustomerDialog(card.getContext());
                        customerDialog.setTitleText("正在直播");
                        customerDialog.setPositiveButton("确定", new CancelDismissListener(this));
                        customerDialog.show();
                        return;
                    }
                }

                // Inside ChattingActivity the start is posted as an event for that screen to
                // handle. Any other context launches directly with the course subtitle.
                if (card.getContext() instanceof ChattingActivity) {
                    EventBus.getDefault().post(new ChatLiveEvent(card.getContext(), descriptionJson, course, card.liveStatus.getLivestatus()));
                } else {
                    LiveLauncher.launch(card.context, descriptionJson, course.getSubTitle());
                }
            }
        }
        // Every dialog path returns before this point, so the popup stays visible when a dialog is
        // shown. It is hidden after a launch or when the description is missing.
        card.targetPopup.setVisibility(View.GONE);
    }
}
