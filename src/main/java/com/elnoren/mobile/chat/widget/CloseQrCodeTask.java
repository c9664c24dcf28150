/*
 * Applies the result of a request to turn off the group QR code to the owning header. On result 1
 * the switch is unchecked, the detail view is hidden, visibility is refreshed, the arrow is reset
 * and qrCodeExpanded is flipped. On any other result the switch and detail view go back to on and
 * an error toast is shown.
 */
package com.elnoren.mobile.chat.widget;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.core.R;
import com.gartetor.to.TData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class CloseQrCodeTask extends AsyncTaskBase {
    final ConversationInfoHeader owner;

    CloseQrCodeTask(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object object) {
        boolean expanded = true;
        TData tData = (TData) object;
        if (tData.getResult() == 1) {
            owner.qrCodeSwitch.setChecked(false);
            owner.qrCodeDetailView.setVisibility(View.GONE);
            owner.updateQrCodeVisibility();
            owner.arrowImage.setBackgroundResource(R.drawable.right_arrow);
            // Same as negating qrCodeExpanded: true becomes false and false becomes true.
            if (owner.qrCodeExpanded) {
                expanded = false;
            }
            owner.qrCodeExpanded = expanded;
            return;
        }
        owner.qrCodeSwitch.setChecked(true);
        owner.qrCodeDetailView.setVisibility(View.VISIBLE);
        String errorMsg = tData.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            // Fallback text, used when the result carries an empty or null error message.
            errorMsg = "关闭群二维码失败";
        }
        ToastUtils.show(owner.context, errorMsg);
    }
}
