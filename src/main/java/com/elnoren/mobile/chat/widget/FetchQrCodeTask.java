/*
 * Applies the result of fetching the group invite code to the owning header. It counts as success
 * only when the result is 1 and expire is 0: the code is stored and shown, the detail view
 * expands, and the expanded flag flips.
 */
package com.elnoren.mobile.chat.widget;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.ImInviteCodeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.to.TData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class FetchQrCodeTask extends AsyncTaskBase {
    final ConversationInfoHeader owner;

    FetchQrCodeTask(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object object) {
        // Stays 0 when the result is not 1, so a failed request skips updateQrCodeVisibility
        // below.
        int expire = 0;
        TData tData = (TData) object;
        if (tData.getResult() == 1) {
            owner.inviteCodeInfo = (ImInviteCodeInfo) tData.getData();
            expire = owner.inviteCodeInfo.getExpire();
            if (expire == 0) {
                owner.qrCodeSwitch.setChecked(true);
                owner.qrCodeDetailView.setVisibility(View.VISIBLE);
                owner.arrowImage.setBackgroundResource(R.drawable.ic_more_down);
                owner.qrCodeExpanded = !owner.qrCodeExpanded;
                owner.showInviteCode(owner.inviteCodeInfo);
                owner.updateQrCodeVisibility();
                return;
            }
        }
        // Reached on failure or when expire is anything other than 0. Example: expire 1 unchecks
        // the switch and refreshes visibility, while expire 2 only unchecks, hides and toasts.
        owner.qrCodeSwitch.setChecked(false);
        if (expire == 1) {
            owner.updateQrCodeVisibility();
        }
        owner.qrCodeDetailView.setVisibility(View.GONE);
        String errorMsg = tData.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            // Fallback text, used when the result carries an empty or null error message.
            errorMsg = "获取群二维码失败";
        }
        ToastUtils.show(owner.context, errorMsg);
    }
}
