/*
 * Handles the server's reply to a profile change; the four values given at construction are held
 * so they are saved only after the server accepts the change.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.mobile.login.ApiResult;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.ToastUtils;

class ModifyTask extends AsyncTaskBase {
    final PublishFragment owner;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;

    ModifyTask(PublishFragment fragment, String first, String second, String third, String fourth) {
        owner = fragment;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
    }

    @Override
    public void onPostExecute(Object obj) {
        // Status 1 refreshes user info and then saves the four values; status 3 opens the
        // check-code dialog; other statuses do nothing; a null result shows a failure toast.
        if (obj != null) {
            ApiResult result = (ApiResult) obj;
            if (result.getStatus() == 1) {
                ActivityUtils.onUserInfoChanged(owner.getActivity());
                owner.saveProfile(firstValue, secondValue, thirdValue, fourthValue);
            } else if (result.getStatus() == 3) {
                owner.showCheckCodeDialog();
            }
        } else {
            ToastUtils.showToast(owner.getActivity(), "修改失败");
        }
    }
}
