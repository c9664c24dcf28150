/*
 * Opens whatever the owning PptLiveFragment's current LessonActive points to when its slide image
 * is tapped. Active type "5" opens a group topic screen, type "26" does nothing, and any other
 * type opens its jurl in a web viewer with session ids appended. It reads the fragment's
 * package-private active and activity fields, so onAttach and onCreateView must already have
 * filled them.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.fanya.common.model.ActiveTopic;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.gartetor.util.StringUtils3;

class ActiveClickListener implements View.OnClickListener {
    final PptLiveFragment owner;

    ActiveClickListener(PptLiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils3.isEqual(owner.active.getActive_type(), "26")) {
            if (StringUtils3.isEqual(owner.active.getActive_type(), "5")) {
                ActiveTopic activeTopic = owner.active.getOtherinfo();
                if (activeTopic != null) {
                    String xzid = activeTopic.getXzid();
                    String htid = activeTopic.getHtid();
                    activeTopic.getType();
                    // An Sfbt of 1 picks the launcher that takes the topic id as a number;
                    // Integer.valueOf throws NumberFormatException when htid is null or not
                    // numeric.
                    if (activeTopic.getSfbt() == 1) {
                        Intent intent = GroupTopicLauncher
                                .buildTopicIntent(owner.activity, null, xzid,
                                        null, Integer.valueOf(htid));
                        owner.activity.startActivity(intent);
                    } else {
                        Intent intent = GroupNavigator
                                .createTopicIntentFromIds(owner.activity, null, xzid,
                                        null);
                        // Only this branch passes the "hideRight" extra, and it launches through
                        // the fragment rather than its activity.
                        intent.putExtra("hideRight", true);
                        owner.startActivity(intent);
                    }
                    return;
                }
            } else {// 直接打开网页
                WebViewerParams params = new WebViewerParams();
                params.setUseClientTool(2);
                String url = owner.active.getJurl();
                // A null or empty jurl ends the click with no screen opened.
                if (!StringUtils3.isEmpty(url)) {
                    SessionManager sessionManager = SessionManager
                            .getInstance(owner.activity);
                    String tid = sessionManager.getCurrentUid();
                    String uid = sessionManager.getPuid2();
                    // The separator keeps any existing query intact: "page?a=1" becomes
                    // "page?a=1&tid=…&uid=…", while "page" becomes "page?tid=…&uid=…". Here tid
                    // carries the current uid and uid carries puid2.
                    if (url.contains("?")){
                        url = url + "&";
                    }else{
                        url = url + "?";
                    }
                    StringBuilder sb = new StringBuilder(url);
                    sb.append("tid=").append(tid);
                    sb.append("&uid=").append(uid);
                    params.setUrl(sb.toString());
                    params.setTitle("");
                    Intent intent = new Intent(owner.getActivity(), WebAppCommonViewer.class);
                    intent.putExtra("webViewerParams", params);
                    owner.getActivity().startActivity(intent);
                }
            }
        }
    }
}
