/*
 * Decides what swiping forward or back and tapping the centre of the lesson pager do in
 * `PptProjectorFragment`. With no projector connection, paging only moves the fragment's
 * `currentPosition`. When connected and not already sending, paging first steps through the
 * current slide's animations. Then it sends either a slide-jump command or a web-page command for
 * the neighbouring lesson and updates `currentPosition`. A true result lets the pager turn the
 * page, false keeps it in place, and centre taps open the current lesson as a topic or a web page.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;

import com.elnoren.fanya.common.model.ActiveTopic;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.fanya.coursescreen.Cmd;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

/**
 * 翻页与点击回调
 */
class LessonPagerNavigator implements AdjustVIewpager.OnMotionToNextPageListener {

    final PptProjectorFragment fragment;

    LessonPagerNavigator(PptProjectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasNext() {
        // The check uses `currentPosition + 1`, so on the last lesson (position 4 of 5) the
        // last-page toast is shown and false keeps the page.
        if (fragment.currentPosition + 1 < fragment.lessons.size()) {
            // 未投屏，则更新pagerPosition
            if (fragment.projectorConnection == null) {
                if (fragment.currentPosition >= fragment.lessons.size()) {
                    return false;
                }
                // `currentPosition` is advanced before returning true, so it already names the new
                // page when the pager moves.
                fragment.currentPosition++;
                return true;
            }
            // 连接中，发送命令
            else if (!fragment.projectorConnection.isSending()) {
                // 还有下一步动画可以做，向PPT发送动画命令
                if (fragment.animIndex < fragment.animCount) {
                    Cmd cmd = new Cmd();
                    cmd.setCmd(19);
                    fragment.sendPendingCommand(cmd);
                    // False keeps the pager on the current page and leaves `currentPosition`
                    // unchanged; only the animation command goes out.
                    return false;
                }
                // 取得 ActiveInfo
                LessonActive nextActiveInfo = fragment.lessons.get(fragment.currentPosition + 1);
                // 翻到PPT
                if (nextActiveInfo.getActive_type().equals("26")) {
                    // 从网页翻到PPT的情况，网页并没有打开地址
                    if (fragment.webPageOpenFailed) {
                        // After a failed web-page open, a screen command from `buildCmd(null,
                        // true)` is sent directly, ahead of the queued slide-jump command.
                        Cmd openWebCmd = fragment.buildCmd(null, true);
                        fragment.sendScreenCommand(openWebCmd);
                    }
                    Cmd cmd = new Cmd();
                    cmd.setCmd(21);
                    fragment.currentPosition++;
                    // Command 21 carries the target lesson's `pptnum` as its result, and is queued
                    // through `sendPendingCommand`.
                    cmd.setResult(nextActiveInfo.getPptnum());
                    fragment.sendPendingCommand(cmd);
                    return true;
                }
                // 网页
                else {
                    fragment.currentPosition++;
                    // Lessons of any other type are sent as a command built from the lesson's
                    // `jurl` with the flag false.
                    Cmd cmd = fragment.buildCmd(nextActiveInfo.getJurl(), false);
                    fragment.sendPendingCommand(cmd);
                    return true;
                }
            }
            // 正在投屏过程中，不响应翻页
            else {
                return false;
            }
        } else {
            ToastUtils.showText(fragment.context, fragment.getString(R.string.course_screen_thelastpage));
            return false;
        }
    }

    @Override
    public boolean hasPrevious() {
        // Requires `currentPosition` to be at least 1 and the list to be non-empty; at position 0
        // the first-page toast is shown instead.
        if (fragment.currentPosition - 1 >= 0 && fragment.lessons.size() > 0) {
            // 未投屏，则更新pagerPosition
            if (fragment.projectorConnection == null) {
                if (fragment.currentPosition < 0) {
                    return false;
                }
                fragment.currentPosition--;
                return true;
            }
            // 连接中，发送命令
            else if (!fragment.projectorConnection.isSending()) {
                // 还有上一步动画可以做，向PPT发送动画命令
                if (fragment.animIndex > 0) {
                    Cmd cmd = new Cmd();
                    cmd.setCmd(20);
                    fragment.sendPendingCommand(cmd);
                    return false;
                }
                // 取得 ActiveInfo
                LessonActive prevActiveInfo = fragment.lessons.get(fragment.currentPosition - 1);
                // 上一步到了PPT
                if (prevActiveInfo.getActive_type().equals("26")) {
                    // 从网页翻到PPT的情况，网页并没有打开地址
                    if (fragment.webPageOpenFailed && fragment.currentPosition != 0) {
                        Cmd openWebCmd = fragment.buildCmd(null, true);
                        fragment.sendScreenCommand(openWebCmd);
                    }
                    Cmd cmd = new Cmd();
                    cmd.setCmd(21);
                    fragment.currentPosition--;
                    cmd.setResult(prevActiveInfo.getPptnum());
                    fragment.sendPendingCommand(cmd);
                    return true;
                }
                // 网页
                else {
                    fragment.currentPosition--;
                    Cmd cmd = fragment.buildCmd(prevActiveInfo.getJurl(), false);
                    fragment.sendPendingCommand(cmd);
                    return true;
                }
            }
            // 正在投屏过程中，不响应翻页
            else {
                return false;
            }
        } else {
            ToastUtils.showText(fragment.context, fragment.getString(R.string.course_screen_thefirstpage));
            return false;
        }
    }

    @Override
    public void onCenterTap() {
        // Taps are ignored when `currentPosition` lies outside the lessons list, for example -1 or
        // a stale index after the list shrank.
        if (fragment.currentPosition >= 0 && fragment.currentPosition < fragment.lessons.size()) {
            LessonActive activeInfo = fragment.lessons.get(fragment.currentPosition);
            // Type 26 lessons do nothing on tap, type 5 opens a topic, and every other type opens
            // its `jurl` in the web viewer.
            if (StringUtils3.isEqual(activeInfo.getActive_type(), "26")) {
                // do nothing
            } else if (StringUtils3.isEqual(activeInfo.getActive_type(), "5")) {
                // 话题讨论
                ActiveTopic activeTopic = activeInfo.getOtherinfo();
                if (activeTopic != null) {
                    String xzid = activeTopic.getXzid();
                    String htid = activeTopic.getHtid();
                    activeTopic.getType();
                    // When `sfbt` is 1, the single topic whose id is `htid` parsed by
                    // `Integer.valueOf` is opened; a non-numeric or null `htid` throws
                    // `NumberFormatException`. Any other value opens the topic list for `xzid`.
                    if (activeTopic.getSfbt() == 1) {
                        Intent courseIntent = GroupTopicLauncher.buildTopicIntent(fragment.context, null, xzid, null, Integer.valueOf(htid));
                        fragment.context.startActivity(courseIntent);
                    } else {
                        GroupNavigator.startTopicList(fragment.getActivity(), null, xzid, null);
                    }
                }
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUseClientTool(2);
                String url = activeInfo.getJurl();
                // When the url is reported empty, the tap opens nothing.
                if (!StringUtils3.isEmpty(url)) {
                    SessionManager manager = SessionManager.getInstance(fragment.getActivity());
                    String tid = manager.getTid();
                    String uid = manager.getUid();
                    // The session `tid` and `uid` are appended as query parameters, joined with &
                    // when a query already exists. Example: `a.html` becomes `a.html?tid=T&uid=U`,
                    // and `a.html?x=1` becomes `a.html?x=1&tid=T&uid=U`.
                    if (url.contains("?")) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "tid=" + tid + "&uid=" + uid;
                    params.setUrl(url);
                    params.setTitle("");
                    Intent intent = new Intent(fragment.getActivity(), WebAppCommonViewer.class);
                    intent.putExtra("webViewerParams", params);
                    fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}
