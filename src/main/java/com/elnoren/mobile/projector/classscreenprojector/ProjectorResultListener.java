/*
 * Handles the PC's reply to an upload. A result of 257 finishes the activity, any other result
 * shows a failure toast, and a null Cmd shows the closed-PC toast. In every case the socket is
 * then closed and the queued text cleared.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;
import com.gartetor.util.ToastUtils;

class ProjectorResultListener implements ProjectorManager.ProjectorCallback {

    final ProjectorSettingActivity activity;

    ProjectorResultListener(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Intentionally empty: a closed session or failed send changes nothing on this screen.
     */
    @Override
    public void onDisconnected() {
    }

    @Override
    public void onResult(Cmd cmd) {
        // A null Cmd arrives when the text was sent without expecting a reply.
        if (cmd != null) {
            if (cmd.getResult() == 257) {
                activity.finish();
            } else {
                ToastUtils.showText(activity, "pc端执行失败!!");
            }
        } else {
            ToastUtils.showText(activity, "pc端已关闭!!");
        }
        activity.projector.disconnect();
        activity.projector.setPendingText(null);
    }
}
