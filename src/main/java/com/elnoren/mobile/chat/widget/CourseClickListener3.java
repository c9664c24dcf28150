/*
 * Decides what a tap on a live course card does, using the card's cached live status and the
 * course data. Nothing happens until the card has a status, and a callback set on the card takes
 * over entirely. Otherwise the string JsonParser.toJson makes from the course description map
 * becomes the launch payload. An ended stream shows one of several dialogs, and their button
 * listeners hold this listener so they can reach the card and the course. A stream that has not
 * ended may show a "正在直播" dialog when the current user's puid matches, and otherwise it is handed
 * to an EventBus post or a direct LiveLauncher call.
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

class CourseClickListener3 implements View.OnClickListener {
    final LiveAttachmentView outerView;
    final AttChatCourse course;

    CourseClickListener3(LiveAttachmentView view, AttChatCourse course) {
        this.outerView = view;
        this.course = course;
    }

    @Override
    public void onClick(View v) {

        // setCardStatus replaces a null status with a placeholder of status -1, and bindData calls
        // it before installing this listener. So after binding this guard passes.
        if (outerView.liveStatus == null) {
            return;
        }
        // bindClick clears callback before installing this listener, so this path runs only if
        // something sets callback afterwards. When it is taken, the tip view is not hidden at the
        // end.
        if (outerView.callback != null) {
            outerView.callback.onOperation(outerView.attachment);
        } else {
            // The JSON text, named url here, is the payload handed to the replay, event and
            // launcher calls. A null map or a null JSON result skips every dialog but still
            // reaches the tip-hiding step.
            final HashMap descMap = course.getDescription();
            if (descMap != null) {
                final String url = JsonParser.getInstance().toJson(descMap);
                if (url != null) {
                    // Status 4 is the ended state. Every branch inside shows a dialog and returns,
                    // so the tip view is left as it was.
                    if (outerView.liveStatus.getLivestatus() == 4) {    //已结束
                        //查看是否有回看
                        if (outerView.liveStatus.getIfreview() == 1) {
                            CustomerDialog mCustomerDialog = new CustomerDialog(outerView.getContext());
                            mCustomerDialog.setTitleText("此直播不支持回看").
                                    setPositiveButton("确定", new ReplayUnsupportedDismissListener(this));
                            mCustomerDialog.show();
                            return;
                        } else {
                            //已经结束,是否有mp4的视频文件
                            if (outerView.liveStatus.getReviewCount() == 1) {
                                String downUrl = null;
                                // Either getLiveParams() or getDownUrl() may be null; downUrl then
                                // stays null and counts as empty below.
                                if (course.getLiveParams() != null && course.getLiveParams().getDownUrl() != null) {
                                    downUrl = course.getLiveParams().getDownUrl().getMp4Url();
                                }
                                // A missing or empty MP4 URL is treated like an unsupported replay
                                // and shows the same message.
                                if (StringUtils3.isEmpty(downUrl)) {
                                    CustomerDialog mCustomerDialog = new CustomerDialog(outerView.context);
                                    mCustomerDialog.setTitleText("此直播不支持回看").
                                            setPositiveButton("确定", new NoMp4DismissListener(this));
                                    mCustomerDialog.show();
                                    return;
                                } else {
                                    // Confirming passes the description JSON, not downUrl, to
                                    // LiveLauncher.openReplay through ReplayConfirmListener2.
                                    CustomerDialog mCustomerDialog = new CustomerDialog(outerView.getContext());
                                    mCustomerDialog.setTitleText("直播已结束,是否回看？").
                                            setPositiveButton("确定", new ReplayConfirmListener2(this, url)).
                                            setNegativeButton("取消", new ReplayCancelListener2(this));
                                    mCustomerDialog.show();
                                    return;
                                }
                            } else {
                                CustomerDialog mCustomerDialog = new CustomerDialog(outerView.getContext());
                                mCustomerDialog.setTitleText("直播已结束,是否回看？").
                                        setPositiveButton("确定", new ReplayOpenListener(this)).
                                        setNegativeButton("取消", new EndReplayCancelListener(this));
                                mCustomerDialog.show();
                                return;

                            }
                        }
                    } else {
                        // This branch requires a current user, because userInfo is dereferenced
                        // below without a null check.
                        UserInfo userInfo = SessionManager.getInstance(outerView.getContext()).getCurrentUser();
                        LiveParams liveParams = course.getLiveParams();
                        // Puids are compared as text: appending "" turns the course puid into a
                        // string, so a puid of 42 matches a user puid of "42". For mode type 1, a
                        // match shows the dialog whatever the live status is.
                        if (liveParams != null && liveParams.getModeType() == 1 && StringUtils3.isEqual(liveParams.getPuid() + "", userInfo.getPuid())) {
                            CustomerDialog mCustomerDialog = new CustomerDialog(outerView.getContext());
                            mCustomerDialog.setTitleText("正在直播");
                            mCustomerDialog.setPositiveButton("确定", new LivePlayingDismissListener(this));
                            mCustomerDialog.show();
                            return;
                        }
                        //正在直播
                        if (outerView.liveStatus.getLivestatus() == 1) {
                            if (liveParams != null && StringUtils3.isEqual(liveParams.getPuid() + "", userInfo.getPuid())) {
                                CustomerDialog mCustomerDialog = new CustomerDialog(outerView.getContext());
                                mCustomerDialog.setTitleText("正在直播");
                                mCustomerDialog.setPositiveButton("确定", new LiveOngoingDismissListener(this));
                                mCustomerDialog.show();
                                return;
                            }
                        }
                        // Inside ChattingActivity the launch goes out as a ChatLiveEvent carrying
                        // the payload, the course and the status code. Elsewhere LiveLauncher is
                        // called directly with the course subtitle.
                        if (outerView.getContext() instanceof ChattingActivity) {
                            EventBus.getDefault().post(new ChatLiveEvent(outerView.getContext(), url, course, outerView.liveStatus.getLivestatus()));
                        } else {
                            LiveLauncher.launch(outerView.context, url, course.getSubTitle());
                        }
                    }
                }
            }
            // Reached only when no dialog was shown, including when the description map or its
            // JSON is null.
            outerView.tipView.setVisibility(View.GONE);
        }

    }

}
